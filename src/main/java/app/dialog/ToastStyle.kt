/*
 * Selects one of two snackbar colour schemes; SnackBarData uses LIGHT when none is given.
 */
package app.dialog

/** The colour scheme of a snackbar: LIGHT is a dark card with light text, DARK the reverse. */
enum class ToastStyle {
    LIGHT,
    DARK
}
