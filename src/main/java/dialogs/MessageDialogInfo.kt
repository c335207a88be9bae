/*
 * Serializable, so it can travel in MessageDialog's arguments.
 */
package dialogs

import java.io.Serializable

/** The texts of a message dialog with one button; a dismissible one also closes on back or outside. */
class MessageDialogInfo(
    val msgTitle: String? = null,
    val msgBody: String? = null,
    val btnPrimaryText: String? = null
) : Serializable {
    /**
     * Set after construction; false leaves the button as the user's only way to close the dialog.
     */
    var isDismissible: Boolean = false
}
