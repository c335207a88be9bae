/*
 * Builds a reactions row where reactions show as a comma list of seconds and timeout and
 * hitTimeout read as seconds under the timeout label. counter and reactionCount are not shown, and
 * setOnGraphClick sets the tap.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A player's reactions, hit by hit. */
class ReactionListModel : ResultRowModel<ReactionListModel>() {
    fun reactions(value: Any?) = put("reactions", value)
    fun counter(value: Any?) = put("counter", value)
    fun timeout(value: Any?) = put("timeout", value)
    fun setReactions(value: Any?) = put("reactions", value)
    fun setReactionCount(value: Any?) = put("reactionCount", value)
    fun setHitTimeout(value: Any?) = put("hitTimeout", value)
    fun setOnGraphClick(click: () -> Unit) = setOnClick(click)
}
