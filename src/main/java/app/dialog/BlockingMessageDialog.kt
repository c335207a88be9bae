/*
 * Sets isCancelable to false in init, so back presses and outside touches are ignored.
 */
package app.dialog

/** A [MessageDialog] the user cannot close: it goes only when its time is up. */
class BlockingMessageDialog(msg: String, durationMillis: Long? = null) : MessageDialog(msg, durationMillis) {
    init {
        isCancelable = false
    }
}
