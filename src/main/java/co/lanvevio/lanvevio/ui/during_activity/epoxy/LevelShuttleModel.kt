/*
 * Stores the reached, previous and benchmark levels as min and max pairs through put. The setters
 * carry a set prefix that the keys drop.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The level and shuttle a player reached in a levels test, beside the previous result and the benchmark. */
class LevelShuttleModel : ResultRowModel<LevelShuttleModel>() {
    /**
     * minLevel here and levelMin below are different keys.
     */
    fun setMinLevel(value: Any?) = put("minLevel", value)
    fun setLevelMin(value: Any?) = put("levelMin", value)
    fun setLevelMax(value: Any?) = put("levelMax", value)
    fun setPreviousLevelMin(value: Any?) = put("previousLevelMin", value)
    fun setPreviousLevelMax(value: Any?) = put("previousLevelMax", value)
    fun setBenchmarkMin(value: Any?) = put("benchmarkMin", value)
    fun setBenchmarkMax(value: Any?) = put("benchmarkMax", value)
    fun setHasPersonalBest(value: Any?) = put("hasPersonalBest", value)
}
