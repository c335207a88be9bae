/*
 * Holds the empty-list row's message text view, looked up by view id.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class EmptyMessageViewHolder : BaseHolder() {

    val tvMsg: TextView by bind(R.id.tvMsg)
}
