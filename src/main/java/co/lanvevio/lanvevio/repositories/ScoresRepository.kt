/*
 * Sends finished workout scores through the network client. For offline saves, each save task is
 * kept under its score id so callers can attach to it or drop it later. Each task's result is cut
 * down to the benchmark by toAppResponse.
 */
package co.lanvevio.lanvevio.repositories

import app.activity.RunningWorkoutData
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryResponse
import com.google.android.gms.tasks.Task
import logging.Logger2

class ScoresRepository {
    /**
     * LinkedHashMap keeps insertion order; a second save with the same scoreId replaces the
     * earlier task.
     */
    private val scoreTasks: MutableMap<String, Task<BPAppResponse<BPScoreHistoryResponse?>>?> =
        LinkedHashMap()

    /**
     * Keeps only the benchmark, source type and status; a failed task's exception is rethrown, so
     * the continueWith task fails with that exception.
     */
    private fun toAppResponse(it: Task<BPAppResponse<BPScoreHistoryResponse>>): BPAppResponse<BPScoreHistoryResponse?> {
        if (it.isSuccessful) {
            val res = it.result
            return BPAppResponse<BPScoreHistoryResponse?>(
                BPScoreHistoryResponse(res.data.benchmark),
                res.sourceType,
                res.status,
            )
        } else {
            throw it.exception!!
        }
    }

    fun saveScoreHistory2(
        runningData: RunningWorkoutData,
        userUid: String?,
        isOffline: Boolean
    ) {
        // Invalid data is neither sent nor tracked.
        if (!runningData.isValid()) {
            Logger2.info("SR, Empty or corrupt data, abort")
            return
        }
        Logger2.debug("saving score history")
        val scoreApi = BPNetwork.getInstance()
        // A null userUid is sent as an empty string. The task stored below is the converted one,
        // since addOnCompleteListener returns the task it was called on.
        val task: Task<BPAppResponse<BPScoreHistoryResponse?>> =
            scoreApi.saveScoreHistory(runningData.toBP(userUid.orEmpty()), isOffline)
                .continueWith { taskResult ->
                    toAppResponse(taskResult)
                }
        // Only offline saves are stored; an online save's task is not kept anywhere.
        if (isOffline) {
            scoreTasks[runningData.scoreId] = task.addOnCompleteListener { taskResult ->
                if (taskResult.isSuccessful) {
                    Logger2.info("got benchmark post score history " + taskResult.result)
                } else {
                    Logger2.warn("can't get benchmark on saving score history with score id: " + runningData.scoreId)
                }
            }
        }
    }

    fun getSaveTask(id: String?): Task<BPAppResponse<BPScoreHistoryResponse?>>? {
        return if (id != null) scoreTasks[id] else null
    }

    /**
     * Only removes the entry, so getSaveTask returns null for that id afterwards.
     */
    fun cancelSaveTask(id: String?) {
        if (id != null) {
            scoreTasks.remove(id)
        }
    }

    /**
     * A null id returns null rather than a task.
     */
    fun deleteScoreHistory2(deletingId: String?): Task<Void?>? {
        return if (deletingId != null) {
            val scoreApi = BPNetwork.getInstance()
            scoreApi.deleteScoreHistory(deletingId)
        } else {
            null
        }
    }
}
