/*
 * Builds a score row where scoreRowValue reads under the resource in scoreRowTitle and is dropped
 * without one. The hint resource reads alone, startLevel takes its label from startLevelText, and
 * timeoutMisses uses its own label.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The score line of a levels test. */
class ScoreRowModel : ResultRowModel<ScoreRowModel>() {
    fun counter(value: Any?) = put("counter", value)
    fun scoreRowTitle(value: Any?) = put("scoreRowTitle", value)
    fun scoreRowValue(value: Any?) = put("scoreRowValue", value)
    fun scoreRowHintTextId(value: Any?) = put("scoreRowHintTextId", value)
    fun timeoutMisses(value: Any?) = put("timeoutMisses", value)
    fun showTOverload(value: Any?) = put("showTOverload", value)
    fun startLevelText(value: Any?) = put("startLevelText", value)
    fun startLevel(value: Any?) = put("startLevel", value)
}
