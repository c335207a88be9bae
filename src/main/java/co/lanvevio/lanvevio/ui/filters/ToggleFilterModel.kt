/*
 * Epoxy model for a FilterToggleView with an optional heading. bind shows or hides the title and
 * hands the items and the current item to the toggle view. Only items with a non-null id are
 * reported to itemClickListener. unbind detaches the toggle view's listener.
 */
package co.lanvevio.lanvevio.ui.filters

import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.toggle.FilterToggleView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPFiltersItem
import app.navigation.setGone
import app.navigation.setVisible

/**
 * Model that binds [FilterToggleView].
 * When user taps on one of its items, the id of that item is passed to [itemClickListener].
 */
abstract class ToggleFilterModel : EpoxyModelWithHolder<ToggleFilterModel.ToggleFilterHolder>() {

    @EpoxyAttribute
    var selectedItem: BPFiltersItem? = null

    @JvmField
    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var items: Array<BPFiltersItem> = emptyArray()

    @EpoxyAttribute
    var itemClickListener: ((Int) -> Unit)? = null

    override fun bind(holder: ToggleFilterHolder) {
        super.bind(holder)
        // A title is shown again when one is present, because a recycled holder may have been
        // hidden by an earlier model.
        if (title.isEmpty()) {
            holder.title.setGone()
        } else {
            holder.title.setVisible()
            holder.title.text = title
        }
        // With no selectedItem the first item is preselected, so items must then contain at least
        // one element, or indexing it throws.
        holder.toggleView.setItems(items, selectedItem ?: items[0]) { filterItem ->
            filterItem.id?.let { itemClickListener?.invoke(it) }
        }
    }

    override fun unbind(holder: ToggleFilterHolder) {
        super.unbind(holder)
        // A recycled holder then stops reporting taps into this model.
        holder.toggleView.listener = null
    }

    inner class ToggleFilterHolder : BaseHolder() {
        val toggleView by bind<FilterToggleView>(R.id.interval_toggle_view)
        val title by bind<TextView>(R.id.filter_intervals)
    }
}
