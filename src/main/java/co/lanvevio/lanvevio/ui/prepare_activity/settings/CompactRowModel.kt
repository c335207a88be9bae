package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import co.lanvevio.lanvevio.R
import app.gating.ColorValue
import avatar.AvatarStrokeStyle
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass(layout = R.layout.item_settings_colors)
internal abstract class CompactRowModel : ColorSettingsItemModel() {

    fun setColors2(colors: List<ColorValue<AvatarStrokeStyle>>) {
        this.colors = colors
    }

    override fun bind(holder: ColorHolder) {
        bindColorHolder(holder)
    }

    /**
     * The parent binding runs first, so the padding, background and corner changes below override
     * it.
     */
    override fun bindColorHolder(holder: ColorHolder) {
        super.bindColorHolder(holder)
        // remove left, top and bottom padding from the container
        holder.containerView.setPadding(
            0,
            0,
            holder.containerView.paddingRight,
            0
        )
        // remove top and bottom padding from tvSmallHeader
        holder.tvSmallHeader.setPadding(
            holder.tvSmallHeader.paddingLeft,
            0,
            holder.tvSmallHeader.paddingRight,
            0
        )

        // switch the middle background
        holder.middleBackground.setBackgroundResource(R.drawable.bg_random_middle_flat)

        // hide top and bottom_bg corner
        holder.topCorner.visibility = View.GONE
        holder.bottomCorner.visibility = View.GONE
    }
}
