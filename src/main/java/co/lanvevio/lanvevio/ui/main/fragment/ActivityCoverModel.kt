/*
 * Cover-style activity card: the title comes from coverSmall, or empty text when that is null, and
 * the hover icon is an animated vector drawable.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPActivityProperties

abstract class ActivityCoverModel : ActivityCardBase<ActivityCoverModel.ActivityCoverHolder>() {
    override fun formatTitle(properties: BPActivityProperties): String {
        return properties.coverSmall ?: ""
    }

    /**
     * Null until a holder with a view context is bound; each read creates a new drawable.
     */
    override val animatedIcon: AnimatedVectorDrawableCompat? get() {
        val cardHolder = holder
        return cardHolder?.itemView?.context?.let {
            AnimatedVectorDrawableCompat.create(
                it,
                R.drawable.ic_hover_icon_29
            )
        }
    }

    inner class ActivityCoverHolder : ActivityCardHolderBase()
}
