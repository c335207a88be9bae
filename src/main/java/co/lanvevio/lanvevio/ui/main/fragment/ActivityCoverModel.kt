package co.lanvevio.lanvevio.ui.main.fragment

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPActivityProperties

/**
 * Card variant that uses the small cover image and an animated placeholder.
 */
abstract class ActivityCoverModel : ActivityCardBase() {
    override fun getImageUrl(activityProperties: BPActivityProperties): String {
        // An empty string stands in for a missing cover URL.
        return activityProperties.getCoverSmall() ?: ""
    }

    override fun getPlaceholderDrawable(): AnimatedVectorDrawableCompat? {
        // Returns null while no holder is bound, because the placeholder needs a view context.
        val cardHolder = holder as ActivityCoverHolder?
        return cardHolder?.itemView?.context?.let {
            AnimatedVectorDrawableCompat.create(
                it,
                R.drawable.ic_hover_icon_29
            )
        }
    }

    inner class ActivityCoverHolder : ActivityCardHolderBase()
}
