package app.ui.picker

import app.auth.HiltDialogFragment
import onboarding.MeasurementPickerListener

/** Base of the height and weight pickers: the listener hears the measurement picked. */
abstract class BaseWheelDialogFragment : HiltDialogFragment() {

    /** Stays null until a caller sets it; the pick is then not reported. */
    var listener: MeasurementPickerListener? = null
}
