/*
 * Fills a player's score row: each setter hands its value to put under a key spelled like the
 * setter. Nothing is checked here, so the type each key holds is up to the caller.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A player's score: hits, average time, timeout misses and repetitions. */
class IncludedItemBinding : ResultRowModel<IncludedItemBinding>() {
    fun hits(value: Any?) = put("hits", value)
    fun itemTitle(value: Any?) = put("itemTitle", value)
    fun showHitAsMain(value: Any?) = put("showHitAsMain", value)
    fun avgTime(value: Any?) = put("avgTime", value)
    fun timeoutMisses(value: Any?) = put("timeoutMisses", value)
    fun showTOverload(value: Any?) = put("showTOverload", value)
    fun activityLengthType(value: Any?) = put("activityLengthType", value)
    fun isRepetitionLevelItem(value: Any?) = put("isRepetitionLevelItem", value)
    /**
     * reps, repsBonusMultiplier, lightsOutCount, repeatsCount and activityLengthType use the same
     * keys as AllAtOnceModel's setters.
     */
    fun reps(value: Any?) = put("reps", value)
    fun repsBonusMultiplier(value: Any?) = put("repsBonusMultiplier", value)
    fun lightsOutCount(value: Any?) = put("lightsOutCount", value)
    fun repeatsCount(value: Any?) = put("repeatsCount", value)
    fun showAvgTimeEnlarged(value: Any?) = put("showAvgTimeEnlarged", value)
    fun repsAvgTime(value: Any?) = put("repsAvgTime", value)
    fun showHitsTimeEnlarged(value: Any?) = put("showHitsTimeEnlarged", value)
}
