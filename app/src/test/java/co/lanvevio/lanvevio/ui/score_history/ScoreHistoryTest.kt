package co.lanvevio.lanvevio.ui.score_history

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.activity.PlayerName
import app.activity.WorkoutSummary
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartActivityTopGoalsView
import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.UsersBottomDialog
import co.lanvevio.lanvevio.ui.main.MainActivity
import co.lanvevio.lanvevio.ui.main.fragment.SmallAnalyticsHomeModel
import co.lanvevio.lanvevio.ui.views.toggle.AnalyticsToggleView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPPlayer
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import di.DetailBarBinding
import membership.MembershipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import types.NavTab
import java.util.Date

/**
 * Score history and analytics, for a user with one saved score a day (s1 of player p1, s2 of p2): the tab lists
 * them by day, a score opens its details and is deleted, the rest is exported by email; the dashboard and an
 * activity's graph show the backend's figures, and the date and player filters narrow the list.
 */
@RunWith(RobolectricTestRunner::class)
class ScoreHistoryTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
        const val DAY = 86_400_000L
    }

    @After fun close() = ContentSession.closeScreens()

    /** Saves the two scores (activities A and B) for a new user, pro if asked, and opens the scores tab. */
    private fun scoresTab(pro: Boolean = false): ScoreHistoryFragment2 {
        ContentSession.signIn()
        for ((i, name) in listOf(1 to "A", 2 to "B")) {
            val score = Gson().fromJson("""{"score_id":"s$i","activity_id":"act-$name","name":"$name","created":${i * DAY},
                "startTime":${i * DAY},"settings":{"stations":1},"activityType":"PREDEFINED","engine":"random","duration":30000,
                "playerIds":["p$i"],"cycles":[{"duration":30000,"players":[{"hits":$i,"player_id":"p$i"}]}]}""",
                BPScoreHistory::class.java)
            val save = BPNetwork.getInstance().saveScoreHistory(score, false)
            assertTrue(ContentSession.await { save.takeIf { it.isComplete } }.isSuccessful)
        }
        val membership = DetailBarBinding.graph.get(MembershipManager::class.java)
        if (pro) ContentSession.backend.addRedeemCode("PROFRIEND", "pro")
        for (step in listOf({ membership.refreshUserPlan() }, { if (pro) membership.redeem("PROFRIEND") else null }))
            step()?.let { t -> ContentSession.await { t.takeIf { it.isComplete } } }
        assertEquals(if (pro) "pro" else "basic", membership.userPlan.value?.planId)
        val main = ContentSession.main().get()
        val tab = ContentSession.await { main.supportFragmentManager.fragments.firstOrNull { it is ScoreHistoryFragment2 && it.view != null } as ScoreHistoryFragment2? }
        // The tab, made with the others at start, has its dashboard by the time a user taps it: a free plan opens on the history.
        ContentSession.await { ViewModelProvider(tab)[ScoreHistoryViewModel::class.java].lastResult }
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = NavTab.SCORES.ordinal
        return tab
    }

    private fun ScoreHistoryFragment2.history() = ContentSession.await {
        childFragmentManager.fragments.firstOrNull { it is ScoreHistoryFragment3 && it.view != null } as ScoreHistoryFragment3? }

    /** Waits for the list to show these scores, newest first. */
    private fun ScoreHistoryFragment3.shows(vararg ids: String) {
        fun rows() = controller.adapter.copyOfModels.filterIsInstance<SmallAnalyticsHomeModel>().mapNotNull { it.workoutData?.scoreId }
        assertEquals(ids.toList(), runCatching { ContentSession.await { rows().takeIf { it == ids.toList() } } }.getOrElse { rows() })
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

    /** Taps a toolbar filter and gives its dialog. */
    private fun ScoreHistoryFragment2.filter(button: Int, tag: String): Fragment {
        requireView().findViewById<View>(R.id.toolbar).findViewById<View>(button).performClick()
        return ContentSession.await { childFragmentManager.findFragmentByTag(tag)?.takeIf { it.view != null } }
    }

    @Test
    fun listedScoreOpensAndIsDeletedAndTheRestIsExportedByEmail() {
        val tab = scoresTab().history()
        tab.shows("s2", "s1")
        val list = tab.requireView().findViewById<RecyclerView>(R.id.collapsing_app_bar_recyclerView)
        // Row 0 is the newest day's header, row 1 its score.
        views(ContentSession.await { list.findViewHolderForAdapterPosition(1) }.itemView).first { it.hasOnClickListeners() }.performClick()
        val opened = generateSequence { shadowOf(tab.requireActivity()).nextStartedActivity }.first { it.component?.className == ScoreHistoryActivity::class.java.name }
        assertEquals("s2", (opened.getSerializableExtra("EXTRA_WORKOUT_DATA") as WorkoutSummary).scoreId)
        val details = Robolectric.buildActivity(ScoreHistoryActivity::class.java, opened).setup().get()
        val shown = ContentSession.await { texts(details.window.decorView).joinToString().takeIf { "Hits: 2" in it } }
        assertTrue(shown, listOf("2131\\d{6}", "@[0-9a-f]{6}", "(^|\n|, )[a-z][A-Za-z]*: ").none { Regex(it).containsMatchIn(shown) })

        val helper = (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        swipe.onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        ContentSession.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tab.shows("s1")

        tab.requireView().findViewById<View>(R.id.collapsing_app_bar_blocked_frame).performClick()
        val export = ContentSession.await { tab.childFragmentManager.findFragmentByTag("export_dialog")?.view }
        export.findViewById<TextView>(R.id.editText).text = "coach@example.com"
        export.findViewById<View>(R.id.titleText).performClick()
        val (_, csv) = ContentSession.await { ContentSession.backend.outbox.lastOrNull()?.takeIf { it.first == "coach@example.com" } }
        assertEquals(listOf("date,activity,duration", "1970-01-02,A,30000"), csv.lines()) // s2 is gone at the backend too
    }

    @Test
    fun dashboardAndActivityGraphShowTheBackendsFiguresAndFiltersNarrowTheList() {
        val tab = scoresTab(pro = true)
        val chart = ContentSession.await { views(tab.requireView()).filterIsInstance<BlazeChartActivityTopGoalsView>().firstOrNull()?.takeIf { it.isShown } }
        assertEquals(listOf("50%", "B", "50%", "A"), texts(chart).filter { it.isNotEmpty() }.take(4))
        chart.blockCtaButton.performClick()
        val opened = generateSequence { shadowOf(tab.requireActivity()).nextStartedActivity }.first { it.component?.className == AnalyticsInsideListsActivity::class.java.name }
        val inside = Robolectric.buildActivity(AnalyticsInsideListsActivity::class.java, opened).setup().get()
        // Its activities (newest first), each with the sessions and total duration the backend counted, over its graph.
        val rows = ContentSession.await { texts(inside.window.decorView).filter { it.isNotEmpty() }.takeIf { "Sessions" in it } }
        assertEquals(listOf("1", "Sessions", "Total duration", "30000", "B"), rows.take(5))

        tab.requireView().findViewById<AnalyticsToggleView>(R.id.analyticsToggle).selectItem(1)
        val history = tab.history()
        history.shows("s2", "s1")
        ViewModelProvider(tab)[ScoreHistoryViewModel::class.java].apply { setStartDate(Date(2 * DAY)); setEndDate(Date(2 * DAY)) }
        tab.filter(R.id.imageSecond, "calendar_filter_tag").requireView().findViewById<View>(R.id.applyButton).performClick()
        history.shows("s2")

        ViewModelProvider(tab)[ScoreHistoryViewModel::class.java].apply { setStartDate(null); setEndDate(null) }
        val players = tab.filter(R.id.imageThird, "players_filter_tag") as UsersBottomDialog
        players.getScoreHistoryTarget()!!.bindPlayer(Gson().fromJson("""{"id":"p1"}""", BPPlayer::class.java))
        history.shows("s1")
    }

    /** A test's history asks for the benchmarks of every player in it, once. */
    @Test
    fun testScoreGetsTheBenchmarksOfEachPlayer() {
        val users = ContentSession.signUp()
        val pids = listOf("A", "B").map { users.addParticipant(PlayerName().apply { name = it; gender = 0 }, false)!! }
        val cycles = pids.joinToString(",") { """{"duration":30000,"players":[{"hits":3,"playerUserData":{"pid":"$it","name":"x"}}]}""" }
        val history = Gson().fromJson("""{"score_id":"t1","activity_id":"4b1c56cd-015c-4c7a-87bc-fc7034460893","name":"Beep","created":1,
            "startTime":1,"settings":{"stations":2,"cycles":1},"cycles":[$cycles],"engine":"random","duration":60000,"activityType":"TEST"}""",
            BPScoreHistory::class.java)
        val viewModel = ContentSession.viewModel(TestBenchmarksViewModel::class.java)
        viewModel.loadBenchmarks(WorkoutSummary(history))
        assertEquals(pids.toSet(), ContentSession.await { viewModel.benchmarks.value?.keys?.takeIf { it.size == 2 } })
    }

    /** A test's history marks a player whose timeout misses reached the strike-out limit as disqualified. */
    @Test
    fun testScoreMarksAPlayerWhoStruckOut() {
        ContentSession.signIn()
        val history = Gson().fromJson("""{"score_id":"t2","activity_id":"act-T","name":"T","created":1,"startTime":1,
            "settings":{"stations":1,"cycles":1,"strikeOutType":"yes","strikeOut":2},"engine":"random","duration":30000,"activityType":"TEST",
            "cycles":[{"duration":30000,"players":[{"hits":3,"timeoutMisses":2,"playerUserData":{"pid":"A","name":"Ann"}}]}]}""",
            BPScoreHistory::class.java)
        val opened = Intent(RuntimeEnvironment.getApplication(), ScoreHistoryActivity::class.java).putExtra("EXTRA_WORKOUT_DATA", WorkoutSummary(history))
        val details = Robolectric.buildActivity(ScoreHistoryActivity::class.java, opened).setup().get()
        ContentSession.await { texts(details.window.decorView).joinToString().takeIf { "Disqualified" in it } }
    }
}
