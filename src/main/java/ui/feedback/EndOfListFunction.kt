/*
 * Wraps TrainingHubViewModel.onEndOfList as a no-argument () -> Unit callback.
 */
package ui.feedback

private class EndOfListFunction(
    private val viewModel: TrainingHubViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEndOfList()
    }
}
