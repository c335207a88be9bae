/*
 * Three small helpers: an error dialog with one OK button, a haptic tap, and a post onto a list's
 * message queue.
 */
package extensions

import androidx.fragment.app.Fragment
import app.navigation.showConfirmDialog
import co.lanvevio.lanvevio.R

/** Tells the user that something went wrong, with [message] and an OK button. */
fun Fragment.showErrorDialog(message: String) {
    // No title; the message is the body and OK is the only button.
    showConfirmDialog(null, body = message, firstBtn = getString(R.string.ok))
}

/** A short haptic tick for a tap. */
fun android.view.View.playClickFeedback() {
    performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY)
}

/** Runs [action] on [recyclerView]'s queue, after its pending layout. */
fun postToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView, action: () -> Unit) {
    // The action runs on the main thread once the view's queue reaches it.
    recyclerView.post(action)
}
