/*
 * Epoxy row model for one user, showing a name, an avatar, an optional top separator and a click
 * callback. bind sets the name text and its font, then picks one of three avatar looks from
 * filterKey. With the ME filter or no filter it loads imageUrl when one is present. With the ALL
 * filter it shows a blue profile icon. Any other key gets the gray default icon. unbind removes
 * the click listener so a recycled holder keeps no stale callback.
 */
package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import co.lanvevio.lanvevio.ui.views.GlideOptions
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import app.navigation.ViewUtils
import holders.BaseHolder
import avatar.AvatarStrokeStyle
import app.gating.AppUtils

@EpoxyModelClass(layout = R.layout.item_user_item)
abstract class UserRowModel : EpoxyModelWithHolder<UserRowModel.UserRowHolder>() {

    @EpoxyAttribute
    var name: String? = ""

    /**
     * Compared against ScoreHistoryViewModel.PlayerFilter values; bind treats null and the empty
     * string the same way, as no filter.
     */
    @EpoxyAttribute
    var filterKey: String? = null

    @EpoxyAttribute
    var imageUrl: String? = ""

    /**
     * Must name an AvatarStrokeStyle constant, since bind passes it to valueOf, and any other
     * non-null text throws IllegalArgumentException.
     */
    @EpoxyAttribute
    var color: String? = ""

    @EpoxyAttribute
    var boldName = false

    @EpoxyAttribute
    var onClickListener: (() -> Unit)? = null

    @EpoxyAttribute
    var showTopSeparator = false

    override fun bind(holder: UserRowHolder) {
        super.bind(holder)
        val name = this.name
        // Collapses both null and "" to "", so a row built with filterKey null takes the same
        // avatar branch as one built with "".
        val playerKey =
            if (this.filterKey != "")
                this.filterKey ?: ""
            else
                ""

        val isMeFilter = playerKey == ScoreHistoryViewModel.PlayerFilter.ME.value

        if (name != null) {
            // The "me" label replaces the name only when the filter is ME and the name is empty; a
            // null name leaves both the text and the font untouched.
            if (filterKey == ScoreHistoryViewModel.PlayerFilter.ME.value &&
                name.isEmpty()
            ) {
                holder.nameDisplay.setText(R.string.text_me)
            } else {
                holder.nameDisplay.text = name
            }

            // Set on every bind because rows are recycled, and a previously bold row would
            // otherwise stay bold.
            holder.nameDisplay.typeface =
                ResourcesCompat.getFont(
                    holder.nameDisplay.context,
                    if (this.boldName) {
                        R.font.roboto_bold
                    } else {
                        R.font.roboto_regular
                    },
                )
        }

        // Only the ME filter or no filter can show a photo; any other key uses an icon even if
        // imageUrl is set.
        if (isMeFilter || playerKey == "") {
            if (this.imageUrl?.isNotEmpty() == true) {
                holder.userImage.run {
                    // Removes the gray tint that setUserDefaultIconAndStroke may have left on a
                    // recycled view.
                    clearColorFilter()
                    setBackgroundResource(R.drawable.circle_shape)
                    Glide.with(this)
                        .load(this@UserRowModel.imageUrl)
                        .apply(GlideOptions.fitCenter)
                        .into(this)
                    scaleType = ImageView.ScaleType.FIT_XY
                    setIconPadding(this, resources.getDimensionPixelSize(R.dimen._8sdp))
                    // A null color passes a null style to the stroke helper.
                    AppUtils.setBackgroundStrokeTint(
                        holder.userImage,
                        this@UserRowModel.color?.let { AvatarStrokeStyle.valueOf(it) },
                        2
                    )
                }
            } else {
                setUserDefaultIconAndStroke(holder.userImage, this@UserRowModel.color)
            }
        } else if (playerKey == ScoreHistoryViewModel.PlayerFilter.ALL.value) {
            setUserDefaultIconAndStroke(holder.userImage, null, R.drawable.ic_profile_blue)
        } else {
            setUserDefaultIconAndStroke(holder.userImage, this@UserRowModel.color)
        }

        // Both branches are needed because a recycled holder may still have the separator state of
        // another row.
        if(!showTopSeparator)
            ViewUtils.hide(holder.topSeparator)
        else
            ViewUtils.show(holder.topSeparator)

        // The lambda reads onClickListener when tapped, so a null listener makes the tap a no-op.
        holder.containerView.setOnClickListener { onClickListener?.invoke() }
    }


    override fun unbind(holder: UserRowHolder) {
        super.unbind(holder)
        holder.containerView.setOnClickListener(null)
    }

    inner class UserRowHolder : BaseHolder() {
        val nameDisplay by bind<TextView>(R.id.nameDisplay)
        val userImage by bind<ImageView>(R.id.userImage)
        val topSeparator by bind<View>(R.id.top_separator)
    }

    /**
     * Gray-tinted icon on a gray rounded background with 4sdp padding. The stroke takes the
     * colorKey style, or gray_dark when colorKey is null.
     */
    private fun setUserDefaultIconAndStroke(
        view: ImageView,
        colorKey: String?,
        @DrawableRes icon: Int = R.drawable.ic_profile_7
    ) {
        view.apply {
            setColorFilter(
                ContextCompat.getColor(rootView.context, R.color.gray_dark)
            )
            setBackgroundResource(R.drawable.rounded_rectangle_gray)
            setIconPadding(this, resources.getDimensionPixelSize(R.dimen._4sdp))
            setImageResource(icon)

            if (colorKey != null) {
                AppUtils.setBackgroundStrokeTint(
                    v = this,
                    style = AvatarStrokeStyle.valueOf(colorKey),
                    width = 2
                )
            } else {
                AppUtils.setBackgroundStrokeRes(
                    v = this,
                    colId = R.color.gray_dark,
                    width = 2
                )
            }
        }
    }

    private fun setIconPadding(view: ImageView, padding: Int) {
        view.setPadding(padding, padding, padding, padding)
    }
}
