/*
 * Adapts TrainingHubViewModel.openActivity into a (String) -> Unit callback that takes an activity
 * id.
 */
package ui.feedback

private class ActivityItemClickedFunction(
    private val viewModel: TrainingHubViewModel,
) : (String) -> Unit {
    override fun invoke(activityId: String) {
        viewModel.openActivity(activityId)
    }
}
