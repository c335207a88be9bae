/*
 * Each setter passes its value, of any type or null, to the inherited put under a fixed key named
 * after the statistic. The model therefore keeps its statistics as keyed values rather than typed
 * fields, and the key string is the only link between a setter and the value stored.
 */
package co.lanvevio.lanvevio.ui.score_history

import co.lanvevio.lanvevio.ui.during_activity.epoxy.ResultRowModel

/** A player's statistics in a saved score: hits, reps, times, misses and strikes. */
class PlayerStatsModel : ResultRowModel<PlayerStatsModel>() {
    fun setHits(value: Any?) = put("hits", value)
    fun setShowReactionTimes(value: Any?) = put("showReactionTimes", value)
    fun setReactionTimes(value: Any?) = put("reactionTimes", value)
    fun setTimeoutEnabled(value: Any?) = put("timeoutEnabled", value)
    fun setShowTimes(value: Any?) = put("showTimes", value)
    fun setRepTimes(value: Any?) = put("repTimes", value)
    fun setTimeoutMisses(value: Any?) = put("timeoutMisses", value)
    fun setReps(value: Any?) = put("reps", value)
    fun setUnitValue(value: Any?) = put("unitValue", value)
    fun setLightOuts(value: Any?) = put("lightOuts", value)
    fun setRepeats(value: Any?) = put("repeats", value)
    fun setStrikes(value: Any?) = put("strikes", value)
    fun setStrikeOuts(value: Any?) = put("strikeOuts", value)
}
