/*
 * Renders a single next-button row that forwards taps on tvNext to clickListener. unbindHolder
 * detaches that listener so a recycled view does not keep it.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class NextButtonModel : EpoxyModelWithHolder<NextButtonModel.NextHolder>() {

    var clickListener: View.OnClickListener? = null

    override fun bind(holder: NextHolder) {
        holder.tvNext.setOnClickListener(clickListener)
    }

    fun unbindHolder(holder: NextHolder) {
        holder.tvNext.setOnClickListener(null)
    }

    inner class NextHolder : BaseHolder() {
        val tvNext by bindView<TextView>(R.id.tvNext)
    }
}
