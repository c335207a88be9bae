/*
 * Maps score marks to the community values on the benchmark screen. Each value carries a string
 * resource and a drawable resource for its title and icon.
 */
package community

import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPScoreMarks

/** A community value shown on the benchmark screen: its title, icon and the score mark it comes from. */
enum class CommunityType(val titleRes: Int, val iconRes: Int) {
    /**
     * Count-like values use the flag icon, and the time-based values use the clock icon.
     */
    HITS(R.string.score_hits, R.drawable.ic_flag_filled_12_white),
    AVR_REACTION_TIME(R.string.score_avg_reaction_time, R.drawable.ic_action_clock),
    TOTAL_REACTION_TIME(R.string.score_total_reaction_time, R.drawable.ic_action_clock),
    AVG_REP_TIME(R.string.score_avg_rep_time, R.drawable.ic_action_clock),
    REPS(R.string.score_reps, R.drawable.ic_flag_filled_12_white),
    DURATION(R.string.score_duration, R.drawable.ic_action_clock),
    // The title takes the fitness test's name.
    LEVEL_SHUTTLE(R.string.bench_community_level_shuttle, R.drawable.ic_flag_filled_12_white);

    /**
     * A null mark also falls into the else branch, so callers get null for both missing marks and
     * marks without a community value.
     */
    companion object {
        /** Strikes, timeout misses and wins have no community value. */
        fun fromScoreMarks(mark: BPScoreMarks?): CommunityType? = when (mark) {
            BPScoreMarks.HITS -> HITS
            BPScoreMarks.AVR_REACTION_TIME -> AVR_REACTION_TIME
            BPScoreMarks.TOTAL_REACTION_TIME -> TOTAL_REACTION_TIME
            BPScoreMarks.AVG_REP_TIME -> AVG_REP_TIME
            BPScoreMarks.REPS -> REPS
            BPScoreMarks.DURATION -> DURATION
            // CUES is the one mark that maps to an entry with a different name.
            BPScoreMarks.CUES -> LEVEL_SHUTTLE
            else -> null
        }
    }
}
