/*
 * Exposes the bulk-action header row's views, a headline and three checkboxes, as properties
 * delegated to BaseHolder's bind with a view id.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.widget.CheckBox
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class ConnectAllHolder : BaseHolder() {

    val tvHeadline: TextView by bind(R.id.tv_headline)
    val cbConnectAll: CheckBox by bind(R.id.cb_connectAll)
    val cbLightAll: CheckBox by bind(R.id.cb_lightAll)
    val cbAutoConnectAll: CheckBox by bind(R.id.cb_autoConnectAll)
}
