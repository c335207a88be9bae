/*
 * Fetches the missing pods through the view model. If sharing is allowed for them, it counts the
 * share in analytics and shares the activity; otherwise it shows what is missing. If the fetch
 * fails, it dismisses the loading dialog and shows an offline snackbar.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.gating.ActivitySharingUtils
import co.lanvevio.lanvevio.R

internal suspend fun ActivityDetailsActivity.loadActivityCoroutine() {
    val filters = viewModel.fetchFilters()

    if (filters.isSuccess) {
        val missingPods = filters.getOrThrow()
        if (ActivitySharingUtils.isSharingEnabled(viewModel.getSharingInfo(), missingPods)) {
            AppAnalytics.incrementCount("shared_activity_count")
            shareActivity()
        } else {
            showMissingInfo(missingPods)
        }
    }

    // A Result is either a success or a failure, so only one of these two blocks runs, and the
    // loading dialog is dismissed here only on failure.
    if (filters.exceptionOrNull() != null) {
        loadingDialog.dismiss()
        showSnackBar(SnackBarData(message = getString(R.string.str_internetgonelow)))
    }
}
