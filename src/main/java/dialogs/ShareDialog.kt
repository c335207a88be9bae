/*
 * Shows a ShareDialogInfo's title and message with share and cancel buttons. newInstance
 * serializes the info into the arguments, and it is read back on each creation. The listener is a
 * field that the caller sets.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lanvevio.lanvevio.R
import helpers.ShareDialogInfo

/**
 * Asks before sharing an activity that still misses what a shared activity needs; on confirm the
 * caller opens the share sheet to complete it.
 */
class ShareDialog : DialogFragment() {

    /**
     * Only the share button reaches it; cancel, back and outside touches call nothing.
     */
    private var listener: ShareDialogListener? = null

    fun setListener(listener: ShareDialogListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val info = requireArguments().getSerializable(ARG_INFO) as ShareDialogInfo
        // The button texts are fixed resources, and cancelling stays at the fragment's default.
        return AlertDialog.Builder(requireContext())
            .setTitle(info.title)
            .setMessage(info.message)
            .setPositiveButton(R.string.share) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_INFO = "share_dialog_info"

        @JvmStatic
        fun newInstance(info: ShareDialogInfo): ShareDialog = ShareDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_INFO, info) }
        }
    }
}
