/*
 * Wraps a SettingsGroup, keeping its title, items and type. isOpen is true only when the type
 * equals "open"; children starts empty.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.models.activity_settings.SettingsGroup

class SettingsSection(group: SettingsGroup) {
    private var items = group.items
    var title = group.title
        private set

    private var type = group.type
    var children = mutableListOf<Any>()
        private set

    fun isOpen() = type == "open"
}
