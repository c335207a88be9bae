/*
 * Builds the closing row, where only cycleResult is read, with no label. setCycleMode writes that
 * same key, and isInTest and showName are never shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The closing row of a player's results, with the cycle result. */
class PlayerControlsBinding : ResultRowModel<PlayerControlsBinding>() {
    fun cycleResult(value: Any?) = put("cycleResult", value)
    fun isInTest(value: Any?) = put("isInTest", value)
    fun setShowName(value: Any?) = put("showName", value)
    fun setCycleMode(value: Any?) = cycleResult(value)
}
