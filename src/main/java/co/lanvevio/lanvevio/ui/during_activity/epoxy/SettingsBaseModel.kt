/*
 * Builds a player's cue row in which pairs such as colors and setColors, cues and setCues, or reps
 * and setReps write the same key. The later call wins, but the line keeps the first call's place.
 * Only player, name and cycleResult read alone, and cues, level, bonusLevel, reps, steps and bonus
 * read under labels. Colour maps, pid, repeating and the remaining flags are stored but never
 * shown.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** A player's visual cues: the colours shown and how often. */
class SettingsBaseModel : ResultRowModel<SettingsBaseModel>() {
    fun player(value: Any?) = put("player", value)
    fun colorsMap(value: Any?) = put("colorsMap", value)
    fun colors(value: Any?) = put("colors", value)
    fun pid(value: Any?) = put("pid", value)
    fun cues(value: Any?) = put("cues", value)
    fun cycleResult(value: Any?) = put("cycleResult", value)
    fun level(value: Any?) = put("level", value)
    fun bonusLevel(value: Any?) = put("bonusLevel", value)
    fun isRepetitionLevelItem(value: Any?) = put("isRepetitionLevelItem", value)
    fun reps(value: Any?) = put("reps", value)
    fun repsBonusMultiplier(value: Any?) = put("repsBonusMultiplier", value)
    fun setName(value: Any?) = put("name", value)
    fun setColorCues(value: Any?) = put("colorCues", value)
    fun setColors(value: Any?) = put("colors", value)
    fun setPid(value: Any?) = put("pid", value)
    fun setCues(value: Any?) = put("cues", value)
    fun setSteps(value: Any?) = put("steps", value)
    fun setBonus(value: Any?) = put("bonus", value)
    fun setRepeating(value: Any?) = put("repeating", value)
    fun setReps(value: Any?) = put("reps", value)
    fun setUnitValue(value: Any?) = put("unitValue", value)
    fun setCycleMode(value: Any?) = cycleResult(value)
}
