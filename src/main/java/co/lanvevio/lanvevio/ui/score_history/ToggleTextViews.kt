/*
 * Binds the TextViews with ids notBoldTextView and boldTextView through BaseHolder's bindView
 * delegate.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class ToggleTextViews : BaseHolder() {
    val tvNotBold: TextView by bindView(R.id.notBoldTextView)
    val tvBold: TextView by bindView(R.id.boldTextView)
}
