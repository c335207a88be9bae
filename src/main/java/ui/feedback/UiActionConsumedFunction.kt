/*
 * Wraps TrainingHubViewModel.clearEvent as a no-argument () -> Unit callback.
 */
package ui.feedback

private class UiActionConsumedFunction(
    private val viewModel: TrainingHubViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearEvent()
    }
}
