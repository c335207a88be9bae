/*
 * Describes each kind of prepare-activity settings row as a sealed set of cases. Objects stand for
 * rows that carry no data, such as loading, footer, separator and reset. Classes wrap the setting,
 * count, index or title that a row needs. Because the class is sealed, a when over it can cover
 * every case. The collapsed controller only reads SettingsValue.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.models.activity_settings.ActivitySetting
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting

/**
 * Ui representations of the settings.
 */
sealed class SettingsUI {
    object Empty : SettingsUI()
    class PodCount(val count: Int) : SettingsUI()
    class PodNumber(val podNumber: Int) : SettingsUI()
    /**
     * Selection, ProgressSettings and SettingsWithIndex default their index to 1, not 0.
     */
    class Selection(val index: Int = 1) : SettingsUI()
    class SettingsValue(val settings: ActivitySetting) : SettingsUI()
    /**
     * Holds both the old and the new numeric setting of one change.
     */
    class SettingsChange(val fromSettings: NumericSetting, val toSettings: NumericSetting) : SettingsUI()
    class BlazeSettingsState(val settings: EnumSetting) : SettingsUI()
    class BatterySettings(val settings: EnumSetting) : SettingsUI()
    class ColorSettings(val settings: NumericSetting) : SettingsUI()
    class ProgressSettings(val settings: EnumSetting, val index: Int = 1) : SettingsUI()
    class DisplaySettings(val settings: EnumSetting) : SettingsUI()
    class ToggleSettings(val settings: EnumSetting) : SettingsUI()
    class ToggleWithFlag(val settings: NumericSetting, val flag: Boolean = false) : SettingsUI()
    class SettingsWithIndex(val settings: EnumSetting, val index: Int = 1) : SettingsUI()
    class ColorPicker(val settings: NumericSetting): SettingsUI()
    object Loading : SettingsUI()
    object Footer : SettingsUI()
    object Separator : SettingsUI()
    object Reset : SettingsUI()
    class Value(val value: Int) : SettingsUI()
    class Title(val title: String, val flagged: Boolean) : SettingsUI()
}
