/*
 * Resolves lists of setting keys and multiplier names through ContentRepository once, inside the
 * constructor, and stores the results in public collections. A setting key is stored under the
 * SettingType of what it resolves to. Keys and names that the repository does not resolve are
 * skipped without error.
 */
package co.lanvevio.lanvevio.models.activity_settings

import app.activity.Multiplier
import app.activity.PlayOrder
import co.lanvevio.lanvevio.repositories.ContentRepository

class ActivitySettingsLoader(
    contentRepository: ContentRepository,
    items: List<String>,
    multipliers: List<String>
) {
    /**
     * This map is keyed by the resolved setting's type, not by the input key.
     */
    val numericSettings: MutableMap<SettingType, NumericSetting> = mutableMapOf()
    val enumSettings: MutableMap<SettingType, EnumSetting> = mutableMapOf()
    val multiplyModels: MutableList<Multiplier> = mutableListOf()

    init {
        // Each item resolves to a numeric setting first, otherwise to an enum setting
        items.forEach { key ->
            var numeric = contentRepository.getNumericSetting(key)
            if (numeric != null) {
                // If two keys resolve to the same type, only the later one is kept.
                numericSettings[numeric.type] = NumericSetting(numeric)
            } else {
                val enumSetting = contentRepository.getEnumSetting(key)
                if (enumSetting != null) {
                    enumSettings[enumSetting.type] = EnumSetting(enumSetting)
                }
            }
        }

        // Each name is converted with PlayOrder.fromType before the lookup. Found multipliers keep
        // the input order in multiplyModels.
        multipliers.forEach {
            val multiplier: Multiplier? =
                contentRepository.getMultiplier(PlayOrder.fromType(it))
            if (multiplier != null) {
                multiplyModels.add(multiplier)
            }
        }
    }
}
