/*
 * Builds a player's header row. The player and cycleResult read alone, and level and bonusLevel
 * read under their labels. isDisqualified reads as its label only when it is true, while colors,
 * isLive, isTargetEnabled and isInTest are stored but never shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The header of a player's results: name, colours, level and the cycle result. */
class PlayerHeaderModel : ResultRowModel<PlayerHeaderModel>() {
    fun player(value: Any?) = put("player", value)
    fun isTargetEnabled(value: Any?) = put("isTargetEnabled", value)
    fun colors(value: Any?) = put("colors", value)
    fun cycleResult(value: Any?) = put("cycleResult", value)
    fun level(value: Any?) = put("level", value)
    fun bonusLevel(value: Any?) = put("bonusLevel", value)
    fun isLive(value: Any?) = put("isLive", value)
    fun isDisqualified(value: Any?) = put("isDisqualified", value)
    fun isInTest(value: Any?) = put("isInTest", value)
}
