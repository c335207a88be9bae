/*
 * Robolectric test of TrainingHubViewModel against the backend that ContentSession selects. The
 * feed lists five predefined activities. A like and a favourite show at once, are stored by the
 * backend, and appear in a new view model.
 */
package ui.feedback

import app.activity.TrainingHubActivityItem
import co.lanvevio.lanvevio.ContentSession
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrainingHubViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    /**
     * Yields null until the state is a Success holding at least one activity item, so await waits
     * past loading and empty states.
     */
    private fun items(vm: TrainingHubViewModel) = ContentSession.await {
        (vm.uiStateFlow.value as? ScreenState.Success)?.data?.filterIsInstance<TrainingHubActivityItem>()?.takeIf { it.isNotEmpty() }
    }

    @Test
    fun feedListsThePredefinedActivitiesAndALikeAndFavouriteStick() {
        ContentSession.signIn()
        val vm = ContentSession.viewModel(TrainingHubViewModel::class.java)
        assertEquals(listOf("act-random", "act-sequence", "act-focus", "act-homebase", "act-allatonce"), items(vm).map { it.activityId })

        vm.onLikeClicked("act-focus")
        vm.onFavoriteClicked("act-focus")
        val shown = items(vm).first { it.activityId == "act-focus" }
        assertEquals(true to true, shown.isLiked to shown.isFavorite)
        // the backend keeps both, so a fresh hub shows them too
        ContentSession.await { ContentSession.fetch("v4/content/activity/act-focus").takeIf { it["is_liked"].asBoolean && it["is_favorite"].asBoolean } }
        val again = items(ContentSession.viewModel(TrainingHubViewModel::class.java)).first { it.activityId == "act-focus" }
        // A likesCount of 1 is expected after this single like.
        assertEquals(listOf(true, true, 1), listOf(again.isLiked, again.isFavorite, again.likesCount))
    }
}
