package co.lanvevio.lanvevio.ui.benchmark

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.activity.PlayerName
import app.activity.WorkoutSummary
import app.navigation.openBenchmark
import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.R
import com.google.gson.Gson
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import com.lanvevio.blazepodnetwork.model.BPScoreMarks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Benchmark: from an activity's details, the community's results for it are ranked in the leaderboard. */
@RunWith(RobolectricTestRunner::class)
class BenchmarkActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    @Test
    fun leaderboardListsTheSavedResults() {
        ContentSession.signIn()
        for (hits in listOf(12, 20)) {
            val score = Gson().fromJson("""{"score_id":"b$hits","activity_id":"act-bench","name":"Random Reaction","created":$hits,
                "cycles":[{"duration":30000,"players":[{"hits":$hits,"player_id":"p$hits"}]}],"engine":"random","duration":30000}""",
                BPScoreHistory::class.java)
            val save = BPNetwork.getInstance().saveScoreHistory(score, false)
            assertTrue(ContentSession.await { save.takeIf { it.isComplete } }.isSuccessful)
        }
        val host = Robolectric.setupActivity(Activity::class.java)
        host.openBenchmark(BenchmarkActivity.BenchmarkSource.ACTIVITY_DETAILS, BenchmarkDataModel("act-bench", hasCommunityBenchmarks = true,
            scoreMarks = listOf(BPScoreMarks.HITS), displayName = "Random Reaction"), analyticsViewId = "v1")
        val screen = Robolectric.buildActivity(BenchmarkActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.leaderboard_list)
        // Until the players load, 21 skeleton rows stand in for them.
        assertEquals(2, ContentSession.await { list.adapter?.itemCount?.takeIf { it in 1..20 } })
    }

    /** A repeating session's results rank players tied on hits by strikes, then by reaction time, in every tied group. */
    @Test
    fun tiedPlayersAreRankedOnEachNextMark() {
        val users = ContentSession.signUp()
        val pids = listOf("A", "B", "C", "D").associateWith { users.addParticipant(PlayerName().apply { name = it; gender = 0 }, false)!! }
        ContentSession.await { users.playersLiveData.value?.takeIf { players -> pids.values.all { id -> players.any { it.pid == id } } } }
        fun player(name: String, hits: Int, reaction: Int) =
            """{"hits":$hits,"strikes":1,"reactionTimes":[$reaction],"playerUserData":{"pid":"${pids[name]}","name":"$name"}}"""
        val cycle = """{"duration":30000,"players":[${player("A", 10, 300)},${player("B", 10, 200)},${player("C", 5, 500)},${player("D", 5, 400)}]}"""
        val history = Gson().fromJson("""{"score_id":"s1","activity_id":"act-bench","name":"Random Reaction","created":1,"startTime":1,
            "settings":{"cycles":2},"cycles":[$cycle,$cycle],"engine":"random","duration":60000,"activityType":"PREDEFINED"}""",
            BPScoreHistory::class.java)
        val viewModel = ContentSession.viewModel(BenchmarkViewModel::class.java)
        viewModel.setWorkoutSummary(WorkoutSummary(history).apply {
            activityScoreMarks = listOf(BPScoreMarks.HITS, BPScoreMarks.STRIKES, BPScoreMarks.AVR_REACTION_TIME)
        })
        assertEquals(listOf("B", "A", "D", "C"), viewModel.livePlayers(RuntimeEnvironment.getApplication()).single().players.map { it.name })
        // Wins alone cannot order a tie: such players keep their order.
        viewModel.setWorkoutSummary(WorkoutSummary(history).apply { activityScoreMarks = listOf(BPScoreMarks.HITS, BPScoreMarks.WINS) })
        assertEquals(listOf("A", "B", "C", "D"), viewModel.livePlayers(RuntimeEnvironment.getApplication()).single().players.map { it.name })
    }

    /** A sequence session's station lists a player without a default colour once. */
    @Test
    fun sequenceStationListsEachPlayerOnce() {
        ContentSession.signIn()
        val history = Gson().fromJson("""{"score_id":"s2","activity_id":"act-bench","name":"Sequence","created":1,"startTime":1,"settings":{},
            "cycles":[{"duration":30000,"players":[{"hits":5}]}],"engine":"sequence","duration":30000,"activityType":"PREDEFINED"}""",
            BPScoreHistory::class.java)
        val viewModel = ContentSession.viewModel(BenchmarkViewModel::class.java)
        viewModel.setWorkoutSummary(WorkoutSummary(history))
        assertEquals(listOf("guest" to null), viewModel.playersForIds(listOf("guest")))
    }
}
