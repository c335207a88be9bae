/*
 * Builds a row where timeTaken, benchmark and previousTime read as seconds under their labels, and
 * hasPersonalBest shows its label only when it is true.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A test's total time, beside the previous time and the benchmark. */
class TotalTimeModel : ResultRowModel<TotalTimeModel>() {
    fun setTimeTaken(value: Any?) = put("timeTaken", value)
    fun setBenchmark(value: Any?) = put("benchmark", value)
    fun setPreviousTime(value: Any?) = put("previousTime", value)
    fun setHasPersonalBest(value: Any?) = put("hasPersonalBest", value)
}
