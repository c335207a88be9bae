/*
 * A two-method callback: success carries no data, while an error carries the SnackBarData to
 * display.
 */
package app.login2

import app.dialog.SnackBarData

/** Hears how the e-mail check dialog ended: a usable e-mail was saved, or the error to show. */
interface EmailCheckListener {
    fun onSuccess()

    fun onError(error: SnackBarData)
}
