/*
 * Builds a reaction row where reaction, reactionTime and timeoutTime read as seconds. The other
 * setters store values that are never shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R

/** One reaction of a test player, with the previous and reference times. */
class ReactionItemModel : ResultRowModel<ReactionItemModel>() {
    /**
     * The shared map has no label for timeoutTime, so without this entry that time would give no
     * line even though it is in the time set.
     */
    override val labels get() = LABELS + ("timeoutTime" to R.string.result_benchmark)

    fun reaction(value: Any?) = put("reaction", value)
    fun isInLevelSummary(value: Any?) = put("isInLevelSummary", value)
    fun reactionTime(value: Any?) = put("reactionTime", value)
    fun timeoutTime(value: Any?) = put("timeoutTime", value)
    fun isProUser(value: Any?) = put("isProUser", value)
    fun reactionColor(value: Any?) = put("reactionColor", value)
    fun showGameToAllStyle(value: Any?) = put("showGameToAllStyle", value)
    fun test(value: Any?) = put("test", value)
    fun index(value: Any?) = put("index", value)
}
