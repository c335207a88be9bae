/*
 * Builds an AlertDialog in onCreateDialog from the serialized args. The first button becomes the
 * positive button, the second the negative one and close the neutral one. The listener,
 * close-button and dim settings are plain fields, not saved in the arguments. They must therefore
 * be set before the dialog is created, and they return to their defaults whenever the fragment is
 * recreated.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lanvevio.lanvevio.R

/**
 * A question with one or two answer buttons, built from [ConfirmDialogArgs] kept in the
 * arguments. It may also have a close button that only dismisses, and may leave the screen behind
 * it undimmed.
 */
class ConfirmDialog : DialogFragment() {

    private var listener: ConfirmDialogListener? = null
    /**
     * A close button is shown unless setShowCloseButton(false) runs before the dialog is created.
     */
    private var showCloseButton = true
    private var dimBackground = true

    fun setButtonsListener(listener: ConfirmDialogListener?) {
        this.listener = listener
    }

    fun setShowCloseButton(show: Boolean) {
        showCloseButton = show
    }

    fun setDimBackground(dim: Boolean) {
        dimBackground = dim
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val args = requireArguments().getSerializable(ARG_ARGS) as ConfirmDialogArgs
        // Cancelability comes from the args, whose default is false.
        isCancelable = args.isCancelable
        // The extra text is added after a blank line only when it is both flagged and present; for
        // example, body "A" and extra "B" give "A\n\nB".
        val message = if (args.showExtra && args.extraText != null) {
            args.body + "\n\n" + args.extraText
        } else {
            args.body
        }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.title)
            .setMessage(message)
            .setPositiveButton(args.firstBtn) { _, _ -> listener?.onFirstButton() }
        args.secondBtn?.let { text ->
            builder.setNegativeButton(text) { _, _ -> listener?.onSecondButton() }
        }
        if (showCloseButton) {
            // The null click listener means the close button only dismisses the dialog and never
            // reaches the ConfirmDialogListener.
            builder.setNeutralButton(R.string.close, null)
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // The dim is removed in onStart because the dialog's window exists only by then.
        if (!dimBackground) {
            dialog?.window?.setDimAmount(0f)
        }
    }

    companion object {
        private const val ARG_ARGS = "confirm_dialog_args"

        @JvmStatic
        fun newInstance(args: ConfirmDialogArgs): ConfirmDialog = ConfirmDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_ARGS, args) }
        }
    }
}
