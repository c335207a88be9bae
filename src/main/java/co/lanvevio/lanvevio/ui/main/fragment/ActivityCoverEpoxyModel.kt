/*
 * Specializes the shared activity card for cover entries by supplying its title text and an
 * animated module icon.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import co.lanvevio.lanvevio.R

import com.lanvevio.blazepodnetwork.model.BPActivityProperties

abstract class ActivityCoverEpoxyModel: ActivityCardBase<ActivityCoverEpoxyModel.ActivityCoverHolder>() {


    /**
     * A missing coverRect gives an empty title rather than null.
     */
    override fun formatTitle(activityProperties: BPActivityProperties) = activityProperties.coverRect ?: ""

    /**
     * Re-evaluated on every read, so each access creates a new drawable; it is null while no
     * holder is attached, and create itself may also return null.
     */
    override val animatedIcon get() =
        holder?.itemView?.context?.let {
            AnimatedVectorDrawableCompat
                .create(it, R.drawable.ic_view_module)
        }

    inner class ActivityCoverHolder : ActivityCardHolderBase()
}
