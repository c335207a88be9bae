/*
 * Turns a tree of setting items into a flat list of collapsed-settings rows. Building starts once,
 * from the constructor, and buildModels walks the items through addModels, which calls itself for
 * each group's items and then its children. Pod colour items become step rows, each followed by a
 * separator unless it ends its group. Other items become value rows, but only when their state is
 * a SettingsValue. The isTest flag is only passed through to the step rows.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import com.airbnb.epoxy.EpoxyController

internal class ClosedSettingsInnerController(
    private val items: List<SettingItem>,
    private val isTest: Boolean
) : EpoxyController() {
    init {
        requestModelBuild()
    }

    private fun addModels(
        settingItems: List<SettingItem>,
        isFromGroupFirstItem: Boolean = false,
        isFromGroupLastItem: Boolean = false
    ) {

        settingItems.forEachIndexed { index, settingItem ->
            if (settingItem is SettingItem.ItemGroup) {
                // The group's items share one first/last pair: first when the group opens its
                // list, last only when the group has no children and closes the list.
                addModels(
                    settingItem.items,
                    index == 0,
                    settingItem.children.isEmpty() && index == settingItems.size - 1
                )
                // Children recurse with both flags false, so their rows are never marked first or
                // last.
                addModels(settingItem.children as MutableList<SettingItem>)
            }
            if (settingItem is SettingItem.StepPodColorItem) {
                add(
                    ClosedSettingsInnerStepModel().apply {
                        id(settingItem.hashCode())
                        // Reads the selected pod from the first StepPodSelectorItem among the same
                        // siblings, using 0 when no pod is selected; first throws
                        // NoSuchElementException if the list has none.
                        setWhichPod(settingItems.first { it is SettingItem.StepPodSelectorItem }.let { it as SettingItem.StepPodSelectorItem }
                            .settings.selectedPodNumber.value ?: 0)
                        // Only the first colour is shown, so the colour list must not be empty.
                        setColor(settingItem.settings.colors[0].value)
                        setFirst(isFromGroupFirstItem)
                        setLast(isFromGroupLastItem)
                        setTest(isTest)
                    }
                )
                if (!isFromGroupLastItem)
                    // The second id part (1) keeps the separator's id apart from the row's id,
                    // which has the same hash.
                    add(SeparatorEpoxyModel().id(settingItem.hashCode().toLong(), 1))
            } else {
                // A group also reaches this branch, so it gets its own row as well when its state
                // is a SettingsValue.
                val state = settingItem.toState()
                if (state is SettingsUI.SettingsValue) {
                    val settingsUI =
                        state.settings.let {
                            // Numeric settings show their display value and enum settings the
                            // selected name; any other setting shows an empty string.
                            when (it) {
                                is NumericSetting -> it.displayValue
                                is EnumSetting -> it.currentSelectionName
                                else -> ""
                            }
                        }
                    val titles = settingItem.titles()
                    val isActivitySetting = settingItem is SettingItem.ActivityLengthItem
                    // The row's setters fill: setHint the value view, setSummary the name view,
                    // setDescription/setTitleText the second line, setSubtitle the icon.
                    add(
                        ClosedSettingsInnerModel().apply {
                            id(settingItem.hashCode())
                            // An activity length row shows its summary text in place of the value
                            // when that text is non-empty, and gets no description.
                            setHint(if (isActivitySetting && !settingItem.summaryText().isNullOrEmpty()) settingItem.summaryText() else settingsUI)
                            setDescription(if (isActivitySetting) null else settingItem.summaryText())
                            setSubtitle(settingItem.getIconName())
                            setSummary(titles.first)
                            setTitleText(titles.second)
                        }
                    )
                }
            }
        }
    }

    override fun buildModels() {
        addModels(items)
    }
}
