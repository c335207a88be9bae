package co.lanvevio.lanvevio.models.activity_settings

import app.activity.Multiplier
import app.activity.PlayOrder
import avatar.AvatarStrokeStyle
import app.workout.WorkoutLevel
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import co.lanvevio.lanvevio.repositories.ContentRepository
import com.lanvevio.blazepodnetwork.model.BPLevelSettings
import java.util.Collections

class ActivitySettings(
    val contentRepository: ContentRepository,
    val engineType: EngineType,
    val engineVariation: EngineVariation,
    fixed: Map<String, Any?>?,
    settings: List<String>?,
    multiplies: List<String>?,
    colors: List<String>?,
    dish_sequence: List<Int>?,
    levels: List<BPLevelSettings>?,
    forTeams: Boolean?,
) {
    val forTeams = forTeams
    val numericSettings: MutableMap<SettingType, NumericSetting> = mutableMapOf()
    val enumSettings: MutableMap<SettingType, EnumSetting> = mutableMapOf()
    val settingsSubGroupMap: MutableMap<PlayOrder, MutableList<SettingsSubGroup>> = mutableMapOf()
    val multiplyModels: MutableList<Multiplier> = mutableListOf()
    /**
     * Values that are null are dropped; Double values become Int, so 3.0 becomes 3 and 2.7 becomes
     * 2. A value the item opens for editing leaves this map; getAsFixedMap copies it before writing.
     */
    val fixed = fixed
        ?.filterValues { it != null }
        ?.mapValues { if (it.value is Double) (it.value as Double).toInt() else it.value!! }
        ?.toMutableMap()
        ?: mutableMapOf()
    val preSetColors: List<AvatarStrokeStyle> = colors?.map { AvatarStrokeStyle.toAvatarType(it) }
        ?: emptyList()
    val sequencePods: List<Int> = dish_sequence?.map { it.toInt() } ?: emptyList()
    val levels: List<WorkoutLevel> =
        levels?.map { WorkoutLevel(it.hits, it.lightDelayTime) } ?: emptyList()
    var toSaveMultipliedSettingsData: MultipliedSettingsData
    val engineSettings: ActivitySettingsLoader

    class MultipliedSettingsData(
        selectedColors: List<AvatarStrokeStyle> = ArrayList(),
        selectedPods: List<Int> = ArrayList(),
    ) {
        val selectedColors: MutableList<AvatarStrokeStyle> = selectedColors.toMutableList()
        val selectedPods: MutableList<Int> = selectedPods.toMutableList()
    }

    init {
        toSaveMultipliedSettingsData = MultipliedSettingsData()
        // we chose the engine config, if null - we can't create engine config
        val engineInfo =
            contentRepository.getEngine(engineType)
                ?: throw RuntimeException("unknown engine type: $engineType")

        engineSettings = engineInfo.settings

        // no settings were sent into our schedule, our default settings are what we received
        // from the original content
        if (fixed == null && settings == null) {
            for (key in engineInfo.settings.numericSettings.keys) {
                val numericSetting = engineInfo.settings.numericSettings[key] as NumericSetting
                numericSettings[numericSetting.type] = NumericSetting(numericSetting)
            }
            for (key in engineInfo.settings.enumSettings.keys) {
                val enumSetting = engineInfo.settings.enumSettings[key] as EnumSetting
                enumSettings[enumSetting.type] = EnumSetting(enumSetting)
            }
        } else {
            // Any unknown settings key stops construction here, before any settings are copied.
            val settingsTypes =
                settings?.map {
                    contentRepository.getSettingType(it)
                        ?: throw RuntimeException("unknown settings item type: $it")
                }
                    ?: emptyList()
            // engine settings that are not fixed and that the user didn't send in his settings
            // are copied to our config as default settings
            for (key in engineInfo.settings.numericSettings.keys) {
                // Engine defaults are skipped when their key is fixed or overridden, so a fixed
                // value never shows up as an editable setting.
                if (!this.fixed.containsKey(key.stringType) && !settingsTypes.contains(key)) {
                    val numericSetting = engineInfo.settings.numericSettings[key] as NumericSetting
                    numericSettings[numericSetting.type] = NumericSetting(numericSetting)
                }
            }
            for (key in engineInfo.settings.enumSettings.keys) {
                if (!this.fixed.containsKey(key.stringType) && !settingsTypes.contains(key)) {
                    val enumSetting = engineInfo.settings.enumSettings[key] as EnumSetting
                    enumSettings[enumSetting.type] = EnumSetting(enumSetting)
                }
            }
            // numeric and enum settings that were sent to us are added as well
            settings?.forEach {
                val customNumericSetting = contentRepository.getNumericSetting(it)
                if (customNumericSetting != null) {
                    numericSettings[customNumericSetting.type] = NumericSetting(customNumericSetting)
                } else {
                    val customEnumSetting = contentRepository.getEnumSetting(it)
                    if (customEnumSetting != null) {
                        enumSettings[customEnumSetting.type] = EnumSetting(customEnumSetting)
                    }
                }
            }
        }

        // An empty multiplies list leaves multiplyModels empty and does not fall back; only a null
        // list uses the engine defaults. Multipliers the repository lacks are skipped.
        multiplies?.forEach {
            contentRepository.getMultiplier(PlayOrder.fromType(it))?.let { multiplier ->
                multiplyModels.add(multiplier)
            }
        }
            ?:
            // multiplies weren't sent, so we use our default multiplied objects
            multiplyModels.addAll(engineSettings.multiplyModels)

        // create subgroup map with relevant multipliers
        for (multiplier in multiplyModels) {
            // Fails if any multiplier has no type.
            settingsSubGroupMap[multiplier.type!!] = mutableListOf()
        }
    }

    val asFixedMap: Map<String, Any?> get() {
        // Current numeric and enum values overwrite fixed entries of the same key. Numeric values
        // are in milliseconds for timed types.
        val fixed = HashMap<String, Any?>(fixed)
        for (numericSettingKey in numericSettings.keys) {
            val numericSetting = numericSettings[numericSettingKey]
            fixed[numericSettingKey.stringType] = numericSetting!!.currentValue
        }
        for (enumSettingKey in enumSettings.keys) {
            val enumSetting = enumSettings[enumSettingKey]
            fixed[enumSettingKey.stringType] = enumSetting!!.currentSelectionKey
            // Dependent numeric values are written after their enum, so they win over any earlier
            // entry with the same key.
            for (dependent in enumSetting.currentNumericDependents) {
                fixed[dependent.type.stringType] = dependent.currentValue
            }
        }
        if (engineType == EngineType.SEQUENCE) {
            // For sequence engines the pod count is the highest selected index plus one, e.g. pods
            // [0, 3, 1] give 4. With none selected (the default) the fixed pod count stays.
            val x: Int = toSaveMultipliedSettingsData.selectedPods.maxOrNull() ?: return fixed
            fixed[SettingType.TYPE_PODS.stringType] = (x + 1)
        }
        return fixed
    }
}
