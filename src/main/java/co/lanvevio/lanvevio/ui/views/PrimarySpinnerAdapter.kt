package co.lanvevio.lanvevio.ui.views

import android.content.Context

class PrimarySpinnerAdapter(context: Context, resource: Int, items: List<Any>, highlightFirst: Boolean) :
    SpinnerItemAdapter(context, resource, items, highlightFirst) {

    // Color and layout resource ids.
    override val firstItemColor: Int = 2131100817
    override val textColorRes: Int = 2131100818
    /**
     * Both layouts must contain spinner_item_text, which the base adapter looks up.
     */
    override val dropDownLayoutRes: Int = 2131558882
    override val itemLayoutRes: Int = 2131558884
}
