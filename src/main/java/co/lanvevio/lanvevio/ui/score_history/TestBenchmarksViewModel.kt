/*
 * Fetches benchmark data for the players of a fitness test workout and publishes the result
 * through the benchmarks LiveData. loadBenchmarks gathers player ids and sends a single network
 * request, and only TEST activities with a recognised FitnessTest guid reach that request. Its
 * completion goes to onBenchmarksLoaded, which posts the map on success or logs the failure.
 * currentTest is set before the request so the failure log can name the test.
 */
package co.lanvevio.lanvevio.ui.score_history

import app.activity2.ActivityItem.ActivityType
import app.activity2.FitnessTest
import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPTestBenchmark
import com.google.android.gms.tasks.Task
import logging.Logger2
import app.activity.ScoreCycleData
import app.activity.WorkoutSummary

class TestBenchmarksViewModel(userRepository: UserRepository) : BaseViewModel(userRepository) {
    /**
     * Starts with no value; it is written with postValue, so the completion callback can update it
     * from any thread.
     */
    val benchmarks: MutableLiveData<Map<String, BPTestBenchmark>?> =
        MutableLiveData()
    private var currentTest: FitnessTest? = null

    private fun onBenchmarksLoaded(
        pid: List<String>,
        task: Task<BPAppResponse<Map<String, BPTestBenchmark>>>
    ) {
        if (task.isSuccessful) {
            val benchmarks: Map<String, BPTestBenchmark> =
                task.result.data
            this.benchmarks.postValue(benchmarks)
        } else {
            Logger2.logError(
                "error getting test benchmarks for test " + currentTest?.id + " / players " + pid,
                task.exception
            )
        }
    }

    /**
     * The players of every cycle collection are gathered, each once, and their benchmarks are
     * fetched in one request.
     */
    fun loadBenchmarks(workoutSummary: WorkoutSummary) {
        val activities = workoutSummary.activityData
        val playerIds: MutableList<String> =
            ArrayList()
        for (cyclesCollection in activities) {
            // Only the first player of the first cycle in each collection is considered.
            val playerUserData = (cyclesCollection.cyclesData.firstOrNull() as ScoreCycleData?)?.players?.firstOrNull()?.playerUserData
            val playerId = playerUserData?.pid
            // The main player is skipped as well. For example, collections whose players are A,
            // the main player and A yield [A].
            if (playerId != null && playerId != getUserRepository().mainPlayer?.pid && !playerIds.contains(
                    playerId
                )
            ) {
                playerIds.add(playerId)
            }
        }
        // For non-test activities the gathered ids are discarded and no request is made.
        if (workoutSummary.activityType == ActivityType.TEST) {
            val test =
                FitnessTest.fromGuid(workoutSummary.activityId) ?: return
            currentTest = test
            val playerIdsArray: Array<String> =
                playerIds.toTypedArray()
            BPNetwork.getInstance()
                .getTestBenchmarks(
                    test.id,
                    playerIdsArray,
                    workoutSummary.startTime
                )
                .addOnCompleteListener { task: Task<BPAppResponse<Map<String, BPTestBenchmark>>> ->
                    onBenchmarksLoaded(
                        playerIds,
                        task
                    )
                }
        }
    }
}
