/*
 * Holds the filter-name TextView, looked up by id through BaseHolder's bindView delegate.
 */
package co.lanvevio.lanvevio.ui.score_history.calendar

import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class SelectableTextHolder :  BaseHolder() {
    val tvFilterName: TextView by bindView(R.id.txtFilterName)
}
