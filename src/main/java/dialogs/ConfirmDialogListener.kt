/*
 * The default methods form a chain: onPositiveClick falls to onConfirm, and onNegativeClick falls
 * to onCancel and on to onDismiss, so overriding one link catches everything that flows into it.
 */
package dialogs

/**
 * Told which way the user closed an alert. Screens answer either the positive and negative
 * clicks, or confirm and cancel (or dismiss): a click on a button reaches whichever they answer.
 */
interface ConfirmDialogListener {
    fun onPositiveClick() = onConfirm()

    fun onNegativeClick() = onCancel()

    fun onConfirm() {}

    /** The cancel button, or back or a touch outside when the dialog allows it. */
    fun onCancel() = onDismiss()

    fun onDismiss() {}
}
