/*
 * Binds the start-activity button row: both buttons get their click listeners, and the note group
 * is shown or hidden by state. unbindHolder is paired with bind to clear those listeners and the
 * boundHolder reference.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import app.activity2.ActivityItem.ActivityType as ActivityState
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

abstract class StartButtonModel : EpoxyModelWithHolder<StartButtonModel.StartButtonHolder>() {

    /**
     * Only CREATE and TEST change the layout in bind; null and every other value hide the note
     * group.
     */
    var state: ActivityState? = null
    @JvmField
    var expanded: Boolean = false
    var startOnHitListener: View.OnClickListener? = null
    var startNowListener: View.OnClickListener? = null

    /**
     * Set on bind and cleared on unbindHolder, so it is non-null only while a view is bound.
     */
    private var boundHolder: StartButtonHolder? = null

    override fun bind(holder: StartButtonHolder) {
        this.boundHolder = holder

        holder.tvStartOnHitBtn.setOnClickListener(startOnHitListener)
        holder.tvStartNow.setOnClickListener(startNowListener)

        when (state) {
            ActivityState.CREATE -> {
                ViewUtils.hide(holder.noteGroup)
                // Only the top padding is zeroed here; left, right and bottom keep their current
                // values.
                holder.container.setPadding(holder.container.paddingLeft, 0, holder.container.paddingRight, holder.container.paddingBottom)
            }
            ActivityState.TEST -> ViewUtils.show(holder.noteGroup)

            else -> ViewUtils.hide(holder.noteGroup)
        }
    }

    fun unbindHolder(holder: StartButtonHolder) {
        this.boundHolder = null

        holder.tvStartOnHitBtn.setOnClickListener(null)
        holder.tvStartNow.setOnClickListener(null)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    class StartButtonHolder : BaseHolder() {
        val tvStartOnHitBtn by bindView<TextView>(R.id.tvStartOnHitBtn)
        val tvStartNow by bindView<TextView>(R.id.tvStartNow)
        val noteGroup by bindView<Group>(R.id.noteGroup)
        val container by bindView<ConstraintLayout>(R.id.container)
    }
}
