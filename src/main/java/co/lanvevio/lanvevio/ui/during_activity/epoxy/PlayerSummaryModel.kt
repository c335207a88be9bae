/*
 * Builds a summary row where timeScoreValue, counter and timeoutTime all read as seconds under
 * their labels. isProUser is never shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R

/** A test player's total time against the reference and the last time. */
class PlayerSummaryModel : ResultRowModel<PlayerSummaryModel>() {
    // The counter is the benchmark time, the timeout time the previous total.
    override val labels get() = LABELS + mapOf("counter" to R.string.result_benchmark, "timeoutTime" to R.string.result_previous)
    /**
     * counter is not in the shared time set, so without this a number would show as its plain
     * toString instead of as seconds.
     */
    override val times get() = TIMES + "counter"

    fun timeScoreValue(value: Any?) = put("timeScoreValue", value)
    fun counter(value: Any?) = put("counter", value)
    fun timeoutTime(value: Any?) = put("timeoutTime", value)
    fun isProUser(value: Any?) = put("isProUser", value)
}
