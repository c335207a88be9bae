/*
 * Holds a pod row's two check boxes and its name text view, each looked up by view id through
 * BaseHolder's bind delegate.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.widget.CheckBox
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class PodItemViewHolder : BaseHolder() {

    val cbAutoConnect: CheckBox by bind(R.id.cbAutoConnect)

    val cbConnect: CheckBox by bind(R.id.cbConnect)

    val tvPodName: TextView by bind(R.id.tvPodName)
}
