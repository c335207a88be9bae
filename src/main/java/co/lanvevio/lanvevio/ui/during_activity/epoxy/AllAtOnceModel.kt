/*
 * Each setter passes its value to put under a key spelled like the setter. The values are untyped,
 * so the caller decides what each key holds.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** All-at-once progress: pods out and repetitions done. */
class AllAtOnceModel : ResultRowModel<AllAtOnceModel>() {
    fun lightsOutCount(value: Any?) = put("lightsOutCount", value)
    fun repeatsCount(value: Any?) = put("repeatsCount", value)
    fun repsLimitCount(value: Any?) = put("repsLimitCount", value)
    fun reps(value: Any?) = put("reps", value)
    fun repsBonusMultiplier(value: Any?) = put("repsBonusMultiplier", value)
    fun activityLengthType(value: Any?) = put("activityLengthType", value)
    fun isInCycleRecovery(value: Any?) = put("isInCycleRecovery", value)
}
