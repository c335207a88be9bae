package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A test player's total time against the reference and the last time. */
class PlayerSummaryModel : ResultRowModel<PlayerSummaryModel>() {
    fun timeScoreValue(value: Any?) = put("timeScoreValue", value)
    fun counter(value: Any?) = put("counter", value)
    fun timeoutTime(value: Any?) = put("timeoutTime", value)
    fun isProUser(value: Any?) = put("isProUser", value)
}
