/*
 * Epoxy model for a row that fills the whole grid width and sends taps on its container view to
 * clickListener, which listener reads and writes through property delegation.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import holders.BaseHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ClickableSettingModel : EpoxyModelWithHolder<ClickableSettingModel.ClickableSettingHolder>() {

    @EpoxyAttribute var clickListener: View.OnClickListener? = null
    var listener: View.OnClickListener? by this::clickListener

    override fun bind(holder: ClickableSettingHolder) {
        super.bind(holder)
        holder.containerView.setOnClickListener(clickListener)
    }

    override fun unbind(holder: ClickableSettingHolder) {
        // Clearing the listener before super.unbind keeps a recycled view from calling a listener
        // left by an earlier model.
        holder.containerView.setOnClickListener(null)
        super.unbind(holder)
    }

    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return totalSpanSize
    }

    class ClickableSettingHolder: BaseHolder()
}
