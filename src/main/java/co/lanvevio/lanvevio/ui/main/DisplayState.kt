/*
 * Lists every outcome the main screen can be told to show: activity details, a snackbar, three
 * fixed errors, a general error with optional retry, and loader visibility. Being sealed, a `when`
 * over it can cover all cases without an else branch.
 */
package co.lanvevio.lanvevio.ui.main

import android.view.View

import callbacks.UiCallback

import app.dialog.SnackBarData

import com.lanvevio.blazepodnetwork.model.BPActivity

sealed interface DisplayState {
    data class ShowActivityDetails(val bpActivity: BPActivity, val source: String) : DisplayState
    data class DisplaySnackBar(val snackBarDataModel: SnackBarData, val parent: View?) : DisplayState
    data object DisplayNoInternetError : DisplayState
    data object DisplayActivityDeletedError : DisplayState
    data object DisplayCantLoadActivityError : DisplayState
    /**
     * A null retryAction lets the error be shown with no retry action.
     */
    data class DisplayGeneralError(val retryAction: UiCallback?) : DisplayState
    data class HandleLoader(val isLoading: Boolean) : DisplayState
}
