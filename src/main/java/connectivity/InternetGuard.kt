/*
 * Checks connectivity through BPNetwork, then either runs the callback or shows the no-internet
 * dialog, whose retry repeats the whole check.
 */
package connectivity

import androidx.appcompat.app.AppCompatActivity
import app.navigation.showNoInternetDialog
import com.lanvevio.blazepodnetwork.BPNetwork

/** Runs an action that needs the internet, once a connection is there. */
object InternetGuard {
    /**
     * Calls [onResult] with true when connected. Offline, the no-internet dialog is shown and its
     * retry asks again. [titleRes] names the action for the dialog.
     */
    fun requestInternet(activity: AppCompatActivity, titleRes: Int, onResult: (Boolean) -> Unit) {
        // onResult only ever receives true here; while offline it is not called at all.
        if (BPNetwork.getInstance().hasInternetConnection()) {
            onResult(true)
        } else {
            // The retry lambda calls requestInternet again with the same arguments, so a retry
            // that is still offline shows the dialog again.
            activity.showNoInternetDialog { requestInternet(activity, titleRes, onResult) }
        }
    }
}
