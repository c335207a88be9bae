/*
 * Models each row of the activity-preparation settings list as a SettingItem variant. A variant
 * wraps the NumericSetting or EnumSetting it edits, wraps a plain count, or is a data-free layout
 * row. Three companion factories build items and return null when the needed setting is absent or
 * the key is not handled: fromType looks a SettingType up in ActivitySettings, fromEnumSettings
 * picks a variant by the EnumSetting's own type, and fromTestKey builds test titles and level or
 * hit counts from string keys. A built item is read by toState for its SettingsUI shape, and by
 * titles, getValueText, summaryText, getIconName, getDescription and getSettingType for texts,
 * icons and its type key. Items keep no state of their own, so every text is read from the wrapped
 * settings at the moment it is asked for.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import app.activity.BaseParticipant
import app.activity.ManagedPlayer
import app.activity.Multiplier
import app.activity.TeamDeepLink as Team
import app.activity2.ActivityItem
import app.activity2.TestCategory
import app.gating.AppUtils
import app.workout.engine.EngineType
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import common.Pair2

/**
 * The variants fall into data-free singletons, rows holding an Int or a title, and rows wrapping
 * one or two settings. The methods below dispatch on the concrete variant with when/is chains, so
 * a new variant needs a branch in each method that should know about it. Otherwise it falls to the
 * else results: a Separator state, empty titles and value text, and null for the rest.
 */
sealed class SettingItem {
    /**
     * toState maps the six singletons to fixed states: BlankItem to a new Selection, NoneItem to
     * Empty, OtherItem to Footer, PlaceholderItem to Reset, SpacerItem to Loading and UnknownItem
     * to Separator. Every text, icon and type method gives them an empty or null result.
     */
    object BlankItem : SettingItem()
    object UnknownItem : SettingItem()
    object NoneItem : SettingItem()
    object SpacerItem : SettingItem()
    object OtherItem : SettingItem()
    object PlaceholderItem : SettingItem()

    /**
     * fromTestKey builds this with enabled set to false. toState passes both fields to
     * SettingsUI.Title, while titles and getValueText give it empty text through their else
     * branches.
     */
    class TitleItem(val title: String, val enabled: Boolean) : SettingItem()

    /**
     * Both lists default to a fresh ArrayList per instance, because Kotlin evaluates default
     * arguments on each call. group has no default, so callers must always supply it. No method
     * here has a branch for ItemGroup, so toState reaches its else branch and the text methods
     * give empty or null results.
     */
    class ItemGroup(
        val items: MutableList<SettingItem> = ArrayList(),
        val children: MutableList<SettingItem> = ArrayList(),
        val group: Multiplier?
    ) : SettingItem()

    /**
     * toState turns this into SettingsUI.Value, while ValueItem below becomes
     * SettingsUI.PodNumber. Neither has a title, icon or setting type.
     */
    class CountItem(val value: Int) : SettingItem()
    class ValueItem(val value: Int) : SettingItem()

    /**
     * Built by fromEnumSettings for TYPE_PLAYER. The participant held in its setting decides both
     * the icon chosen in getIconName and the name shown by getValueText.
     */
    class PlayerItem(val settings: EnumSetting) : SettingItem()
    class PlayerDetailsItem(val settings: EnumSetting) : SettingItem()
    /**
     * forTeams is copied from ActivitySettings.forTeams by fromType. titles treats null the same
     * as false, so a null flag shows the player wording.
     */
    class PlayersItem(val settings: NumericSetting, val forTeams: Boolean?) : SettingItem()
    class PodsItem(val settings: NumericSetting, val forTeams: Boolean?) : SettingItem()
    class PodsPerPlayerItem(val settings: NumericSetting, val forTeams: Boolean?) : SettingItem()
    class ColorsItem(val settings: EnumSetting) : SettingItem()
    class ColorsPerPlayerItem(val settings: NumericSetting, val forTeams: Boolean?) : SettingItem()
    class DistractingPodsItem(val settings: NumericSetting) : SettingItem()
    class DistractingColorsCountItem(val settings: NumericSetting) : SettingItem()
    class DistractingPodsColorItem(val settings: EnumSetting) : SettingItem()
    class StationsItem(val settings: NumericSetting) : SettingItem()
    /**
     * delaySettings comes from the TYPE_DELAY_CYCLES setting, either the editable one or a fixed
     * engine setting built by findFixedNumeric. titles uses it for the rest text when called for a
     * test.
     */
    class CyclesItem(val settings: NumericSetting, val delaySettings: NumericSetting) : SettingItem()
    class DelayCyclesItem(val settings: NumericSetting) : SettingItem()
    class StepsItem(val settings: NumericSetting) : SettingItem()
    class DurationItem(val settings: NumericSetting) : SettingItem()
    class HitCountItem(val settings: NumericSetting) : SettingItem()
    class RepetitionsItem(val settings: NumericSetting) : SettingItem()
    class StrikesItem(val settings: NumericSetting) : SettingItem()
    class LightsOutTimeoutItem(val settings: NumericSetting) : SettingItem()
    class LightsOutTimeoutCornerPodsItem(val settings: NumericSetting) : SettingItem()
    class LightsOutTimeoutHomeBasePodItem(val settings: NumericSetting) : SettingItem()
    class LightDelayTimeFixedItem(val settings: NumericSetting) : SettingItem()
    class LightDelayTimeFixedCornerPodsItem(val settings: NumericSetting) : SettingItem()
    class LightDelayTimeFixedHomeBasePodItem(val settings: NumericSetting) : SettingItem()
    /**
     * Both settings are numeric dependents of the same LIGHT_DELAY_TIME enum setting. toState
     * hands them to one SettingsChange state, so a delay range is shown as a single row.
     */
    class LightDelayTimeFromItem(val fromSettings: NumericSetting, val toSettings: NumericSetting) : SettingItem()
    /**
     * These corner-pod and home-base-pod range rows work the same way as LightDelayTimeFromItem,
     * each reading its pair from its own enum setting.
     */
    class LightDelayTimeRandomFromCornerPodsItem(val fromSettings: NumericSetting, val toSettings: NumericSetting) : SettingItem()
    class LightDelayTimeRandomFromHomeBasePodItem(val fromSettings: NumericSetting, val toSettings: NumericSetting) : SettingItem()

    /**
     * These rows wrap choice settings. When fixed they show a read-only value; otherwise toState
     * shows a toggle. The ones that own numeric dependents also feed summaryText.
     */
    class CompetitionModeItem(val settings: EnumSetting) : SettingItem()
    class ActivityLengthItem(val settings: EnumSetting) : SettingItem()
    class LightDelayTimeItem(val settings: EnumSetting) : SettingItem()
    class LightsOutTypeItem(val settings: EnumSetting) : SettingItem()
    class StrikeOutTypeItem(val settings: EnumSetting) : SettingItem()
    class LightsOutTypeCornerPodsItem(val settings: EnumSetting) : SettingItem()
    class LightsOutTypeHomeBasePodItem(val settings: EnumSetting) : SettingItem()
    class LightDelayTimeCornerPodsItem(val settings: EnumSetting) : SettingItem()
    class HomeBasePodColorItem(val settings: EnumSetting) : SettingItem()
    class LightDelayTimeHomeBasePodItem(val settings: EnumSetting) : SettingItem()
    class StepPodSelectorItem(val settings: EnumSetting) : SettingItem()
    class StepPodColorItem(val settings: EnumSetting) : SettingItem()

    /**
     * In this class these two are built only by fromTestKey. Their value is a plain count used in
     * the "N Levels" and "N Hits" titles.
     */
    class LevelsItem(val value: Int) : SettingItem()
    class HitsItem(val value: Int) : SettingItem()

    companion object {
        // Copy of the engine's numeric setting carrying the activity's fixed value; null when no fixed value is set.
        private fun findFixedNumeric(activitySettings: ActivitySettings, type: SettingType): NumericSetting? {
            // A missing engine entry returns null before the fixed map is read.
            val item = activitySettings.engineSettings.numericSettings[type]?.let { NumericSetting(it) } ?: return null
            // The fixed map is keyed by the type's string form. A value that is not an Int fails
            // the safe cast, so the result is null and the caller drops the row rather than
            // showing an unfixed one.
            return (activitySettings.fixed[type.stringType] as? Int)?.let {
                item.setFixedValue(it)
                item
            }
        }

        // Top-level types are read from numericSettings or enumSettings under their own type.
        // Dependent numeric types are read from numericDependents of the enum setting that owns
        // them, so DURATION resolves only when the ACTIVITY_LENGTH_TYPE setting exists and lists a
        // DURATION dependent. A null type or any unlisted type reaches else and gives null.
        fun fromType(type: SettingType?, activitySettings: ActivitySettings): SettingItem? {
            return when (type) {
                SettingType.TYPE_PODS -> activitySettings.numericSettings[type]?.let { PodsItem(it, activitySettings.forTeams) }
                SettingType.TYPE_PLAYERS -> activitySettings.numericSettings[type]?.let { PlayersItem(it, activitySettings.forTeams) }
                SettingType.TYPE_STATIONS -> activitySettings.numericSettings[type]?.let { StationsItem(it) }
                // The cycles row needs both the cycles setting and a delay setting. The editable
                // delay is preferred, and the fixed engine value is the fallback. If neither
                // exists, the whole row is null even though the cycles setting is present.
                SettingType.TYPE_CYCLES -> {
                    val item =
                        activitySettings.numericSettings[type] ?: return null
                    val delayCycles = activitySettings.numericSettings[SettingType.TYPE_DELAY_CYCLES] ?: findFixedNumeric(activitySettings,
                        SettingType.TYPE_DELAY_CYCLES) ?: return null
                    return CyclesItem(item, delayCycles)
                }
                // DELAY_CYCLES also gets its own row here, but only when it is editable. A
                // fixed-only delay appears solely inside CyclesItem.
                SettingType.TYPE_DELAY_CYCLES -> activitySettings.numericSettings[type]?.let { DelayCyclesItem(it) }
                SettingType.TYPE_DISTRACTING_PODS -> activitySettings.numericSettings[type]?.let { DistractingPodsItem(it) }
                SettingType.TYPE_DISTRACTING_COLORS_COUNT -> activitySettings.numericSettings[type]?.let { DistractingColorsCountItem(it) }
                SettingType.TYPE_COLORS_PER_PLAYER -> activitySettings.numericSettings[type]?.let { ColorsPerPlayerItem(it, activitySettings.forTeams) }
                SettingType.TYPE_PODS_PER_PLAYER -> activitySettings.numericSettings[type]?.let { PodsPerPlayerItem(it, activitySettings.forTeams) }
                SettingType.TYPE_STEPS -> activitySettings.numericSettings[type]?.let { StepsItem(it) }
                // DURATION, HIT_COUNT and REPETITIONS share ACTIVITY_LENGTH_TYPE as parent, and
                // each resolves to null when that parent is missing or does not list it.
                SettingType.TYPE_DURATION -> activitySettings.enumSettings[SettingType.TYPE_ACTIVITY_LENGTH_TYPE]?.numericDependents?.get(type)?.let { DurationItem(it) }
                SettingType.TYPE_HIT_COUNT -> activitySettings.enumSettings[SettingType.TYPE_ACTIVITY_LENGTH_TYPE]?.numericDependents?.get(type)?.let { HitCountItem(it) }
                SettingType.TYPE_REPETITIONS -> activitySettings.enumSettings[SettingType.TYPE_ACTIVITY_LENGTH_TYPE]?.numericDependents?.get(type)?.let { RepetitionsItem(it) }
                // STRIKES hangs off STRIKE_OUT_TYPE, LIGHTS_OUT_TIMEOUT off LIGHTS_OUT_TYPE, and
                // LIGHT_DELAY_TIME_FIXED off LIGHT_DELAY_TIME.
                SettingType.TYPE_STRIKES -> activitySettings.enumSettings[SettingType.TYPE_STRIKE_OUT_TYPE]?.numericDependents?.get(type)?.let { StrikesItem(it) }
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT -> activitySettings.enumSettings[SettingType.TYPE_LIGHTS_OUT_TYPE]?.numericDependents?.get(type)?.let { LightsOutTimeoutItem(it) }
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED -> activitySettings.enumSettings[SettingType.TYPE_LIGHT_DELAY_TIME]?.numericDependents?.get(type)?.let { LightDelayTimeFixedItem(it) }
                // The range row is built from the FROM type and needs the matching TO dependent on
                // the same parent; if either is missing the result is null. The TO type has no
                // branch of its own, so asking for it reaches else and gives null, which keeps a
                // range from producing two rows.
                SettingType.TYPE_LIGHT_DELAY_TIME_FROM -> {
                    val delaySettings = activitySettings.enumSettings[SettingType.TYPE_LIGHT_DELAY_TIME] ?: return null
                    val dependent = delaySettings.numericDependents[type] ?: return null
                    return delaySettings.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_TO]?.let { LightDelayTimeFromItem(dependent, it) }
                }
                // Competition mode and the choice settings that own dependents are looked up
                // directly in enumSettings under their own type.
                SettingType.TYPE_COMPETITION_MODE -> activitySettings.enumSettings[type]?.let { CompetitionModeItem(it) }
                SettingType.TYPE_ACTIVITY_LENGTH_TYPE -> activitySettings.enumSettings[type]?.let { ActivityLengthItem(it) }
                SettingType.TYPE_LIGHT_DELAY_TIME -> activitySettings.enumSettings[type]?.let { LightDelayTimeItem(it) }
                SettingType.TYPE_LIGHTS_OUT_TYPE -> activitySettings.enumSettings[type]?.let { LightsOutTypeItem(it) }
                SettingType.TYPE_STRIKE_OUT_TYPE -> activitySettings.enumSettings[type]?.let { StrikeOutTypeItem(it) }
                // This type gives no row here, the same result as the else branch.
                SettingType.TYPE_WHISTLE_BEFORE_CORNERS -> null
                // The corner-pod and home-base-pod variants repeat the plain light settings, each
                // reading from its own parent enum setting.
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS -> activitySettings.enumSettings[SettingType.TYPE_LIGHTS_OUT_TYPE_CORNER_PODS]?.numericDependents?.get(type)?.let { LightsOutTimeoutCornerPodsItem(it) }
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS -> activitySettings.enumSettings[SettingType.TYPE_LIGHT_DELAY_TIME_CORNER_PODS]?.numericDependents?.get(type)?.let { LightDelayTimeFixedCornerPodsItem(it) }
                // Same pattern as the plain range: FROM and RANDOM_TO must both exist under the
                // corner-pods delay setting.
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS -> {
                    val delaySettings = activitySettings.enumSettings[SettingType.TYPE_LIGHT_DELAY_TIME_CORNER_PODS] ?: return null
                    val dependent = delaySettings.numericDependents[type] ?: return null
                    return delaySettings.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_CORNER_PODS]?.let { LightDelayTimeRandomFromCornerPodsItem(dependent, it) }
                }
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD -> activitySettings.enumSettings[SettingType.TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD]?.numericDependents?.get(type)?.let { LightsOutTimeoutHomeBasePodItem(it) }
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD -> activitySettings.enumSettings[SettingType.TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD]?.numericDependents?.get(type)?.let { LightDelayTimeFixedHomeBasePodItem(it) }
                // Same pattern for home base pods: both ends must exist under the home-base delay
                // setting, or the result is null.
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD -> {
                    val delaySettings = activitySettings.enumSettings[SettingType.TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD] ?: return null
                    val dependent = delaySettings.numericDependents[type] ?: return null
                    return delaySettings.numericDependents[SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_HOME_BASE_POD]?.let { LightDelayTimeRandomFromHomeBasePodItem(dependent, it) }
                }
                SettingType.TYPE_LIGHTS_OUT_TYPE_CORNER_PODS -> activitySettings.enumSettings[type]?.let { LightsOutTypeCornerPodsItem(it) }
                SettingType.TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD -> activitySettings.enumSettings[type]?.let { LightsOutTypeHomeBasePodItem(it) }
                SettingType.TYPE_LIGHT_DELAY_TIME_CORNER_PODS -> activitySettings.enumSettings[type]?.let { LightDelayTimeCornerPodsItem(it) }
                SettingType.TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD -> activitySettings.enumSettings[type]?.let { LightDelayTimeHomeBasePodItem(it) }
                else -> null
            }
        }

        // The variant is chosen by the setting's own type, with no lookup in ActivitySettings.
        // Types handled by fromType, such as COMPETITION_MODE, are not listed here and give null.
        fun fromEnumSettings(enumSettings: EnumSetting): SettingItem? {
            return when(enumSettings.type) {
                SettingType.TYPE_PLAYER -> PlayerItem(enumSettings)
                SettingType.TYPE_COLORS -> ColorsItem(enumSettings)
                SettingType.TYPE_DISTRACTING_PODS_COLOR -> DistractingPodsColorItem(enumSettings)
                SettingType.TYPE_HOME_BASE_POD_COLOR -> HomeBasePodColorItem(enumSettings)
                SettingType.TYPE_STEP_POD_SELECTOR -> StepPodSelectorItem(enumSettings)
                SettingType.TYPE_STEP_POD_COLOR -> StepPodColorItem(enumSettings)
                SettingType.TYPE_PLAYER_DETAILS -> PlayerDetailsItem(enumSettings)
                else -> null
            }
        }

        // Keys are matched as exact strings, and an unknown key gives null. The two title keys
        // always produce disabled titles. "levels" yields the number of entries in
        // activity.settings.levels, and only for a test of LEVEL category.
        fun fromTestKey(activity: ActivityItem, key: String): SettingItem? {
            return when (key) {
                "homeBasePodTitle" -> TitleItem("Home Base Pods", false)
                "cornerPodsTitle" -> TitleItem("Corner Pods", false)
                "levels" -> if (activity.isTest && (activity.testType == TestCategory.LEVEL))
                                LevelsItem(activity.settings.levels.size)
                            else null

                "hits" -> if (activity.isTest)
                            // For a test, the hit count is the current pods value for ALL_AT_ONCE
                            // engines and the steps value for SEQUENCE engines. For example, a
                            // SEQUENCE test with 20 steps gives HitsItem(20), which titles shows
                            // as "20 Hits". Any other engine gives null.
                            when (activity.engineType) {
                                EngineType.ALL_AT_ONCE -> HitsItem(activity.getItemValue(SettingType.TYPE_PODS))
                                EngineType.SEQUENCE -> HitsItem(activity.getItemValue(SettingType.TYPE_STEPS))
                                else -> null
                            }
                          else null
                else -> null
            }
        }
    }

    /**
     * Top-level count settings show a read-only SettingsValue when fixed and ToggleWithFlag
     * otherwise, with StepsItem passing true as the extra argument. Choice settings show
     * SettingsValue when fixed and ToggleSettings otherwise. Dependent numeric rows go to
     * ColorSettings whether fixed or not, except DurationItem, which uses ColorPicker. Every
     * branch, else included, produces a state.
     */
    fun toState() : SettingsUI? {
        return when (this) {
            is BlankItem -> SettingsUI.Selection()
            is StationsItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is CyclesItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is PodsItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is PlayersItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is PodsPerPlayerItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is ColorsPerPlayerItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is StepsItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings, true)
            is DistractingPodsItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is DistractingColorsCountItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleWithFlag(this.settings)
            is DelayCyclesItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ColorSettings(this.settings)
            is RepetitionsItem -> SettingsUI.ColorSettings(this.settings)
            is HitCountItem -> SettingsUI.ColorSettings(this.settings)
            is LightsOutTimeoutItem -> SettingsUI.ColorSettings(this.settings)
            is LightsOutTimeoutCornerPodsItem -> SettingsUI.ColorSettings(this.settings)
            is LightsOutTimeoutHomeBasePodItem -> SettingsUI.ColorSettings(this.settings)
            is LightDelayTimeFixedItem -> SettingsUI.ColorSettings(this.settings)
            is LightDelayTimeFixedCornerPodsItem -> SettingsUI.ColorSettings(this.settings)
            is LightDelayTimeFixedHomeBasePodItem -> SettingsUI.ColorSettings(this.settings)
            is CompetitionModeItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is PlayerDetailsItem -> SettingsUI.BatterySettings(this.settings)
            is ColorsItem -> SettingsUI.BlazeSettingsState(this.settings)
            is DistractingPodsColorItem -> SettingsUI.BlazeSettingsState(this.settings)
            is ActivityLengthItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is LightDelayTimeItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is LightDelayTimeCornerPodsItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is LightDelayTimeHomeBasePodItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is LightsOutTypeItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is LightsOutTypeCornerPodsItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is LightsOutTypeHomeBasePodItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is HomeBasePodColorItem -> SettingsUI.BlazeSettingsState(this.settings)
            is StrikeOutTypeItem -> if (this.settings.isFixed) SettingsUI.SettingsValue(this.settings) else SettingsUI.ToggleSettings(this.settings)
            is DurationItem -> SettingsUI.ColorPicker(this.settings)
            is StrikesItem -> SettingsUI.ColorSettings(this.settings)
            is LightDelayTimeFromItem -> SettingsUI.SettingsChange(this.fromSettings, this.toSettings)
            is LightDelayTimeRandomFromCornerPodsItem -> SettingsUI.SettingsChange(this.fromSettings, this.toSettings)
            is LightDelayTimeRandomFromHomeBasePodItem -> SettingsUI.SettingsChange(this.fromSettings, this.toSettings)
            is StepPodSelectorItem -> SettingsUI.SettingsWithIndex(this.settings)
            is StepPodColorItem -> SettingsUI.ProgressSettings(this.settings)
            is PlayerItem -> SettingsUI.DisplaySettings(this.settings)
            is LevelsItem -> SettingsUI.PodCount(this.value)
            is HitsItem -> SettingsUI.PodCount(this.value)
            is NoneItem -> SettingsUI.Empty
            is OtherItem -> SettingsUI.Footer
            is PlaceholderItem -> SettingsUI.Reset
            is SpacerItem -> SettingsUI.Loading
            is TitleItem -> SettingsUI.Title(this.title, this.enabled)
            is CountItem -> SettingsUI.Value(this.value)
            is ValueItem -> SettingsUI.PodNumber(this.value)
            is UnknownItem -> SettingsUI.Separator
            else -> {
                // ItemGroup is the only variant without its own branch, so it is the one that
                // lands here and is shown as a separator.
                SettingsUI.Separator
            }
        }
    }

    // Joins the current numeric dependents into one short text; time values are separated by "/".
    private fun dependentsSummary(settings: EnumSetting, forTest: Boolean = false): String? {
        // No dependents gives null rather than an empty string. summaryText then returns null, and
        // getValueText for a fixed length row falls back to the selection name.
        if (settings.currentNumericDependents.isEmpty())
            return null
        // Dependents are appended in the order of currentNumericDependents, and the result is
        // built in one string.
        var summary = ""
        settings.currentNumericDependents.forEach {
            // The first pass adds "/" only before a timed value, and only when text is already
            // present. For example, dependents REPETITIONS 10 then DURATION give "10 reps./"
            // followed by the formatted duration.
            when (it.type) {
                SettingType.TYPE_DURATION,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD ->
                    if (summary.isNotEmpty()) summary+="/"
                else -> {
                }
            }
            // The second pass appends the value itself. Timed types are formatted as millisecond
            // durations, while counts use displayValue with a unit word.
            when (it.type) {
                SettingType.TYPE_DURATION,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS,
                SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD,
                SettingType.TYPE_LIGHT_DELAY_TIME_TO,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_TO_HOME_BASE_POD ->
                    summary += AppUtils.formatMillisDuration(it.currentValue)
                // A range start is written as its displayValue plus "-", and the TO end that
                // follows is not in the slash list. A range therefore reads as start, dash and
                // formatted end with no separator between them.
                SettingType.TYPE_LIGHT_DELAY_TIME_FROM,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS,
                SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD ->
                    summary += "${it.displayValue}-"
                SettingType.TYPE_REPETITIONS ->
                    summary += "${it.displayValue} reps."
                SettingType.TYPE_HIT_COUNT ->
                    summary += "${it.displayValue} Hits"


                // Only titles passes forTest as true, which changes the wording from "Strikes" to
                // "Miss Hits".
                SettingType.TYPE_STRIKES ->
                    summary += "${it.displayValue}${if (forTest) " Miss Hits" else " Strikes"}"

                else -> { }
            }
        }
        // If dependents exist but none has a listed type, this returns an empty string, not null.
        // A fixed length row then shows empty value text.
        return summary
    }

    /**
     * Only choice rows that own dependents give a summary, plus DelayCyclesItem, whose current
     * value is formatted as a millisecond duration. Every other variant gives null.
     */
    fun summaryText(): String? {
        return when(this) {
            is ActivityLengthItem -> dependentsSummary(this.settings)
            is LightsOutTypeItem -> dependentsSummary(this.settings)
            is LightsOutTypeCornerPodsItem -> dependentsSummary(this.settings)
            is LightsOutTypeHomeBasePodItem -> dependentsSummary(this.settings)
            is LightDelayTimeItem -> dependentsSummary(this.settings)
            is LightDelayTimeCornerPodsItem -> dependentsSummary(this.settings)
            is LightDelayTimeHomeBasePodItem -> dependentsSummary(this.settings)
            is StrikeOutTypeItem -> dependentsSummary(this.settings)
            is DelayCyclesItem -> AppUtils.formatMillisDuration(this.settings.currentValue)
            else -> null
        }
    }

    /**
     * Returns a main title and an optional subtitle. With forTest set, some rows put their current
     * value into the main title: for instance a CyclesItem at 3 gives "3 Cycles", with the delay's
     * displayValue plus " Rest" as the subtitle, and a PodsItem at 8 gives "8 Pods". Rows without
     * a branch get an empty title and no subtitle.
     */
    fun titles(forTest: Boolean = false): Pair2 {
        return when (this) {
            is StationsItem -> Pair2("Stations", null)
            is CyclesItem -> {
                // getValueText supplies the cycle count from the cycles setting's current value,
                // not from the delay setting.
                if (forTest) Pair2(getValueText() + " Cycles", delaySettings.displayValue + " Rest")
                else Pair2("Cycles", null)
            }
            is DelayCyclesItem -> Pair2("Time between cycles", null)
            is PodsItem -> if (forTest) Pair2(getValueText() + " Pods", null) else Pair2("Pods", "per station")
            is PlayersItem -> if (forTeams ?: false) Pair2("Teams", "per station") else Pair2("Players", "per station")
            is PodsPerPlayerItem -> if (forTeams == true) Pair2("Pods", "per team") else Pair2("Pods", "per player")
            is CompetitionModeItem -> if (settings.isFixed) Pair2("Competition", null) else Pair2("Competition Mode", null)
            is ColorsPerPlayerItem -> if (forTeams ?: false) Pair2("Colors", "per team") else Pair2("Colors", "per player")
            is PlayerItem -> Pair2("player", null)
            is ColorsItem -> Pair2("", null)
            is DistractingPodsItem -> Pair2("Distracting", "pods")
            is DistractingColorsCountItem -> Pair2("Distracting", "colors")
            is StepsItem -> Pair2("Steps", null)
            is StrikesItem -> Pair2("Strikes", null)
            is DurationItem -> Pair2("Time", null)
            is HitCountItem -> Pair2("Hit Count", null)
            is RepetitionsItem -> Pair2("Repetition", null)
            is LightsOutTypeItem -> if (forTest) Pair2(this.settings.currentSelectionName, null) else Pair2("Lights Out", null)
            is LightsOutTypeCornerPodsItem -> Pair2("Lights Out", null)
            is LightsOutTypeHomeBasePodItem -> Pair2("Lights Out", null)
            is LightDelayTimeItem -> if (settings.isFixed) Pair2("Light Delay", null) else Pair2("Light Delay Time", null)
            is LightDelayTimeCornerPodsItem -> if (settings.isFixed) Pair2("Light Delay", null) else Pair2("Light Delay Time", null)
            is LightDelayTimeHomeBasePodItem -> if (settings.isFixed) Pair2("Light Delay", null) else Pair2("Light Delay Time", null)
            is LightDelayTimeFixedItem -> Pair2("Delay", null)
            is LightDelayTimeFixedCornerPodsItem -> Pair2("Delay", null)
            is LightDelayTimeFixedHomeBasePodItem -> Pair2("Delay", null)
            is LightDelayTimeFromItem -> Pair2("Range", null)
            is LightDelayTimeRandomFromHomeBasePodItem -> Pair2("Range", null)
            is LightDelayTimeRandomFromCornerPodsItem -> Pair2("Range", null)
            is LightsOutTimeoutItem -> Pair2("Timeout", null)
            is LightsOutTimeoutCornerPodsItem -> Pair2("Timeout", null)
            is LightsOutTimeoutHomeBasePodItem -> Pair2("Timeout", null)
            is ActivityLengthItem -> if (forTest) Pair2(getValueText(), null) else Pair2("Duration", null)
            is StrikeOutTypeItem -> if (forTest) Pair2("Strikeout", this.dependentsSummary(this.settings, true)) else Pair2("Strikeout", null)
            is LevelsItem -> Pair2("$value Levels", "Change in pace")
            is HitsItem -> Pair2("$value Hits", null)
            else -> Pair2("", null)
        }
    }

    /**
     * Returns a drawable name as a string, or null for rows that show no icon, which includes all
     * dependent numeric rows.
     */
    fun getIconName(): String? {
        return when (this) {
            is StationsItem -> "ic_settings_stations"
            is CyclesItem -> "ic_settings_cycles"
            is PodsItem -> "ic_settings_pods"
            is DistractingPodsItem -> "ic_settings_distract_pods"
            is PlayersItem -> "ic_player"
            is PlayerItem -> {
                // The participant value is cast to BaseParticipant?, so a non-null value of
                // another type would throw ClassCastException. The team icon is chosen only for a
                // Team that is not a ManagedPlayer; a null participant gets the player icon.
                val participant = settings.participant.value as BaseParticipant?
                if (participant !is ManagedPlayer && participant is Team) "ic_team_selected_settings" else "ic_player_selected_settings"
            }
            is ColorsPerPlayerItem -> "ic_settings_colors"
            is DistractingColorsCountItem -> "ic_settings_distracting_colors"
            is LightDelayTimeItem, is LightDelayTimeCornerPodsItem, is LightDelayTimeHomeBasePodItem -> "ic_settings_light_delay"
            is LightsOutTypeItem, is LightsOutTypeCornerPodsItem, is LightsOutTypeHomeBasePodItem -> "ic_settings_lights_out"
            is ActivityLengthItem -> "ic_settings_duration"
            is StrikeOutTypeItem -> "ic_settings_strike_out"
            is StepsItem -> "ic_settings_steps"
            is LevelsItem -> "ic_settings_levels"
            is HitsItem -> "ic_hits"
            is CompetitionModeItem -> "ic_settings_competition"
            else -> null
        }
    }

    /**
     * This maps each wrapped-setting row back to the type it was built from, the reverse of
     * fromType and fromEnumSettings. Range rows report their FROM type. Layout, title and count
     * rows give null.
     */
    fun getSettingType(): SettingType? {
        return when (this) {
            is StationsItem -> SettingType.TYPE_STATIONS
            is CyclesItem -> SettingType.TYPE_CYCLES
            is DelayCyclesItem -> SettingType.TYPE_DELAY_CYCLES
            is PodsItem -> SettingType.TYPE_PODS
            is PlayersItem -> SettingType.TYPE_PLAYERS
            is PlayerDetailsItem -> SettingType.TYPE_PLAYER_DETAILS
            is PodsPerPlayerItem -> SettingType.TYPE_PODS_PER_PLAYER
            is CompetitionModeItem -> SettingType.TYPE_COMPETITION_MODE
            is ColorsPerPlayerItem -> SettingType.TYPE_COLORS_PER_PLAYER
            is PlayerItem -> SettingType.TYPE_PLAYER
            is ColorsItem -> SettingType.TYPE_COLORS
            is DistractingPodsItem -> SettingType.TYPE_DISTRACTING_PODS
            is DistractingColorsCountItem -> SettingType.TYPE_DISTRACTING_COLORS_COUNT
            is DistractingPodsColorItem -> SettingType.TYPE_DISTRACTING_PODS_COLOR
            is HomeBasePodColorItem -> SettingType.TYPE_HOME_BASE_POD_COLOR
            is StepsItem -> SettingType.TYPE_STEPS
            is StepPodSelectorItem -> SettingType.TYPE_STEP_POD_SELECTOR
            is StepPodColorItem -> SettingType.TYPE_STEP_POD_COLOR
            is StrikeOutTypeItem -> SettingType.TYPE_STRIKE_OUT_TYPE
            is StrikesItem -> SettingType.TYPE_STRIKES
            is ActivityLengthItem -> SettingType.TYPE_ACTIVITY_LENGTH_TYPE
            is DurationItem -> SettingType.TYPE_DURATION
            is HitCountItem -> SettingType.TYPE_HIT_COUNT
            is RepetitionsItem -> SettingType.TYPE_REPETITIONS
            is LightsOutTypeItem -> SettingType.TYPE_LIGHTS_OUT_TYPE
            is LightsOutTimeoutItem -> SettingType.TYPE_LIGHTS_OUT_TIMEOUT
            is LightDelayTimeItem -> SettingType.TYPE_LIGHT_DELAY_TIME
            is LightDelayTimeFixedItem -> SettingType.TYPE_LIGHT_DELAY_TIME_FIXED
            is LightDelayTimeFromItem -> SettingType.TYPE_LIGHT_DELAY_TIME_FROM
            is LightsOutTypeCornerPodsItem -> SettingType.TYPE_LIGHTS_OUT_TYPE_CORNER_PODS
            is LightsOutTimeoutCornerPodsItem -> SettingType.TYPE_LIGHTS_OUT_TIMEOUT_CORNER_PODS
            is LightsOutTypeHomeBasePodItem -> SettingType.TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD
            is LightsOutTimeoutHomeBasePodItem -> SettingType.TYPE_LIGHTS_OUT_TIMEOUT_HOME_BASE_POD
            is LightDelayTimeCornerPodsItem -> SettingType.TYPE_LIGHT_DELAY_TIME_CORNER_PODS
            is LightDelayTimeFixedCornerPodsItem -> SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_CORNER_PODS
            is LightDelayTimeRandomFromCornerPodsItem -> SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_CORNER_PODS
            is LightDelayTimeHomeBasePodItem -> SettingType.TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD
            is LightDelayTimeFixedHomeBasePodItem -> SettingType.TYPE_LIGHT_DELAY_TIME_FIXED_HOME_BASE_POD
            is LightDelayTimeRandomFromHomeBasePodItem -> SettingType.TYPE_LIGHT_DELAY_TIME_RANDOM_FROM_HOME_BASE_POD
            else -> null
        }
    }

    /**
     * Help text is given for top-level rows only. Dependent rows and the corner-pod and
     * home-base-pod dependents give null.
     */
    fun getDescription(): String?
        {
        // The home-base lights-out text omits the "whichever comes first" choice that the main and
        // corner-pod rows mention.
        return when (this) {
            is StationsItem -> "Stations are groups of Pods used for the same activity running in parallel at the same time."
            is CyclesItem -> "Cycles are the number of times the activity will be repeated with a rest period between each cycle."
            is PodsItem -> "The number of Pods used in the activity per station."
            is PlayersItem -> "The number of players participating in an activity at the same station."
            is PodsPerPlayerItem -> "The number of Pods, from the total amount of Pods in the activity,  that will light up per player each repetition."
            is CompetitionModeItem -> "when the first player taps out his color Pod, all other players’ Pods will be recorded as miss hits."
            is ColorsPerPlayerItem -> "The number of colors assigned to each participating player."
            is DistractingPodsItem -> "The number of Pods that will light up in distracting colors each time the Pods light up."
            is DistractingColorsCountItem -> "The number of colors used to distract the player from his or her assigned color."
            is LightsOutTypeItem, is LightsOutTypeCornerPodsItem -> "Decide how the Pod’s lights will go out: by tapping it, a set time limit, or whichever comes first."
            is LightsOutTypeHomeBasePodItem -> "Decide how the Pod’s lights will go out: by tapping it or a set time limit."
            is LightDelayTimeItem, is LightDelayTimeCornerPodsItem, is LightDelayTimeHomeBasePodItem -> "The time between one Pod’s light going out, and the next one turning on."
            is StrikeOutTypeItem -> "Automatically end the activity after a chosen number of strikes (a strike is when a player taps out a Pod in the wrong color)."
            is ActivityLengthItem -> "The way in which the activity ends: at the end of a set time, after a certain number of hits, or whichever comes first."
            is StepsItem -> "The number of lights that will turn on during the activity."
            else -> null
        }
    }

    /**
     * Numeric rows show the raw currentValue as a decimal string, with no unit formatting, and
     * choice rows show the current selection name. A PlayerItem with no participant gives an empty
     * string.
     */
    fun getValueText(): String {
        return when (this) {
            is StationsItem -> settings.currentValue.toString()
            is CyclesItem -> settings.currentValue.toString()
            is DelayCyclesItem -> settings.currentValue.toString()
            is PodsItem -> settings.currentValue.toString()
            is PlayersItem -> settings.currentValue.toString()
            is PlayerItem -> (settings.participant.value as BaseParticipant?)?.name ?: ""
            is PodsPerPlayerItem -> settings.currentValue.toString()
            is ColorsPerPlayerItem -> settings.currentValue.toString()
            is DistractingPodsItem -> settings.currentValue.toString()
            is DistractingColorsCountItem -> settings.currentValue.toString()
            is StepsItem -> settings.currentValue.toString()
            is StrikesItem -> settings.currentValue.toString()
            is DurationItem -> settings.currentValue.toString()
            is HitCountItem -> settings.currentValue.toString()
            is RepetitionsItem -> settings.currentValue.toString()
            is LightsOutTimeoutItem -> settings.currentValue.toString()
            is LightDelayTimeFixedItem -> settings.currentValue.toString()
            is LightsOutTimeoutCornerPodsItem -> settings.currentValue.toString()
            is LightsOutTimeoutHomeBasePodItem -> settings.currentValue.toString()
            is LightDelayTimeFixedCornerPodsItem -> settings.currentValue.toString()
            is LightDelayTimeFixedHomeBasePodItem -> settings.currentValue.toString()
            is LevelsItem -> this.value.toString()
            is HitsItem -> this.value.toString()
            is CompetitionModeItem -> settings.currentSelectionName
            is LightDelayTimeItem -> settings.currentSelectionName
            is LightDelayTimeCornerPodsItem -> settings.currentSelectionName
            is LightDelayTimeHomeBasePodItem -> settings.currentSelectionName
            is LightsOutTypeItem -> if (settings.isFixed && settings.currentSelectionKey == "hitOrTimeout") "Hit/Timeout" else settings.currentSelectionName
            is LightsOutTypeCornerPodsItem -> if (settings.isFixed && settings.currentSelectionKey == "hitOrTimeout") "Hit/Timeout" else settings.currentSelectionName
            is LightsOutTypeHomeBasePodItem -> if (settings.isFixed && settings.currentSelectionKey == "hitOrTimeout") "Hit/Timeout" else settings.currentSelectionName
            is ActivityLengthItem -> {
                // An editable length row shows its selection name. A fixed one shows the
                // dependents summary when there is one; for example, fixed with REPETITIONS 10 it
                // shows "10 reps.". summaryText is computed twice, once for the null check and
                // once for the value.
                if (!settings.isFixed || summaryText() == null) settings.currentSelectionName else summaryText() ?: ""
            }
            is StrikeOutTypeItem -> if (settings.isFixed && settings.currentSelectionKey == "no") "None" else settings.currentSelectionName
            else -> ""
        }
    }
}
