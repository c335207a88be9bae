/*
 * Shows the no-internet message with an OK button, plus a retry button when onRetry is set.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lanvevio.lanvevio.R

/** Tells the user there is no internet connection, with a retry when the caller gives one. */
class NoInternetDialog : DialogFragment() {

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown; it is not kept if
     * the system recreates the fragment.
     */
    var onRetry: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(R.string.error_no_internet)
            .setNegativeButton(R.string.ok, null)
        onRetry?.let { retry ->
            builder.setPositiveButton(R.string.retry) { _, _ -> retry() }
        }
        return builder.create()
    }
}
