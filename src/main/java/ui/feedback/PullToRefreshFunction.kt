/*
 * Wraps TrainingHubViewModel.onPullToRefresh as a no-argument () -> Unit callback.
 */
package ui.feedback

private class PullToRefreshFunction(
    private val viewModel: TrainingHubViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onPullToRefresh()
    }
}
