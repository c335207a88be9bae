/*
 * Binds a settings row that shows one participant's name and icon, with a tap target on its
 * container. bindParticipant applies the base padding and background, chooses the row shape from
 * the spacing flags, adds bottom padding when bottom space is shown, fills the name and icon, and
 * stores the holder in boundHolder. unbindParticipant clears that reference and the tap listener.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.ManagedPlayer
import app.gating.AppUtils
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass(layout = R.layout.item_settings_participant)
internal abstract class ParticipantModel : SettingsItemModel<ParticipantModel.ParticipantHolder>() {
    /** The row's setting type, as the generated model reads it. */
    val settings get() = settingType

    @EpoxyAttribute
    var participantName: String? = null

    @EpoxyAttribute
    var iconName: String? = null

    @JvmField
    @EpoxyAttribute
    var testMode = false

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var expanded = false

    @EpoxyAttribute
    var trailingAction: ManagedPlayer? = null

    @EpoxyAttribute
    var leadingAction: ManagedPlayer? = null

    /**
     * Set in bindParticipant and cleared in unbindParticipant, so it is non-null only while a view
     * is bound.
     */
    private var boundHolder: ParticipantHolder? = null

    override fun bind(holder: ParticipantHolder) {
        bindParticipant(holder)
    }

    fun bindParticipant(holder: ParticipantHolder) {
        super.bindPaddingAndBackground(holder)

        boundHolder = holder

        val showTopSpace = showTopSpace
        val showBottomSpace = showBottomSpace

        // Follows the same shape rule as the other settings rows: both spaces give a fully rounded
        // row, top space alone gives a bottom-rounded row, and anything else gets the flat middle
        // shape.
        if (showTopSpace && showBottomSpace) {
            holder.rootLayout.setBackgroundResource(co.lanvevio.lanvevio.R.drawable.bg_random_circle)
        } else if (showTopSpace) {
            holder.rootLayout.setBackgroundResource(co.lanvevio.lanvevio.R.drawable.bg_random_circle_bottom)
        } else {
            holder.rootLayout.setBackgroundResource(co.lanvevio.lanvevio.R.drawable.bg_random_middle)
        }

        // add more padding to the rootLayout bottom.
        if (showBottomSpace) {
            // Only the bottom padding changes, to 30dp converted to pixels; the other sides keep
            // the values set by bindPaddingAndBackground.
            holder.rootLayout.setPadding(
                holder.rootLayout.paddingLeft,
                holder.rootLayout.paddingTop,
                holder.rootLayout.paddingRight,
                AppUtils.dpToPx(30f)
            )
        }

        ViewUtils.setVisible(holder.tvParticipant)
        // A null name is shown as an empty string, so older text is not left in a recycled view.
        holder.tvParticipant.text = participantName ?: ""

        val context: Context = holder.participantIcon.context
        // The drawable resource id is looked up from iconName through AppUtils.getDrawableResId.
        holder.participantIcon.setImageResource(
            AppUtils.getDrawableResId(
                context,
                iconName
            )
        )

        // A null clickListener leaves the container without a tap handler.
        holder.participantContainer.setOnClickListener(clickListener)
    }


    inner class ParticipantHolder : SettingsItemModel.Holder() {
        val tvParticipant by bindView<TextView>(R.id.tvParticipant)
        val participantIcon by bindView<ImageView>(R.id.participantIcon)
        val participantContainer by bindView<LinearLayout>(R.id.participantContainer)
    }

    // clears references when unbinding
    open fun unbindParticipant(holder: ParticipantHolder) {
        boundHolder = null
        holder.participantContainer.setOnClickListener(null)
    }
}
