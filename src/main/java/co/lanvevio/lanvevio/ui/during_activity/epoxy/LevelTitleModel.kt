/*
 * Builds a level row whose level, levelSteps and levelLength read under the resource held in their
 * matching TextId value. Only level falls back to a default label, and isClassicTest never shows.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

/** The level a test player reached. */
class LevelTitleModel : ResultRowModel<LevelTitleModel>() {
    fun level(value: Any?) = put("level", value)
    fun levelTextId(value: Any?) = put("levelTextId", value)
    fun isClassicTest(value: Any?) = put("isClassicTest", value)
    fun levelSteps(value: Any?) = put("levelSteps", value)
    fun levelStepsTextId(value: Any?) = put("levelStepsTextId", value)
    fun levelLength(value: Any?) = put("levelLength", value)
    fun levelLengthTextId(value: Any?) = put("levelLengthTextId", value)
}
