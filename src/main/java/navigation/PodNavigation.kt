/*
 * Activity extensions that open two screens: the firmware update, through the intent that
 * createDfuIntent builds from both flags, and the sign-in flow in InitialFlowActivity.
 */
package navigation

import android.app.Activity
import android.content.Intent
import app.navigation.createDfuIntent
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity

/** Opens the pods' firmware update; in recovery mode it looks for pods left in their bootloader. */
fun Activity.startDfu(recoveryMode: Boolean, isFromPodSettings: Boolean) {
    startActivity(createDfuIntent(recoveryMode, isFromPodSettings))
}

/** Sends a signed-out user to sign in. */
fun Activity.openSignIn() {
    startActivity(Intent(this, InitialFlowActivity::class.java))
}
