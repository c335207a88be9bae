/*
 * Holds one player's score for the share card and works out which result badge it gets: personal
 * best, win, tie, loss or none. cycleMode reads the attached ShareToSmModel. For test activities
 * it compares the score with the benchmark map, and for other activities it looks the player up
 * among the first cycle's winners. The mutable fields can be filled in after construction. Without
 * model or its activityModel, cycleMode returns NONE.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import app.activity.BeepTestResult
import app.activity2.ActivityItem
import app.gating.BeepTestCues
import app.workout.engine.EngineVariation
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode

data class SharePlayerScore(
    val name: String = "",
    val pid: String = "",
    val hits: Int? = null,
    val missedHits: Int? = null,
    val cues: Int? = null,
    val reps: Int? = null,
    val averageReaction: Int? = null,
    val totalTime: Long? = null,
    val strikes: Int? = null,
    val beepTestResult: BeepTestResult? = null,
    var levelProgress: Pair<Int, Int>? = null,
    var reactionTime: Long? = null,
    var benchmark: Map<String, Int>? = null,
    var model: ShareToSmModel? = null
) {
    /** The score under the names the per-player rows read it by. */
    val timeouts: Int? get() = missedHits
    val focusHits: Int? get() = hits
    val lastTime: Long? get() = reactionTime
    val counts: Map<String, Int>? get() = benchmark
    val level: Int? get() = cues

    /**
     * Starts at NONE and changes only inside a branch that finds an activityModel, so a missing
     * model or engine always yields NONE.
     */
    fun cycleMode(): CycleMode {
        var cycleMode: CycleMode = CycleMode.NONE
        if (model?.activityType?.equals(ActivityItem.ActivityType.TEST) == true) {
            model?.activityModel?.let { engine ->
                cycleMode = when (engine.engineVariation) {
                    EngineVariation.ORIGINAL, EngineVariation.STABLE -> {
                        // The best comes from the benchmark "total", then from totalTime itself,
                        // then 0. A current time at or below that best counts. For example, a best
                        // of 40 with a totalTime of 35 gives PERSONAL_BEST. With no benchmark the
                        // best equals totalTime, so the result is PERSONAL_BEST; with both null, 0
                        // >= 0 gives the same.
                        val oneTimeBest = benchmark?.get("total") ?: totalTime?.toInt() ?: 0
                        if (oneTimeBest.toLong() >= (totalTime ?: 0L)) {
                            CycleMode.PERSONAL_BEST
                        } else {
                            CycleMode.NONE
                        }
                    }
                    EngineVariation.LEVELS -> {
                        // The stored best and the current cues are each turned into a pair, and
                        // the pairs are compared on the first value, then on the second. For
                        // example, current (5,3) against best (5,2) gives PERSONAL_BEST, while
                        // (4,9) against (5,0) gives NONE.
                        val cuesResult = BeepTestCues.resolveProgress(engine, benchmark?.get("cues"))
                        val currentCuesResult = BeepTestCues.resolveProgress(engine, cues)
                        // current cues beat or match the previous best
                        if (currentCuesResult.first > cuesResult.first ||
                                (currentCuesResult.first == cuesResult.first && currentCuesResult.second >= cuesResult.second))
                        {
                            CycleMode.PERSONAL_BEST
                        } else {
                            CycleMode.NONE
                        }
                    }
                    else -> {
                        CycleMode.NONE
                    }
                }
            } ?: run {
                cycleMode = CycleMode.NONE
            }
        } else {
            model?.activityModel?.let { engine ->
                cycleMode = if(engine.isRepeating) {
                    val cyclesData = model?.activityData?.cyclesData?.firstOrNull()
                    // A match needs the same pid and exactly equal hits, so a player whose hits is
                    // null is always LOSS.
                    val scorePlayer = cyclesData?.winners?.firstOrNull {
                        it.playerUserData?.pid == pid &&
                                hits != null &&
                                it.hits == hits
                    }
                    if (scorePlayer == null) {
                        CycleMode.LOSS
                    } else if ((cyclesData?.winners?.size ?: 0) > 1) {
                        CycleMode.TIE
                    } else {
                        CycleMode.WIN
                    }
                } else {
                    CycleMode.NONE
                }
            } ?: run {
                cycleMode = CycleMode.NONE
            }
        }
        return cycleMode
    }
}
