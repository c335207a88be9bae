/*
 * Wraps one SettingsGroup and collects its rows, each row a list of SettingItems that callers
 * append through rows. settings() returns that same list, not a copy.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.models.activity_settings.SettingsGroup

/**
 * One section of the settings list: the rows of [SettingItem]s built from a [SettingsGroup] of the
 * settings display. An "open" section shows its settings for editing; any other shows a summary.
 */
class SettingsDisplayGroup(val group: SettingsGroup) {
    val rows: MutableList<MutableList<SettingItem>> = mutableListOf()

    /**
     * Only the exact type string "open" counts as expanded; any other value, including null, does
     * not.
     */
    fun isExpanded(): Boolean = group.type == "open"

    fun settings(): List<List<SettingItem>> = rows

    fun title(): String = group.title.orEmpty()
}
