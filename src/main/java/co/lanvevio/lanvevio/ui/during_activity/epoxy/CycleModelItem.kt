/*
 * Fills a levels test summary row through put, one key per setter spelled like the setter.
 * labelNames has a getter, so it is rebuilt from LABEL_NAMES on each read.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The summary line of a levels test cycle. */
class CycleModelItem : ResultRowModel<CycleModelItem>() {
    // The start level text names the value here, not the start level.
    override val labelNames get() = LABEL_NAMES - "startLevel"

    fun counter(value: Any?) = put("counter", value)
    fun timeoutMisses(value: Any?) = put("timeoutMisses", value)
    fun scoreRowTitle(value: Any?) = put("scoreRowTitle", value)
    fun scoreRowValue(value: Any?) = put("scoreRowValue", value)
    fun scoreRowHintTextId(value: Any?) = put("scoreRowHintTextId", value)
    /**
     * startLevel and startLevelText fill separate keys; only startLevel's entry is removed from
     * labelNames.
     */
    fun startLevel(value: Any?) = put("startLevel", value)
    fun startLevelText(value: Any?) = put("startLevelText", value)
    fun value(value: Any?) = put("value", value)
    fun timeoutText(value: Any?) = put("timeoutText", value)
    fun timeoutMarks(value: Any?) = put("timeoutMarks", value)
}
