package app.ui.picker

import app.auth.HiltDialogFragment
import java.util.Date

/** Base of the date picker: the listener hears the chosen date. */
abstract class PickerDialogBase : HiltDialogFragment() {

    /**
     * Stays null until a caller sets it; notifications are skipped while unset.
     */
    var listener: PickerResultListener? = null

    fun setDateSelectedListener(listener: PickerResultListener) {
        this.listener = listener
    }

    companion object
}

/** Hears the date chosen in a picker. */
fun interface PickerResultListener {
    fun onDateSelected(date: Date?)
}
