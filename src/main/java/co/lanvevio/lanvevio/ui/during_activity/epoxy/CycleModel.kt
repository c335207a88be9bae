/*
 * Collects a cycle header's values through put and wires taps to a CycleListener. The set-prefixed
 * setters forward to the shorter ones, so both kinds of caller fill the same keys; setWinnerFlag,
 * for one, fills shouldShow.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/**
 * The header of a cycle's results: its number, time, result and winners. Tapping it opens or
 * closes the cycle's rows.
 */
class CycleModel : ResultRowModel<CycleModel>() {
    private var listener: CycleListener? = null

    fun isTest(value: Any?) = put("isTest", value)
    fun showTimer(value: Any?) = put("showTimer", value)
    fun headerCycle(value: Any?) = put("headerCycle", value)
    fun cycleDuration(value: Any?) = put("cycleDuration", value)
    fun colors(value: Any?) = put("colors", value)
    fun isPersonalBest(value: Any?) = put("isPersonalBest", value)
    fun isCompleted(value: Any?) = put("isCompleted", value)
    fun cycleResult(value: Any?) = put("cycleResult", value)
    fun winner(value: Any?) = put("winner", value)
    fun shouldShow(value: Any?) = put("shouldShow", value)

    fun cycleItemListener(listener: CycleListener) = apply {
        this.listener = listener
        // The lambda reads the values at each tap, not when they are set, so later calls change
        // what is reported. A missing or non-Int headerCycle reports cycle 0, and anything but
        // true under shouldShow reports false.
        onClick = { this.listener?.onCycleToggled(values["shouldShow"] == true, values["headerCycle"] as? Int ?: 0) }
    }
    fun setId(value: Int) = apply { id(value.toLong()) }
    fun setCycleNumber(value: Int) = headerCycle(value)
    fun setDuration(value: Long) = cycleDuration(value)
    fun setCycleMode(value: CycleMode) = cycleResult(value)
    fun setTest(value: Boolean) = isTest(value)
    fun setPersonalBest(value: Boolean) = isPersonalBest(value)
    /**
     * bestCycle has no short setter; only setBestCycle fills it.
     */
    fun setBestCycle(value: Boolean) = put("bestCycle", value)
    fun setWinnerNames(value: List<String>) = winner(value)
    fun setWinnerFlag(value: Boolean) = shouldShow(value)
    fun setCycleColors(value: List<Any?>?) = colors(value)
    fun setCycleListener(listener: CycleListener) = cycleItemListener(listener)
}
