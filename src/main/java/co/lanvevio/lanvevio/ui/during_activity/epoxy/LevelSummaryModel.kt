package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R

/** A levels test result against the previous result and the benchmark. */
class LevelSummaryModel : ResultRowModel<LevelSummaryModel>() {
    // The level and its shuttle are the benchmark's; the current shuttle is the player's own.
    override val labels get() = LABELS + ("level" to R.string.result_benchmark) +
        ("levelMax" to R.string.result_benchmark_shuttle) + ("currentLevelMax" to R.string.result_shuttle)

    fun type(value: Any?) = put("type", value)
    fun currentLevel(value: Any?) = put("currentLevel", value)
    fun currentLevelMax(value: Any?) = put("currentLevelMax", value)
    fun previousLevel(value: Any?) = put("previousLevel", value)
    fun previousLevelMax(value: Any?) = put("previousLevelMax", value)
    fun level(value: Any?) = put("level", value)
    fun levelMax(value: Any?) = put("levelMax", value)
    fun isProUser(value: Any?) = put("isProUser", value)
}
