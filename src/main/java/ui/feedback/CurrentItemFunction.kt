/*
 * Forwards each new current index to TrainingHubViewModel.onCurrentItemChanged as an (Int) -> Unit
 * callback.
 */
package ui.feedback

private class CurrentItemFunction(
    private val viewModel: TrainingHubViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.onCurrentItemChanged(index)
    }
}
