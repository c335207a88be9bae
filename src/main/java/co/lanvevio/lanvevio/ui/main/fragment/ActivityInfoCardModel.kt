/*
 * Epoxy model for a small info card that shows an animated loading icon and can switch between
 * compact widths and the layout's own widths. Shared card content and text sizing come from
 * ActivityCardBase. The holder remembers the original widths across rebinds.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.lanvevio.blazepodnetwork.model.BPActivityProperties

@EpoxyModelClass(layout = R.layout.item_small_home)
abstract class ActivityInfoCardModel : ActivityCardBase<ActivityInfoCardModel.ActivityInfoCardHolder>() {

    override fun formatTitle(activityProperties: BPActivityProperties): String {
        return activityProperties.coverSmall ?: ""
    }

    /**
     * Builds a new drawable on each read; null until a holder with a view context exists.
     */
    override val animatedIcon: AnimatedVectorDrawableCompat? get() {
        holder?.itemView?.context?.let {
            return AnimatedVectorDrawableCompat.create(it, R.drawable.loading_activity_thumbnail)
        }
        return null
    }

    @EpoxyAttribute
    @JvmField
    var compact: Boolean = false

    /**
     * Compact only shrinks widths; when compact is false, the widths the view had before its
     * first bind are restored.
     */
    override fun bind(holder: ActivityInfoCardHolder) {
        super.bind(holder)
        // Captured only on the first bind, since a recycled view may already carry compact widths,
        // and recording those would lose the layout's values.
        if (holder.originalInfoWidth == null) {
            holder.originalInfoWidth = holder.infoContainer.layoutParams.width
            holder.originalContainerWidth = holder.container.layoutParams.width
        }
        if (compact) {
            // The info panel and the outer container each take their own compact dimension.
            holder.infoContainer.layoutParams.width =
                holder.infoContainer.context.resources.getDimensionPixelSize(R.dimen.info_card_compact_width)

            holder.container.layoutParams.width =
                holder.container.context.resources.getDimensionPixelSize(R.dimen.looped_video_compact_width)
        } else {
            holder.originalInfoWidth?.let { holder.infoContainer.layoutParams.width = it }
            holder.originalContainerWidth?.let { holder.container.layoutParams.width = it }
        }

        applyTextSizes(holder)
    }

    class ActivityInfoCardHolder : ActivityCardHolderBase() {

        val infoContainer by bindView<ConstraintLayout>(R.id.info)

        /**
         * Null until first bind; kept per holder, so a recycled view restores its own layout
         * widths.
         */
        var originalInfoWidth: Int? = null
        var originalContainerWidth: Int? = null
    }
}
