/*
 * Shows a one-button message from a MessageDialogInfo read back from the arguments. It tells a
 * MessageDialogListener whether it closed by the button or some other way. The buttonClicked flag
 * links the click handler to onDismiss, which also runs after the button closes the dialog.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A dialog with a title, a message and one button, described by a [MessageDialogInfo]. */
class MessageDialog : DialogFragment() {

    private var listener: MessageDialogListener? = null
    /**
     * Set before the listener hears the click; without it, a button tap would also report
     * onDismissed.
     */
    private var buttonClicked = false

    fun setListener(listener: MessageDialogListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val info = requireArguments().getSerializable(ARG_INFO) as MessageDialogInfo
        // Back and outside touches close the dialog only when the info allows it.
        isCancelable = info.isDismissible
        return AlertDialog.Builder(requireContext())
            .setTitle(info.msgTitle)
            .setMessage(info.msgBody)
            .setPositiveButton(info.btnPrimaryText) { _, _ ->
                buttonClicked = true
                listener?.onButtonClicked()
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires for back, an outside touch or a dismiss from code, but never after a button tap,
        // since the flag is never reset.
        if (!buttonClicked) listener?.onDismissed()
    }

    companion object {
        private const val ARG_INFO = "message_dialog_info"

        @JvmStatic
        fun newInstance(info: MessageDialogInfo): MessageDialog = MessageDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_INFO, info) }
        }
    }
}
