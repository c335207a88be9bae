/*
 * Starts the firmware update screen from any Context, passing the recovery flag through.
 */
package extensions

import android.content.Context
import app.navigation.createDfuIntent

/** Opens the pods' firmware update from outside pod settings. */
fun Context.openFirmwareUpdate(recoveryMode: Boolean) {
    startActivity(createDfuIntent(recoveryMode, false))
}
