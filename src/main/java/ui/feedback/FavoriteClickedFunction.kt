/*
 * Passes an activity id to TrainingHubViewModel.onFavoriteClicked through a (String) -> Unit
 * callback.
 */
package ui.feedback

private class FavoriteClickedFunction(
    private val viewModel: TrainingHubViewModel,
) : (String) -> Unit {
    override fun invoke(activityId: String) {
        viewModel.onFavoriteClicked(activityId)
    }
}
