package co.lanvevio.lanvevio.ui.prepare_activity.settings

import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDescriptionModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityGoalModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityHeaderModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityInfoModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.AccessoriesModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.TagsModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import extensions.preventDoubleClick
import app.ui.HapticFeedbackType
import membership.HapticManager
import membership.MembershipManager
import app.activity.UserProfile2
import java.util.Locale
import co.lanvevio.lanvevio.ui.custom.share_to_sm.DividerModel

class ActivitySettingsController(
    var manager: ActivitySettingsBuilder,
    private val membershipManager: MembershipManager,
    private val hapticManager: HapticManager
) :  EpoxyController() {
    companion object {
        const val WARNING_DURATION: Long = 3000L
    }

    var controllerListener: ActivitySettingsListener? = null
    var dialogsListener: DialogsListener? = null

    var activityModelsInterceptor: ActivityModelsInterceptor? = null

    private var previousUI: SettingsUI? = null

    var isActivityBlocked: Boolean = false


    fun addActivityModelsInterceptor() {
        addInterceptor(ActivityModelsInterceptor().also {
            activityModelsInterceptor = it
        })
        requestModelBuild()
    }

    override fun buildModels() {
        // previousUI is cleared on every build so a title from the previous pass cannot make the
        // first row of this pass render as afterTitle.
        previousUI = null
        when (manager.currentActivity().type) {
            ActivityItem.ActivityType.PREDEFINED, ActivityItem.ActivityType.TEST, ActivityItem.ActivityType.SAVED, ActivityItem.ActivityType.SHARED, ActivityItem.ActivityType.PUBLISHED -> {
                addProperties()
                manager.settingGroups().forEachIndexed { index, settingGroup ->
                    if (!settingGroup.isExpanded()) {
                        addClosedSettingsListModel(
                            settingGroup.settings(),
                            settingGroup.title(),
                            index == manager.settingGroups().lastIndex || manager.settingGroups()[index + 1].isExpanded()
                        )
                    } else {
                        // While the activity is blocked, expanded groups add no rows at all.
                        // Collapsed groups still show their summaries.
                        if (!isActivityBlocked) {
                            settingGroup.settings().forEach { list ->
                                addModels(list, settingGroup.isExpanded())
                            }
                        }
                    }
                }
            }
            // Preview only renders collapsed groups; expanded groups are skipped completely, not
            // just hidden.
            ActivityItem.ActivityType.PREVIEW -> {
                addProperties()
                manager.settingGroups().forEachIndexed { index, settingGroup ->
                    if (!settingGroup.isExpanded()) {
                        addClosedSettingsListModel(
                            settingGroup.settings(),
                            settingGroup.title(),
                            index == manager.settingGroups().lastIndex || manager.settingGroups()[index + 1].isExpanded()
                        )
                    }
                }
            }

            ActivityItem.ActivityType.CREATE, ActivityItem.ActivityType.CUSTOMIZE, ActivityItem.ActivityType.SAVED_EDIT -> {
                if (manager.currentActivity().type == ActivityItem.ActivityType.CREATE) {
                    // CREATE shows one group at a time, selected by pageIndex. pageIndex must stay
                    // within 0..lastIndex of settingGroups(), or this indexing throws.
                    manager.settingGroups()[pageIndex].settings().forEach { addModels(it) }
                } else {
                    manager.settingGroups().forEachIndexed { index, list ->
                        list.settings().forEach { addModels(it) }
                        // The divider goes between groups only, never after the last one. Its id
                        // comes from the group's hashCode, so two equal groups would give
                        // duplicate ids.
                        if (index < manager.settingGroups().lastIndex) {
                            SectionDividerModel().id((list.hashCode())).addTo(this)
                        }
                    }
                }
            }

            // Collections render no models here.
            ActivityItem.ActivityType.COLLECTION -> {
            }
        }
    }

    /**
     * Changing the page triggers a full rebuild, so the CREATE branch picks up the new group.
     */
    var pageIndex: Int = 0
        set(value) {
            field = value
            requestModelBuild()
        }


    private fun addModels(list: List<SettingsUI>, isGroupChild: Boolean = false) {
        list.forEachIndexed { index, item ->

            if (item is SettingsUI.ItemGroup) {
                // The group's own items count as a group child only when the group has no children
                // and is the last entry of this list, so the closing divider falls after the last
                // row of the block.
                addModels(
                    list = item.items,
                    isGroupChild = item.children.isEmpty() && index == list.size - 1
                )
                // The children are built as top-level rows, so isGroupChild is left at its default
                // of false for them.
                addModels(list = item.children as MutableList<SettingsUI>)
            }


            val title = item.titles()
            val ui = item.toState()

            when (ui) {



                is SettingsCell.ProgressSettings -> {
                    ColorPodsModel()
                        .id(item.hashCode())
                        .colors(ui.value().colors.subList(0, ui.value().colorsCount)
                            .map { it.get() })
                        .isGroupChild(isGroupChild)
                        .onClick {
                            dialogsListener?.onColorsClick(ui.value())
                        }
                        .spanSizeOverride { _, _, _ -> ui.spanSize }
                        .addTo(this)

                    if (isGroupChild.not()) {
                        DividerModel()
                            .id(item.hashCode(), 1)
                            .addTo(this)
                    } else {
                        SeparatorModel()
                            .id(265L)
                            .showLine(false)
                            .addTo(this)
                    }
                }

                is SettingsCell.Value -> {
                    ValueSettingModel()
                        .id(ui.hashCode())
                        .colorRes(2131100710)
                        .spanSizeOverride { _, _, _ -> ui.value() }
                        .addTo(this)
                }

                is SettingsCell.Empty -> {
                    DialogButtonModel()
                        .id(item.hashCode())
                        .onClick {
                            dialogsListener?.onDialogButtonClick()
                        }.addTo(this)
                }

                is SettingsCell.BlazeSettingsState -> ColorSelectionModel()
                    .id(item.hashCode())
                    .colors(ui.settings.colors.subList(0, ui.settings.colorsCount)
                        .map { it.get() })
                    .settingType(ui.settings.type)
                    .isGroupChild(false)
                    .isEditable((ui.settings.type == SettingType.TYPE_DISTRACTING_PODS_COLOR
                        || ui.settings.type == SettingType.TYPE_HOME_BASE_POD_COLOR
                        || (manager.currentActivity().engineType != EngineType.FOCUS && (manager.currentActivity().engineType != EngineType.HOME_BASE))))
                    .onClick {
                        dialogsListener?.onColorsClick(ui.settings)
                    }
                    .addTo(this)

                is SettingsCell.PodSelection -> {
                    // Shown to the user as a 1-based pod number
                    val podNumber = (ui.setting.selectedPodNumber.get() as Int?)?.plus(1)
                    // If selectedPodNumber is null, podNumber is null and the title is formatted
                    // as "Pod #null".
                    PodSelectionModel()
                        .id(item.hashCode())
                        .title(String.format(Locale.US, "Pod #%d", podNumber))
                        .isGroupChild(isGroupChild)
                        .onClick {
                            dialogsListener?.onPodClick(ui.setting)
                        }
                        .spanSizeOverride { _, _, _ -> ui.spanSize }
                        .addTo(this)
                }

                is SettingsCell.ToggleSettings -> {
                    EnumSettingModel().id(item.hashCode())
                        .title(title.first).icon(item.iconName).current(ui.value().current)
                        .summary(item.summaryText)
                        .description(item.description).isFirst(index == 0).isLast(index == list.size - 1)
                        .afterTitle(previousUI is SettingsUI.TitleItem)
                        .values(ui.value().values).disabledMsg(ui.value().disabledMsg).disabledValues(ui.value().disabledValues.toSet())
                        .settingType(ui.value().type)
                        .onSelected {
                            // Selecting a disabled value does nothing: no haptic feedback, no
                            // analytics event and no update.
                            if (!ui.value().isDisabledValue(ui.value().values[it].key)) {
                                hapticManager.perform(HapticFeedbackType.LightSelection)
                                ui.value().setSelection(it, false)
                                AppAnalytics.logActivitySettingsChanged(
                                    manager.currentActivity(), ui.value().type.stringType
                                )
                                // The builder is told which setting type changed so dependent
                                // settings can update before the rebuild shows them.
                                manager.updateSettings(listOf(item.settingType))
                                requestModelBuild()
                            }
                        }
                        .addTo(this)
                }

                is SettingsCell.ColorPicker -> {
                    ColorPickerModel()
                        .id(item.hashCode())
                        .title(title.first)
                        .setting(ui.value())
                        .isFirst(index == 0)
                        .isLast(index == list.size - 1)
                        .onValueChanged {
                            // Color and slider changes only update the value and rebuild. They
                            // send no analytics and call no updateSettings, unlike the toggle and
                            // numeric handlers.
                            ui.value().currentValue = it
                            requestModelBuild()
                        }
                        .addTo(this)
                }

                is SettingsCell.DisplaySettings -> {
                    val options = manager.getParticipantOptions()
                    DisplaySettingModel()
                        .id(item.hashCode())
                        .valueText(item.valueText).icon(item.iconName)
                        .isTest( manager
                            .currentActivity().type == ActivityItem.ActivityType.TEST).isFirst((index == 0 || previousUI is SettingsUI.TitleItem))
                        .isLast(index == list.size - 1).afterTitle(previousUI is SettingsUI.TitleItem)
                        .onClick {
                            dialogsListener?.onDisplaySettingsClick(ui.value())
                        }
                        .playerManagementBlocked(membershipManager.isFeatureBlocked(BPMembershipFeatureType.managePlayer))
                        .secondaryPlayer(options.second)
                        .primaryPlayer(options.first)
                        .addTo(this)

                }

                is SettingsCell.SettingsChange -> {
                    RangeSettingModel()
                        .id(item.hashCode())
                        .title(title.first)
                        .minSetting(ui.minSetting)
                        .maxSetting(ui.maxSetting)
                        .isFirst(index == 0)
                        .isLast(index == list.size - 1)
                        .onRangeChanged{minValue, maxValue ->
                            ui.minSetting.currentValue = minValue
                            // Both bounds are written before the rebuild, so the view never shows
                            // one new and one old bound.
                            ui.maxSetting.currentValue = maxValue
                            requestModelBuild()
                        }
                        .addTo(this)
                }

                is SettingsCell.BatterySettings -> PlayerDetailsModel()
                    .id(item.hashCode())
                    .gender(ui.value().playerDetailsSettings.gender.get() as UserProfile2.Gender?
                        ?: UserProfile2.Gender(0))
                    .ageGroup(ui.value().playerDetailsSettings.ageGroup.get() as UserProfile2.AgeGroup?
                        ?: UserProfile2.AgeGroup.NOT_SET)
                    .isFirst(false)
                    .isLast(index == list.size - 1)
                    .onClick{
                        dialogsListener?.onPlayerDetailsClick(ui.value())
                    }
                    .onGenderChanged { gender ->
                        ui.value().playerDetailsSettings.gender.set(gender)
                        requestModelBuild()
                    }
                    .addTo(this)

                is SettingsCell.NumericSettings -> {
                    NumericSettingModel()
                        .id(item.hashCode())
                        .title(title.first)
                        .subtitle(title.second)
                        .value(ui.value().displayValue)
                        .icon(item.iconName)
                        .description(item.description)
                        .minusEnabled(ui.value().isMinusPossible)
                        .plusEnabled(ui.value().isPlusPossible)
                        .isFirst(index == 0)
                        .isLast(index == list.size - 1)
                        .highlighted(ui.highlighted)
                        .settingType(ui.value().type)
                        .onMinusClick {
                            hapticManager.perform(HapticFeedbackType.LightSelection)
                            // The value is changed first, then analytics and updateSettings read
                            // the new value. Minus and plus availability is only recomputed by the
                            // rebuild that follows.
                            ui.value().minus()
                            AppAnalytics.logActivitySettingsChanged(
                                manager.currentActivity(), ui.value().type.stringType
                            )
                            manager.updateSettings(listOf(ui.value().type))
                            requestModelBuild()
                        }
                        .onPlusClick {
                            hapticManager.perform(HapticFeedbackType.LightSelection)
                            ui.value().plus()
                            AppAnalytics.logActivitySettingsChanged(
                                manager.currentActivity(), ui.value().type.stringType
                            )
                            manager.updateSettings(listOf(ui.value().type))
                            requestModelBuild()
                        }
                        .addTo(this)
                }

                is SettingsCell.SliderSettings -> {
                    SliderSettingModel()
                        .id(item.hashCode())
                        .title(title.first)
                        .setting(ui.value())
                        .summary(item.summaryText)
                        .isFirst(index == 0)
                        .isLast(index == list.size - 1)
                        .onValueChanged {
                            ui.value().currentValue = it
                            requestModelBuild()
                        }
                        .addTo(this)
                }

                is SettingsCell.PodNumber -> IncludedItemBinding()
                    .id(item.hashCode())
                    .hasPrevious(pageIndex > 0)
                    .onClick {
                        controllerListener?.onIncludedItemClick()
                    }
                    .spanSizeOverride { _, _, _ -> ui.podNumber }
                    .addTo(this)

                is SettingsCell.Selection -> {
                    IndexSelectionModel()
                        .id(item.hashCode())
                        .onClick {
                            controllerListener?.onIndexSelectionClick()
                        }
                        .spanSizeOverride { _, _, _ -> ui.index }
                        .addTo(this)
                }

                is SettingsCell.Title -> {
                    // A flagged title is shown read-only. Other titles can be edited only in
                    // CUSTOMIZE and SAVED_EDIT.
                    if (ui.flagged) {
                        TitleModel().id(item.hashCode())
                            .title(ui.title)
                            .addTo(this)
                    } else {
                        EditableTitleModel().id(item.hashCode())
                            .title(ui.title)
                            .editable(manager.currentActivity().type == ActivityItem.ActivityType.CUSTOMIZE || manager.currentActivity().type == ActivityItem.ActivityType.SAVED_EDIT)
                            .addTo(this)
                    }
                }

                SettingsCell.Footer -> FooterModel()
                    .id(ui.hashCode())
                    .activityType(manager.currentActivity().type)
                    .onClick {
                        controllerListener?.onFooterClick()
                    }
                    .addTo(this)

                SettingsCell.Reset -> ResetButtonModel()
                    .id(ui.hashCode())
                    .onClick {
                        controllerListener?.onResetClick()
                    }
                    .addTo(this)

                SettingsCell.Loading -> LoadingModel()
                    .id(ui.hashCode())
                    .activityType(manager.currentActivity().type)
                    .onPrimaryClick {
                        controllerListener?.onLoadingPrimaryClick()
                        // After each loading-button click, preventDoubleClick is applied to the
                        // clicked view.
                        it.preventDoubleClick()
                    }
                    .onSecondaryClick {
                        controllerListener?.onLoadingSecondaryClick()
                        it.preventDoubleClick()
                    }
                    .addTo(this)
            }
            // previousUI records the entry just built, so the next row can tell whether it
            // directly follows a TitleItem (afterTitle, isFirst). This line also runs for
            // ItemGroup entries after their items and children have been added.
            previousUI = item
        }
    }


    private fun addProperties() {
        manager.let { manager ->
            val props = manager.currentActivity()
            val isTest = props.isTest


            ActivityHeaderModel()
                .id(123L)
                .isBlocked(isActivityBlocked)
                .isTest(isTest)
                .showFavorite(
                    (props.type == ActivityItem.ActivityType.SAVED) || props.isPublished
                )
                .isFavorite(props.isFavorite)
                .showEdit((props.type != ActivityItem.ActivityType.PREVIEW && !isTest)
                )
                .showMore((props.type != ActivityItem.ActivityType.PREVIEW) && (props.type != ActivityItem.ActivityType.TEST))
                .showBenchmark((props.hasBenchmark && props.type != ActivityItem.ActivityType.PREVIEW && !isActivityBlocked)
                )
                .showShare(
                    (props.type == ActivityItem.ActivityType.SAVED)
                            && (membershipManager.hasFeature(BPMembershipFeatureType.sharePrivate))
                )
                .onFavoriteClick {
                    controllerListener?.onFavoriteClick()
                }
                .onShareClick {
                    controllerListener?.onShareClick()
                }
                .onEditClick {
                    controllerListener?.onEditClick(manager.currentActivity().id)
                }
                .onBenchmarkClick {
                    controllerListener?.onBenchmarkClick(manager.currentActivity().id, manager.currentActivity().bpActivity.properties.hasCommunityBenchmarks)
                }
                .addTo(this)

            ActivityInfoModel()
                .id(props.properties.displayName)
                .displayName(props.properties.displayName)
                .creator(props.properties.creator)
                .isTest(isTest)
                .plays(props.properties.plays)
                .likesCount(props.bpActivity.likesCount ?: 0)
                .sharedCount(props.bpActivity.sharedCount)
                .onCreatorClick {
                    controllerListener?.onCreatorClick(manager.currentActivity().id)
                }
                .addTo(this)

            // Editing modes (CUSTOMIZE, SAVED_EDIT, CREATE) show no description. A blank
            // description is skipped too, so COLLECTION's empty string adds nothing.
            val description = when (props.type) {
                ActivityItem.ActivityType.PREDEFINED, ActivityItem.ActivityType.SAVED, ActivityItem.ActivityType.TEST,
                ActivityItem.ActivityType.SHARED, ActivityItem.ActivityType.PUBLISHED, ActivityItem.ActivityType.PREVIEW ->
                    props.properties.description
                ActivityItem.ActivityType.CUSTOMIZE, ActivityItem.ActivityType.SAVED_EDIT, ActivityItem.ActivityType.CREATE -> null
                ActivityItem.ActivityType.COLLECTION -> ""
            }
            description?.let {
                if (it.isNotBlank()) {
                    ActivityDescriptionModel()
                        .id(it)
                        .description(it)
                        .isTest(isTest)
                        .showMore(
                            props.type == ActivityItem.ActivityType.PREDEFINED || props.type == ActivityItem.ActivityType.TEST
                                    || props.type == ActivityItem.ActivityType.PUBLISHED
                                    || (props.type == ActivityItem.ActivityType.SAVED && props.bpActivity.publishStatus == null)
                        )
                        .activity(props)
                        .addTo(this)
                }
            }

            // Goals are shown only for tests, and accessories only for non-tests.
            if (isTest) {
                props.bpActivity.goal?.let { goal ->
                    ActivityGoalModel()
                        .id(goal.hashCode())
                        .goal(goal)
                        .addTo(this)
                }
            }

            if (!isTest) {
                props.properties.accessories?.let { accessories ->
                    if (accessories.isNotEmpty()) {
                        AccessoriesModel()
                            .id(accessories.hashCode())
                            .accessories(accessories)
                            .addTo(this)
                    }
                }
            }

            props.properties.tags?.let { tags ->
                if (tags.isNotEmpty()) {
                    TagsModel()
                        .id(tags.hashCode())
                        .isTest(isTest)
                        .tags(tags)
                        .addTo(this)
                }
            }
        }

    }

    private fun addClosedSettingsListModel(
        list: List<List<SettingsUI>>,
        title: String,
        addOpenMenu: Boolean
    ) {
        val isTest: Boolean = manager.currentActivity().isTest
        ClosedSettingsListModel()
            .id(list.hashCode())
            .title(title)
            .isTest(isTest)
            .settings(list).addTo(this)
        if (addOpenMenu) {
            // A blocked activity still shows pod settings, except for tests, and never shows the
            // customize entry.
            if (isActivityBlocked) {
                if (!isTest) {
                    PodSettingsViewModel().id(345L).isTest(isTest).addTo(this)
                }
            } else {
                PodSettingsViewModel().id(345L).isTest(isTest).addTo(this)
                // Customizing is offered only for the ORIGINAL engine variation on non-test
                // activities. While the membership feature is blocked the entry is still shown,
                // but marked as blocked.
                if (!isTest && manager.currentActivity().settings.engineVariation == EngineVariation.ORIGINAL) {
                    CustomizeActivityModel()
                        .id(233L)
                        .activityType(manager.currentActivity().type)
                        .publishStatus(manager.currentActivity().bpActivity.publishStatus)
                        .isBlocked(membershipManager.isFeatureBlocked(BPMembershipFeatureType.customizeActivity))
                        .onClick {
                            controllerListener?.onCustomizeClick()
                        }
                        .addTo(this)
                }
            }
        }
    }
}
