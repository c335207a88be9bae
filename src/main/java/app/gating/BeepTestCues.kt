/*
 * Serves lookups for fitness tests: string resources per test, trial and cue labels, and
 * per-player figures pulled from a score history. It also works out the level and in-level
 * progress that a hit count reaches in a levelled session engine. The history lookups scan cycles
 * from last to first and stop at the first cycle that holds the player's pid. The get*, levelPair
 * and getDivisor members delegate to the find*, resolveProgress and getUnitsPerTrial methods.
 */
package app.gating

import co.lanvevio.lanvevio.R
import android.content.Context
import app.activity.ScoreHistoryPlayer
import app.activity2.FitnessTest
import app.activity.mapper.WorkoutModelBuilder as SettingsDefaultsCompanion
import app.workout.engine.SessionEngine
import app.workout.WorkoutLevel
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel
import com.lanvevio.blazepodnetwork.model.BPScoreHistory
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryPlayer
import java.util.Locale
import kotlin.math.roundToInt

object BeepTestCues {

    /**
     * Each Triple is ordered (subtitle, image, title). Any test not listed gets
     * R.string.empty_text from all three getters below.
     */
    private val testConfigs = mapOf(
        FitnessTest.BEEP_TEST to Triple(
            R.string.beep_test_subtitle,
            R.string.beep_test_image,
            R.string.beep_test_title
        ),
        FitnessTest.PLYO_BOX_JUMP_TEST to Triple(
            R.string.plyo_box_jump_test_subtitle,
            R.string.plyo_box_jump_test_image,
            R.string.plyo_box_jump_test_title
        ),
        FitnessTest.REACH_OUT_TOE_TAP_TEST to Triple(
            R.string.reach_out_toe_tap_test_subtitle,
            R.string.reach_out_toe_tap_test_image,
            R.string.reach_out_toe_tap_test_title
        )
    )

    fun formatCountLabel(context: Context, count: Int, test: FitnessTest?): String =
        if (test == FitnessTest.AGILITY_T_TEST_TEST) {
            // count indexes this five-entry list directly, so it must be 0 to 4, or the list
            // access throws IndexOutOfBoundsException.
            val mangRes = listOf(R.string.agility_t_test_start, R.string.agility_t_test_cone_side, R.string.agility_t_test_cone_b, R.string.agility_t_test_cone_side, R.string.agility_t_test_finish)
            context.getString(mangRes[count])
        } else {
            // count is passed as count + 1, so a zero-based count of 0 is shown as 1.
            String.format(Locale.US, context.getString(R.string.trial_count), count + 1)
        }

    /**
     * resolveProgress divides hit counts by this value, so a plyo box jump hit count is halved.
     */
    fun getUnitsPerTrial(test: FitnessTest?): Int =
        if (test == FitnessTest.PLYO_BOX_JUMP_TEST) 2 else 1

    fun getTitleResId(testType: FitnessTest?): Int =
        testConfigs[testType]?.third ?: R.string.empty_text

    fun getSubtitleResId(testType: FitnessTest?): Int =
        testConfigs[testType]?.first ?: R.string.empty_text

    fun getImageResId(testType: FitnessTest?): Int =
        testConfigs[testType]?.second ?: R.string.empty_text

    fun isBeepTest(testName: String?): Boolean =
        FitnessTest.BEEP_TEST.id == testName

    /**
     * Returns the reactions of the matching player from the latest cycle that contains them, or
     * null if no cycle does.
     */
    fun findPlayerReactions(history: BPScoreHistory, playerId: String): List<*>? {
        for (cycle in history.cycles.reversed()) {
            var target: BPScoreHistoryPlayer? = null
            for (p in cycle.players) {
                if (p.playerUserData?.pid == playerId) { target = p; break }
            }
            if (target != null) return ScoreHistoryPlayer(target).reactions
        }
        return null
    }

    fun findPlayerReactionTimes(history: BPScoreHistory, playerId: String): Long? {
        for (cycle in history.cycles.reversed()) {
            var target: BPScoreHistoryPlayer? = null
            for (p in cycle.players) {
                if (p.playerUserData?.pid == playerId) { target = p; break }
            }
            if (target != null) return ScoreHistoryPlayer(target).totalReactionTimes
        }
        return null
    }

    /**
     * Unlike the other finds, a matching player whose cues are null does not end the scan; older
     * cycles are tried next.
     */
    fun findPlayerCues(history: BPScoreHistory, playerId: String): Int? {
        for (cycle in history.cycles.reversed()) {
            var target: BPScoreHistoryPlayer? = null
            for (p in cycle.players) {
                if (p.playerUserData?.pid == playerId) { target = p; break }
            }
            target?.cues?.let { return it.toInt() }
        }
        return null
    }

    // Returns the level number reached and the progress inside that level for the given hit count.
    fun resolveProgress(engine: SessionEngine?, totalHits: Int?): Pair<Int, Int> {
        if (engine is SequenceLevelActivityModel && totalHits != null && engine.levels.isNotEmpty()) {
            val model = engine.getWorkoutModel()
            // A missing model or key gives a null test, and the divisor then falls back to 1.
            val test = model?.resultsMap?.get(SettingsDefaultsCompanion.getTestKey()) as FitnessTest?

            val hitsPerUnit = getUnitsPerTrial(test)
            // baseHits is the sum of hitCount over earlier levels. Example: levels of 10 and 20
            // hits, totalHits 25 and divisor 1. Level 1 fails (25 > 10), baseHits becomes 10, and
            // level 2 matches (25 <= 30), giving (2, 15).
            var baseHits = 0
            for ((i, level) in engine.levels.withIndex()) {
                if (totalHits <= baseHits + (level as WorkoutLevel).hitCount) {
                    // With divisor 2, 15 remaining hits give 7.5, and roundToInt turns that into
                    // 8.
                    val preciseRound = ((totalHits - baseHits).toFloat() / hitsPerUnit).roundToInt()
                    return (i + 1) to preciseRound
                }
                baseHits += level.hitCount
            }
            // Hits beyond every level report the last level, with its hitCount integer-divided by
            // the divisor.
            val lastLevel = engine.levels.last() as WorkoutLevel
            return engine.levels.size to lastLevel.hitCount / hitsPerUnit
        }
        // A non-levels engine, null hits or no levels all give (0, 0).
        return 0 to 0
    }

    // The names the score history reads the same lookups by.
    fun getCues(history: BPScoreHistory, playerId: String): Int? = findPlayerCues(history, playerId)

    fun getTotalTime(history: BPScoreHistory, playerId: String): Long? = findPlayerReactionTimes(history, playerId)

    /**
     * Only the list itself is cast; its elements are not checked, so a wrong element type shows up
     * only when an item is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun getReactions(history: BPScoreHistory, playerId: String): List<app.activity.ScoreHistoryReaction>? =
        findPlayerReactions(history, playerId) as List<app.activity.ScoreHistoryReaction>?

    fun levelPair(engine: SessionEngine?, cues: Int?): Pair<Int, Int> = resolveProgress(engine, cues)

    /** Levels are numbered from 1. */
    fun getFirstLevel(test: FitnessTest?): Int = 1

    fun getDivisor(test: FitnessTest?): Int = getUnitsPerTrial(test)

    /** The goal of a test is told by its subtitle. */
    fun getGoalValue(test: FitnessTest?): Int = getSubtitleResId(test)
}
