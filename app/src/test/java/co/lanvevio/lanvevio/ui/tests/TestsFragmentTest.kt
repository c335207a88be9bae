/*
 * Runs a test from the tests tab through to its saved score, with pods provided by PodsRun. The
 * test connects five pods, opens the tab in the main screen and finds the "Agility Test" card by
 * its text. It walks from the card to the details activity and its start button, and then to
 * RunningActivity. The running activity gets a WorkoutService that was created by hand and bound
 * through the shadow application. Lit pods are hit until the "W4" event appears, and the saved
 * score is then read back from the backend's score history.
 */
package co.lanvevio.lanvevio.ui.tests

import android.content.ComponentName
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.RunningActivity
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDetailsActivity
import com.lanvevio.blazepodcore.services.PodsRun
import com.lanvevio.blazepodcore.services.WorkoutService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import types.NavTab

/** The tests tab, tapped in the main shell, lists the backend's tests by name; a test opened from it runs on the pods to its saved result. */
class TestsFragmentTest : PodsRun() {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @After fun close() = ContentSession.closeScreens()

    @Test
    fun testsTabListsTheTestsAndOneRunsToItsResult() {
        ContentSession.signIn()
        // Five pods, indices 0 to 4, are connected before any screen opens.
        connect(0, 1, 2, 3, 4)
        val main = ContentSession.main().get()
        // Navigation item ids equal the NavTab ordinal, so the tests tab is found by that id.
        main.findViewById<View>(R.id.navigation).findViewById<View>(NavTab.TESTS.ordinal).performClick()
        // The tab's fragment is tagged "f" followed by its ordinal.
        val tab = ContentSession.await { main.supportFragmentManager.findFragmentByTag("f${NavTab.TESTS.ordinal}") as? TestsFragment }.requireView()
        // Waits until some view in the tab shows the text "Agility Test".
        val name = ContentSession.await { ArrayList<View>().apply { tab.findViewsWithText(this, "Agility Test", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.emptyState).visibility) // no "No tests available" beside them

        // Its card opens the test's details, whose start runs it.
        generateSequence(name) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Drains started intents until one targets ActivityDetailsActivity; other starts are
        // skipped.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == ActivityDetailsActivity::class.java.name }
        val detailsScreen = Robolectric.buildActivity(ActivityDetailsActivity::class.java, opened).setup()
        val details = detailsScreen.get()
        // The details list counts as loaded only when it has more than three items.
        val list = ContentSession.await { details.findViewById<RecyclerView>(R.id.rvActivity).takeIf { it.adapter!!.itemCount > 3 } }
        // Scrolling to the last item brings the start button into the laid-out rows.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        ContentSession.await { details.findViewById<View>(R.id.tvStartNow) }.performClick()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(WorkoutService::class.java).create().get()
        // Robolectric does not bind services on its own, so the created service's binder is
        // registered to answer a bind to WorkoutService.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WorkoutService::class.java), service.onBind(null))
        // The running screen is built from the intent that the start button sent.
        val running = Robolectric.buildActivity(RunningActivity::class.java, shadowOf(details).nextStartedActivity).setup()
        // At most 300 rounds: when no pod is lit, 100 is advanced through idleFor; otherwise
        // hitLit(300, 0) is called; the loop stops acting once "W4" is in events.
        for (k in 0 until 300) if (!events.contains("W4")) { if (pods.litPods().isEmpty()) idleFor(100) else hitLit(300, 0) }
        // A final idleFor(500) gives the finished run time to save its score.
        idleFor(500)
        val score = ContentSession.fetch("v3/analytics/score_history").getAsJsonArray("score_history")[0].asJsonObject
            .getAsJsonArray("items")[0].asJsonObject
        assertEquals(listOf("test-agility", "TEST"), listOf(score["activity_id"].asString, score["activityType"].asString))
        // The first cycle's first player must have at least one hit, which proves that the hits on
        // the pods were counted.
        assertTrue(score.getAsJsonArray("cycles")[0].asJsonObject.getAsJsonArray("players")[0].asJsonObject["hits"].asInt > 0)
        // Both built screens are torn down so they do not outlive the test.
        listOf(running, detailsScreen).forEach { it.pause().stop().destroy() }
    }
}
