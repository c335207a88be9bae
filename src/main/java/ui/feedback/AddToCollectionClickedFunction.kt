/*
 * Adapts TrainingHubViewModel.navigateToActivity into a (String) -> Unit callback that takes an
 * activity id.
 */
package ui.feedback

private class AddToCollectionClickedFunction(
    private val viewModel: TrainingHubViewModel,
) : (String) -> Unit {
    override fun invoke(activityId: String) {
        viewModel.navigateToActivity(activityId)
    }
}
