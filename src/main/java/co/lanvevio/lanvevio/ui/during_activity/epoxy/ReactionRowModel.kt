/*
 * Builds a reaction row where reaction, time and benchmark read as seconds, and hasPersonalBest
 * shows its label only when it is true. test, index, color, stable and last are kept for equality
 * but never shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R

/** One reaction of a timed test: its time, the previous time at that position and the benchmark. */
class ReactionRowModel : ResultRowModel<ReactionRowModel>() {
    // The time is the previous time at this position.
    override val labels get() = LABELS + ("time" to R.string.result_previous)

    /**
     * setReaction accepts a Reaction or a number; either is shown through its time in seconds.
     */
    fun setReaction(value: Any?) = put("reaction", value)
    fun setTest(value: Any?) = put("test", value)
    fun setIndex(value: Any?) = put("index", value)
    fun setColor(value: Any?) = put("color", value)
    fun setTime(value: Any?) = put("time", value)
    fun setBenchmark(value: Any?) = put("benchmark", value)
    fun setHasPersonalBest(value: Any?) = put("hasPersonalBest", value)
    fun setStable(value: Any?) = put("stable", value)
    fun setLast(value: Any?) = put("last", value)
}
