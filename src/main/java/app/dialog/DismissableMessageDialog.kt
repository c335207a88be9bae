/*
 * The dialog is cancelable only when canDismiss is true; with the default false it behaves like
 * the blocking dialog.
 */
package app.dialog

/** A [MessageDialog] that the user may also close early, when [canDismiss] is set. */
class DismissableMessageDialog(
    msg: String,
    durationMillis: Long? = null,
    canDismiss: Boolean = false
) : MessageDialog(msg, durationMillis) {
    init {
        isCancelable = canDismiss
    }
}
