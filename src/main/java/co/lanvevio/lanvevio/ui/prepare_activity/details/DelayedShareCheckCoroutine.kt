/*
 * Syncs the favorite state through the view model. On failure it refreshes the favorite display,
 * then shows either an offline snackbar or a general error. A successful sync does nothing here.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import app.dialog.SnackBarData
import co.lanvevio.lanvevio.R

internal suspend fun ActivityDetailsActivity.delayedShareCheckCoroutine() {

    val favoriteCheckResult = viewModel.syncFavorite()

    if (favoriteCheckResult.exceptionOrNull() != null) {
        updateFavoriteState()
        if (viewModel.isOffline()) {
            showSnackBar(SnackBarData(message = getString(R.string.str_internetgonelow)))
        } else {
            showGeneralError(binding?.root, hapticManager = hapticManager)
        }
    }
}
