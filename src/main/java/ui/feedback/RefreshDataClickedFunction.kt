/*
 * Wraps TrainingHubViewModel.onRefreshRequested as a no-argument () -> Unit callback.
 */
package ui.feedback

private class RefreshDataClickedFunction(
    private val viewModel: TrainingHubViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onRefreshRequested()
    }
}
