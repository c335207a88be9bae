/*
 * Snack-bar helpers of the activity details screen, built on the injectable base's showSnackBar
 * and showNoInternetSnackBar. The error and success helpers turn a MessageContents into
 * SnackBarData from its title, icon and button text. Only the error and no-connection helpers
 * accept an anchor view and a haptic manager.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.view.View
import app.dialog.SnackBarData
import membership.HapticManager
import messages.MessageContents

/**
 * Base of the activity details screen: its injection, and the messages it shows in a snack bar
 * (errors with haptic feedback, the missing connection, and successes).
 */
abstract class BaseActivityDetailsActivity : InjectableActivity() {

    fun showErrorMessage(contents: MessageContents, view: View? = null, hapticManager: HapticManager? = null) =
        showSnackBar(SnackBarData(contents.title, contents.icon, contents.btnText), view, hapticManager = hapticManager)

    fun showNoInternetMessage(view: View?, hapticManager: HapticManager? = null) =
        showNoInternetSnackBar(view, hapticManager)

    fun showSuccessMessage(contents: MessageContents) =
        showSnackBar(SnackBarData(contents.title, contents.icon, contents.btnText))
}
