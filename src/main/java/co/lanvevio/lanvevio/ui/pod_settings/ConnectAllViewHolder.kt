/*
 * Holds the header row's views: the headline text, the sort button frame and the two bulk check
 * boxes, each looked up by view id through BaseHolder's bind delegate.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class ConnectAllViewHolder : BaseHolder() {

    val tvHeadline: TextView by bind(R.id.tvHeadline)

    val tvSortBtn: FrameLayout by bind(R.id.btnSort)

    val cbStartConnectAll: CheckBox by bind(R.id.cbConnectAll)

    val cbAutoConnectAll: CheckBox by bind(R.id.cbAutoConnectAll)
}
