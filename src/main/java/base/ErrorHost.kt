/*
 * Every error and notice helper builds a SnackBarData from a string resource and funnels into
 * showSnackBar, which plays an optional error haptic and shows the bar on the given view or the
 * content view. The notification permission path keeps one pending callback, fed by a launcher
 * registered when the activity is constructed.
 */
package base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.dialog.SnackBar
import app.dialog.SnackBarData
import app.ui.HapticFeedbackType
import co.lanvevio.lanvevio.R
import membership.HapticManager

/**
 * Base of the app's screens that report errors and notices to the user in a snack bar, and that
 * ask for the notification permission.
 */
abstract class ErrorHost : AppCompatActivity() {

    /**
     * Holds only the latest request's callback. A second askNotificationPermission before the
     * first answer replaces it, so the first callback is never called.
     */
    private var notificationPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered in a field initializer, during construction and so before the activity starts, as
     * registerForActivityResult requires.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            notificationPermissionCallback?.invoke(granted)
            // Cleared after one use, so a later result cannot reach an old callback.
            notificationPermissionCallback = null
        }

    /**
     * Shows [data] in a snack bar placed from [view] (this activity's content without one). With
     * [inDialog] the view is a dialog's window, and the bar stays in that window. The haptic plays
     * first when a manager is given.
     */
    @JvmOverloads
    fun showSnackBar(
        data: SnackBarData,
        view: View? = null,
        inDialog: Boolean = false,
        hapticManager: HapticManager? = null
    ) {
        // The haptic plays before the anchor lookup, so it still plays when no anchor is found and
        // nothing is shown.
        hapticManager?.perform(HapticFeedbackType.Error)
        // Falls back to the activity's content view; if that is missing too, it returns without
        // showing anything.
        val anchor = view ?: findViewById(android.R.id.content) ?: return
        SnackBar.make(anchor, data).show()
    }

    /**
     * An alias of showSnackBar with every argument explicit. The aliases that follow pass the same
     * values, and those without inDialog leave it false.
     */
    fun showSnackBarWithHaptic(data: SnackBarData, view: View?, inDialog: Boolean, hapticManager: HapticManager?) =
        showSnackBar(data, view, inDialog, hapticManager)

    fun showError(data: SnackBarData, view: View?, inDialog: Boolean, hapticManager: HapticManager?) =
        showSnackBar(data, view, inDialog, hapticManager)

    fun showErrorSnackBar(data: SnackBarData, view: View?, hapticManager: HapticManager? = null) =
        showSnackBar(data, view, hapticManager = hapticManager)

    fun showErrorSnackbar(error: SnackBarData, anchor: View?, hapticManager: HapticManager? = null) =
        showSnackBar(error, anchor, hapticManager = hapticManager)

    /**
     * Shows the bar with no haptic and inDialog false.
     */
    fun showSnackbar(message: SnackBarData, holder: View?) = showSnackBar(message, holder)

    /** The general "something went wrong" message. */
    fun showDefaultSnackBar(view: View?, hapticManager: HapticManager? = null) =
        showSnackBar(SnackBarData(getString(R.string.default_error)), view, hapticManager = hapticManager)

    /**
     * Pairs the no-internet text with the no-wifi icon.
     */
    fun showNoInternetSnackBar(view: View?, hapticManager: HapticManager? = null) =
        showSnackBar(
            SnackBarData(getString(R.string.error_no_internet), R.drawable.ic_no_wifi),
            view,
            hapticManager = hapticManager
        )

    /** Tells the user the request could not reach the server. */
    fun showNoticeDialog(view: View?, hapticManager: HapticManager? = null) =
        showNoInternetSnackBar(view, hapticManager)

    /** The "please try again later" notice. */
    fun showInfoSnackbar(anchor: View?, hapticManager: HapticManager? = null) =
        showSnackBar(SnackBarData(getString(R.string.please_try_again_later)), anchor, hapticManager = hapticManager)

    /** True on Android 13 and later while the app may not post notifications. */
    fun shouldRequestNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    /** Asks for the notification permission and reports whether it was granted. */
    fun askNotificationPermission(callback: (Boolean) -> Unit) {
        // Before Android 13 notifications need no runtime grant, so the callback gets true at once
        // and no prompt appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback(true)
            return
        }
        notificationPermissionCallback = callback
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
