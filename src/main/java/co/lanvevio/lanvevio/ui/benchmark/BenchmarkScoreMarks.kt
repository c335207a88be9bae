/*
 * Maps each BPScoreMarks value to a label, a sort direction and a display string. It also turns a
 * list of marks plus one player's result into the score entries shown in a row. Every label is a
 * fixed string except the CUES label, which depends on the fitness test found from the guid.
 * buildScoreModels picks the matching number from the result, formats it for its mark and drops
 * marks that have nothing to show. The three top-level functions at the end pass straight through
 * to the extension versions under JVM names.
 */
package co.lanvevio.lanvevio.ui.benchmark

import app.activity2.FitnessTest
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import app.gating.BeepTestCues
import com.lanvevio.blazepodnetwork.model.BPPlayerResult
import com.lanvevio.blazepodnetwork.model.BPScoreMarks
import java.util.Locale

fun BPScoreMarks.getMarkLabelRes(guid: String?): Int = when (this) {
    BPScoreMarks.HITS -> R.string.score_hits
    BPScoreMarks.AVR_REACTION_TIME -> R.string.score_avg_reaction_time
    BPScoreMarks.TOTAL_REACTION_TIME -> R.string.score_total_reaction_time
    BPScoreMarks.AVG_REP_TIME -> R.string.score_avg_rep_time
    BPScoreMarks.REPS -> R.string.score_reps
    BPScoreMarks.DURATION -> R.string.score_duration
    BPScoreMarks.TIMEOUT_MISS -> R.string.score_timeout_misses
    // This is the only label that uses guid; buildScoreModels passes its contentId here.
    BPScoreMarks.CUES -> BeepTestCues.getTitleResId(FitnessTest.fromGuid(guid))
    BPScoreMarks.STRIKES -> R.string.score_strikes
    BPScoreMarks.WINS -> R.string.score_wins
}

/**
 * Returns 1 for REPS, CUES and HITS, -1 for DURATION and for the reaction-time, rep-time, miss and
 * strike marks, and 0 for WINS.
 */
fun BPScoreMarks.getMarkSortOrder(): Int = when (this) {
    BPScoreMarks.DURATION -> -1
    BPScoreMarks.REPS,
    BPScoreMarks.CUES,
    BPScoreMarks.HITS,
        -> 1

    BPScoreMarks.AVR_REACTION_TIME,
    BPScoreMarks.TOTAL_REACTION_TIME,
    BPScoreMarks.AVG_REP_TIME,
    BPScoreMarks.TIMEOUT_MISS,
    BPScoreMarks.STRIKES,
        -> -1

    else -> 0
}

fun List<BPScoreMarks>.buildScoreModels(
    result: BPPlayerResult?, contentId: String, victoryRound: Boolean,
): List<PlayerScoreModel.ScoreModel> = mapNotNull { SCORE_MARK ->
    val score: Int? = when (SCORE_MARK) {
        BPScoreMarks.HITS -> result?.results?.hits
        BPScoreMarks.AVR_REACTION_TIME -> result?.results?.avgReactionTime
        BPScoreMarks.TOTAL_REACTION_TIME -> result?.results?.totalReactionTime
        BPScoreMarks.AVG_REP_TIME -> result?.results?.avgRepTime
        BPScoreMarks.REPS -> result?.results?.reps
        BPScoreMarks.DURATION -> result?.results?.duration
        BPScoreMarks.TIMEOUT_MISS -> result?.results?.timeoutMisses
        BPScoreMarks.CUES -> result?.results?.cues
        BPScoreMarks.STRIKES -> result?.results?.strikes
        // Outside a victory round WINS yields null, which makes scoreValue null, so the mark is
        // dropped.
        BPScoreMarks.WINS -> if (victoryRound) result?.results?.wins else null
    }
    // Reaction-time marks with a null or 0 score show "-". Any other null score shows "0" in a
    // victory round and is dropped otherwise. A plain count is grouped in US format, so 1234 hits
    // becomes "1,234".
    val scoreValue = if ((score == null || score == 0) &&
        (SCORE_MARK == BPScoreMarks.TOTAL_REACTION_TIME || SCORE_MARK == BPScoreMarks.AVR_REACTION_TIME)
    ) "-"
    else if (score == null) {
        if (victoryRound) "0" else null
    } else {
        if (SCORE_MARK == BPScoreMarks.DURATION) AppUtils.formatTimeHms(score.toLong())
        else if (SCORE_MARK == BPScoreMarks.TOTAL_REACTION_TIME) AppUtils.formatSeconds(score.toLong())
        else if (SCORE_MARK == BPScoreMarks.CUES) result?.results?.levelShuttle ?: ""
        else String.format(Locale.US, "%,d", score)
    }
    // A null scoreValue makes mapNotNull skip this mark.
    scoreValue?.let {
        PlayerScoreModel.ScoreModel(
            headlineRes = SCORE_MARK.getMarkLabelRes(contentId),
            value = it,
            intValue = score
        )
    }
}

// The same rules called with the mark as an argument, as the benchmark's view model calls them.
@JvmName("markLabelRes") fun getMarkLabelRes(mark: BPScoreMarks, guid: String?): Int = mark.getMarkLabelRes(guid)

@JvmName("markSortOrder") fun getMarkSortOrder(mark: BPScoreMarks): Int = mark.getMarkSortOrder()

@JvmName("scoreModelsOf") fun buildScoreModels(
    marks: List<BPScoreMarks>, result: BPPlayerResult?, contentId: String, victoryRound: Boolean,
): List<PlayerScoreModel.ScoreModel> = marks.buildScoreModels(result, contentId, victoryRound)
