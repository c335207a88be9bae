/*
 * Epoxy model for a full-width row that forwards taps on its inner layout to clickListener;
 * bindRow attaches the listener and unbindRow removes it.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_delete_button)
internal abstract class ClickableRowModel : EpoxyModelWithHolder<ClickableRowModel.ClickableRowHolder>() {


    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ClickableRowHolder) {
        bindRow(holder)
    }

    fun bindRow(holder: ClickableRowHolder) {


        // A null clickListener leaves the row without a tap handler.
        holder.rootLayoutInner.setOnClickListener(clickListener)
    }

    /**
     * Clearing the listener stops a recycled view from calling into an old model's handler.
     */
    open fun unbindRow(holder: ClickableRowHolder) {
        holder.rootLayoutInner.setOnClickListener(null)
    }


    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return totalSpanSize
    }


    class ClickableRowHolder : BaseHolder() {
        val rootLayoutInner by bindView<View>(R.id.rootLayoutInner)
    }
}
