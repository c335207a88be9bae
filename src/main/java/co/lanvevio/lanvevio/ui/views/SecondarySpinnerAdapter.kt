/*
 * Supplies the secondary colour and layout resource ids to SpinnerItemAdapter, which inflates and
 * colours every row. The constructor arguments are passed on as given.
 */
package co.lanvevio.lanvevio.ui.views

import co.lanvevio.lanvevio.R
import android.content.Context

class SecondarySpinnerAdapter(context: Context, resource: Int, items: List<Any>, highlightFirst: Boolean) :
    SpinnerItemAdapter(context, resource, items, highlightFirst) {

    // Color and layout resource ids.
    override val firstItemColor: Int = R.color.spinner_secondary_first_item
    override val textColorRes: Int = R.color.spinner_secondary_text
    override val dropDownLayoutRes: Int = R.layout.spinner_secondary_dropdown_item
    override val itemLayoutRes: Int = R.layout.spinner_secondary_item
}
