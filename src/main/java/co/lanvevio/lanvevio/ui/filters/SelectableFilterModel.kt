/*
 * Epoxy model that draws one filter row through ElementHolder. bind copies the text, the click
 * listener and the selected flag onto the row.
 */
package co.lanvevio.lanvevio.ui.filters

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.workout.engine.EngineType

abstract class SelectableFilterModel : EpoxyModelWithHolder<ElementHolder>() {

    @EpoxyAttribute
    open var selected: Boolean = false

    var filter: EngineType? = null
        private set

    @EpoxyAttribute
    var text: String? = null

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ElementHolder) {
        holder.tvElementName.text = text
        holder.layout.setOnClickListener(clickListener)
        holder.layout.isSelected = selected
    }

    /**
     * This keeps a recycled holder from firing the previous model's click handler.
     */
    override fun unbind(holder: ElementHolder) {
        holder.layout.setOnClickListener(null)
    }
}
