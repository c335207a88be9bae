/*
 * Builds a player's score row where the name and cycleMode read alone and bonus and steps read
 * under their labels. showName, timeoutWarning and colors are kept in values, and so count for
 * equality, but are never shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A player's name row in a test result, with the personal best mark and the strikes warning. */
class PlayerScoreModel : ResultRowModel<PlayerScoreModel>() {
    fun setShowName(value: Any?) = put("showName", value)
    fun setName(value: Any?) = put("name", value)
    fun setTimeoutWarning(value: Any?) = put("timeoutWarning", value)
    fun setCycleMode(value: Any?) = put("cycleMode", value)
    fun setBonus(value: Any?) = put("bonus", value)
    fun setSteps(value: Any?) = put("steps", value)
    fun setColors(value: List<Any?>?) = put("colors", value)
}
