/*
 * Builds a stats row where timeoutMisses, goal, progress and subtitle read under their labels and
 * the titleRes resource reads alone. labelRes and unitRes only supply labels for other values.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The statistics of a levels test: progress through the level, the goal, the distance or frequency, and the strikes. */
class TestStatsModel : ResultRowModel<TestStatsModel>() {
    /**
     * This replaces the base source for value, so value reads under labelRes instead of
     * startLevelText, and timeoutText reads under unitRes. If that resource is unset or 0, neither
     * line appears.
     */
    override val labelNames get() = LABEL_NAMES + mapOf("value" to "labelRes", "timeoutText" to "unitRes")

    fun setTimeoutAllowed(value: Any?) = put("timeoutAllowed", value)
    fun setTimeoutMisses(value: Any?) = put("timeoutMisses", value)
    fun setGoal(value: Any?) = put("goal", value)
    fun setProgress(value: Any?) = put("progress", value)
    fun setTitleRes(value: Any?) = put("titleRes", value)
    fun setSubtitle(value: Any?) = put("subtitle", value)
    fun setLabelRes(value: Any?) = put("labelRes", value)
    fun setValue(value: Any?) = put("value", value)
    fun setUnitRes(value: Any?) = put("unitRes", value)
    fun setTimeoutText(value: Any?) = put("timeoutText", value)
}
