/*
 * Walks a newly signed-up user through the onboarding steps hosted by GetToKnowFragment4 inside
 * InitialFlowActivity, after granting notification permission. Each step is the last child
 * fragment of the host, and click presses a view in it and then idles ContentSession ten times.
 * The interest list is laid out by hand each round so that its rows exist, and the first clickable
 * row is chosen for interest, profession and field in turn. The flow must end by starting
 * MainActivity, with the user's main interest valid.
 */
package app.onboarding

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment4
import co.lanvevio.lanvevio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Get to know: a new user goes through the onboarding screens, picks the main interest by clicking, and reaches the app. */
@RunWith(RobolectricTestRunner::class)
class GetToKnowViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun newUserPicksMainInterestAndProfileIsComplete() {
        val users = ContentSession.signUp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val flow = Robolectric.buildActivity(InitialFlowActivity::class.java).setup().get()
        val host = ContentSession.await { flow.supportFragmentManager.findFragmentById(R.id.container) as? GetToKnowFragment4 }
        fun click(id: Int) {
            // Only the newest child fragment is searched, so each id refers to the step on screen
            // now.
            host.childFragmentManager.fragments.last().requireView().findViewById<View>(id).performClick()
            // Idles ten times rather than once, so that work posted while idling also runs before
            // the next step.
            repeat(10) { ContentSession.idle() }
        }
        click(R.id.messageIcon) // height and weight
        click(R.id.pictureTitleText) // photo
        val interests = host.childFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.item_list)
        repeat(3) { // interest, profession, field
            // Measured and laid out again at 1080 by 1920 each round, since the list's content
            // changes between rounds and RecyclerView creates row views only during layout.
            interests.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            interests.layout(0, 0, 1080, 1920)
            (0 until interests.childCount).map { interests.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
            ContentSession.idle()
        }
        click(R.id.onboarding_title_text)
        click(R.id.categoriesTitleText) // other sports
        click(R.id.vText) // thank you: get started
        assertEquals(MainActivity::class.java.name, shadowOf(flow).nextStartedActivity?.component?.className)
        // The user data held by the session must now have a valid main interest.
        assertTrue(users.userDataLiveData.value!!.isMainInterestValid())
    }
}
