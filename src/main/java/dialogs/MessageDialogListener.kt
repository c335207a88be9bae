/*
 * MessageDialog calls onButtonClicked for a tap and onDismissed for any other close, never both.
 */
package dialogs

/** Told when the message dialog's button is pressed, or when the dialog is dismissed without it. */
interface MessageDialogListener {
    fun onButtonClicked()

    fun onDismissed()
}
