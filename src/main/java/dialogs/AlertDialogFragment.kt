/*
 * Shows an alert from a DialogConfig and reports the user's choice to a ConfirmDialogListener. The
 * factory methods serialize the config into the arguments, and onCreateDialog reads it back. The
 * listener lives only in a field, so a fragment recreated by the system has no listener until
 * setListener, under any of its names, is called again.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * An alert built from a [DialogConfig]; the config travels in the arguments so the dialog can be
 * rebuilt. The listener hears the button pressed, and a cancel by back or outside touch.
 */
class AlertDialogFragment : DialogFragment() {

    private var listener: ConfirmDialogListener? = null

    /**
     * setDialogListener and setConfirmListener below call this, so whichever is called last wins.
     */
    fun setListener(listener: ConfirmDialogListener?) {
        this.listener = listener
    }

    fun setDialogListener(listener: ConfirmDialogListener?) = setListener(listener)

    fun setConfirmListener(listener: ConfirmDialogListener?) = setListener(listener)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val config = requireArguments().getSerializable(ARG_CONFIG) as DialogConfig
        isCancelable = config.isCancelable
        // Null parts are dropped before joining. A message "Delete?" with extra "Cannot be undone"
        // gives the two separated by a blank line, and two nulls give an empty message.
        val message = listOfNotNull(config.message, config.extra).joinToString("\n\n")
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(config.title)
            .setMessage(message)
        config.icon?.let { builder.setIcon(it) }
        // A button appears only when its text is given; with no listener set, a tap just closes
        // the dialog.
        config.positiveButton?.let { text ->
            builder.setPositiveButton(text) { _, _ -> listener?.onPositiveClick() }
        }
        config.negativeButton?.let { text ->
            builder.setNegativeButton(text) { _, _ -> listener?.onNegativeClick() }
        }
        return builder.create()
    }

    /**
     * Only back or an outside touch arrives here; button taps go to onPositiveClick or
     * onNegativeClick instead.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    companion object {
        private const val ARG_CONFIG = "dialog_config"

        /**
         * The only place the config is attached; getInstance and create below return the same
         * thing.
         */
        @JvmStatic
        fun newInstance(config: DialogConfig): AlertDialogFragment = AlertDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CONFIG, config) }
        }

        @JvmStatic
        fun getInstance(config: DialogConfig): AlertDialogFragment = newInstance(config)

        @JvmStatic
        fun create(config: DialogConfig): AlertDialogFragment = newInstance(config)
    }
}
