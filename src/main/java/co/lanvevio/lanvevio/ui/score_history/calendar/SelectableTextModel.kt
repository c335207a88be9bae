/*
 * Epoxy model for a selectable text cell. Binding sets the label from a string resource, attaches
 * the click listener and mirrors selected into the item view's selected state. Unbinding detaches
 * the listener. The annotated fields, except the listener, take part in Epoxy's change detection.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar

import co.lanvevio.lanvevio.R
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.partial_list_item_selectable_day)
abstract class SelectableTextModel : EpoxyModelWithHolder<SelectableTextHolder>() {

    @EpoxyAttribute
    open var selected: Boolean = false

    @EpoxyAttribute
    open var fullSpan: Boolean = false

    @EpoxyAttribute
    open var showDivider: Boolean = false

    @EpoxyAttribute
    var position: Int = -1

    @EpoxyAttribute
    var textRes: Int = 0

    @EpoxyAttribute
    var attachments: List<Any>? = null

    @EpoxyAttribute
    var items: List<Any>? = null

    /**
     * DoNotHash keeps the listener out of model equality, so a new lambda on each build does not
     * count as a change.
     */
    @EpoxyAttribute(DoNotHash)
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: SelectableTextHolder) {
        // textRes defaults to 0, which getString cannot resolve, so it must be set before binding.
        holder.tvFilterName.text = holder.itemView.context.getString(textRes)
        holder.itemView.setOnClickListener(clickListener)
        holder.itemView.isSelected = selected
    }

    override fun unbind(holder: SelectableTextHolder) {
        // Keeps a recycled view from still calling this model's handler.
        holder.itemView.setOnClickListener(null)
    }
}
