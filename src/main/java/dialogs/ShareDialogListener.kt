/*
 * ShareDialog calls onConfirm only when share is tapped.
 */
package dialogs

/** Told when the user agrees to go on sharing from the share dialog. */
interface ShareDialogListener {
    fun onConfirm()
}
