/*
 * Base ArrayAdapter for spinners whose subclasses supply the layout and colour resource ids. Both
 * the closed view and the dropdown rows fill the TextView spinner_item_text with the item at that
 * position. Only the closed view can show the first item in its own colour.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R

abstract class SpinnerItemAdapter(context: Context, resource: Int, private val items: List<Any>, highlightFirst: Boolean) :
    ArrayAdapter<Any>(context, resource, items) {

    private var highlightFirst: Boolean = highlightFirst

    protected abstract val firstItemColor: Int
    protected abstract val textColorRes: Int
    protected abstract val dropDownLayoutRes: Int
    protected abstract val itemLayoutRes: Int

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * notifyDataSetChanged is not called, so a view that is already built keeps its colour until
     * getView runs again.
     */
    fun setHighlightFirst(highlightFirst: Boolean) {
        this.highlightFirst = highlightFirst
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so each call inflates a new row.
        val view = inflater.inflate(dropDownLayoutRes, parent, false)
        val textView = view.findViewById<TextView>(R.id.spinner_item_text)
        // Items must be CharSequence values such as String. Any other type makes this cast throw
        // ClassCastException.
        textView.text = items[position] as CharSequence
        textView.setTextColor(ContextCompat.getColor(context, textColorRes))
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = inflater.inflate(itemLayoutRes, parent, false)
        val textView = view.findViewById<TextView>(R.id.spinner_item_text)
        textView.text = items[position] as CharSequence
        // Only position 0 can be highlighted, and only while highlightFirst is true.
        if (position == 0 && highlightFirst) {
            textView.setTextColor(ContextCompat.getColor(context, firstItemColor))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, textColorRes))
        }
        return view
    }
}
