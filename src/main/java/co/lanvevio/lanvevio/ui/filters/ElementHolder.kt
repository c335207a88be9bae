/*
 * View holder for one selectable filter row, binding its name text and clickable layout.
 */
package co.lanvevio.lanvevio.ui.filters

import android.view.View
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R

class ElementHolder : BaseHolder() {
    val tvElementName: TextView by bind(R.id.tv_element_name)
    val layout: View by bind(R.id.filter_group_complex_item_layout)
}
