package app.ui.picker

import app.ui.base.BaseDialog

abstract class PickerDialogBase : BaseDialog() {

    /**
     * Stays null until a caller sets it; notifications are skipped while unset.
     */
    var listener: Listener? = null

    companion object
}
