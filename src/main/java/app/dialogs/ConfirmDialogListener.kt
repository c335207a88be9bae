/*
 * The first button maps to positive and the second to negative.
 */
package app.dialogs

/** Told which of a [ConfirmDialog]'s two buttons was pressed. */
interface ConfirmDialogListener {
    fun onFirstButton()

    fun onSecondButton()
}
