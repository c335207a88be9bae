/*
 * Epoxy model for the full-width save button. It maps mode to a membership feature on a
 * BlockedFrameLayout and shows a lock or done icon depending on whether that layout reports itself
 * blocked.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.widget.TextView
import app.activity2.ActivityItem
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

abstract class SaveButtonModel : EpoxyModelWithHolder<SaveButtonModel.SaveButtonHolder>() {

    @EpoxyAttribute var clickListener: View.OnClickListener? = null
    @EpoxyAttribute var mode: ActivityItem.ActivityType? = null

    override fun bind(holder: SaveButtonHolder) {
        super.bind(holder)
        // Only CUSTOMIZE and CREATE carry the saveActivity feature; any other mode, including
        // null, sets no feature.
        holder.flSave.featureType =
            when(mode) {
                ActivityItem.ActivityType.CUSTOMIZE,
                ActivityItem.ActivityType.CREATE -> BPMembershipFeatureType.saveActivity
                else -> null
            }
        holder.flSave.setOnClickListener(clickListener)
        // isBlocked is read after featureType is assigned for this bind; a blocked button shows
        // the lock icon instead of the done icon.
        val drawable = when {
            holder.flSave.isBlocked() -> R.drawable.ic_lock_outline
            else -> R.drawable.ic_done
        }
        holder.tvSaveBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    inner class SaveButtonHolder : BaseHolder() {
        val tvSaveBtn: TextView by bind(R.id.tvSaveBtn)
        val flSave: BlockedFrameLayout by bind(R.id.flSave)
    }

    override fun unbind(holder: SaveButtonHolder) {
        super.unbind(holder)
        holder.tvSaveBtn.setOnClickListener(null)
    }

    /**
     * Returning totalSpanSize makes the button span every column of the grid.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return totalSpanSize
    }

}
