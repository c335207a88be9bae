/*
 * Screen helpers. The connectivity gate either runs the action at once on the caller's thread or
 * opens the no-internet dialog instead, and the message helper shows a toast.
 */
package co.lanvevio.lanvevio.ui.during_activity

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.navigation.showNoInternetDialog
import com.lanvevio.blazepodnetwork.BPNetwork

/** Runs the action when the device is online; otherwise tells the user there is no internet. */
fun AppCompatActivity.runIfOnline(action: () -> Unit) {
    if (BPNetwork.getInstance().hasInternetConnection()) {
        action()
    } else {
        showNoInternetDialog()
    }
}

/** Shows a short error message over the screen. */
fun AppCompatActivity.showErrorMessage(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
