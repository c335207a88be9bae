/*
 * Exposes the pod row's views as properties delegated to BaseHolder's bind with a view id. They
 * are the name, the firmware update icon, the battery icon and text, three checkboxes, and the
 * view that takes the row's touch listener.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class PodViewHolder : BaseHolder() {

    val tvPodName: TextView by bind(R.id.tv_name)
    val ivDfu: ImageView by bind(R.id.iv_dfu)
    val ivBattery: ImageView by bind(R.id.iv_battery)
    val tvCharging: TextView by bind(R.id.tv_charging)
    val cbAutoConnect: CheckBox by bind(R.id.cb_autoConnect)
    val cbConnect: CheckBox by bind(R.id.cb_connect)
    val cbLights: CheckBox by bind(R.id.cb_lights)
    val longClickView: View by bind(R.id.longClickView)
}
