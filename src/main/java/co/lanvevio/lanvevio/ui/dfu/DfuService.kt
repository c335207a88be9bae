/*
 * Adds nothing to Nordic's DFU service but the notification target; all flashing is the base
 * class's work.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.app.Activity
import no.nordicsemi.android.dfu.DfuBaseService

/** Nordic's DFU service, flashing the firmware zip onto a pod; its notification opens DfuActivity. */
class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> = DfuActivity::class.java
}
