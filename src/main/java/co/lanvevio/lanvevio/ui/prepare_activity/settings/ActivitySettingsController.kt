/*
 * Builds the Epoxy model list for an activity's settings screen from the builder in manager, with
 * a layout chosen by the activity's type. Viewing types first get header models, then each display
 * group becomes either one collapsed summary or its separate setting rows. Editing types get every
 * row, or only the page at pageIndex when creating. Each SettingItem goes through toState() to a
 * SettingsUI case that picks its row model. Row listeners change setting objects in place, may run
 * manager.applyCascadingSettings, then call requestModelBuild so the list is rebuilt from the
 * changed state.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.R
import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import android.view.View
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityAccessoriesModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDescriptionModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityGoalEpoxyModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityNameEpoxyModel
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityTagsModel2
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityTopActionsModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.navigation.avoidDoubleClick
import app.gating.ColorValue
import app.ui.HapticFeedbackType
import membership.HapticManager
import membership.MembershipManager
import app.activity.UserProfile2
import java.util.Locale

/**
 * manager is a var, but assigning it does not trigger a rebuild. Each build reads the activity,
 * display groups and participant options from it again, so a new builder appears only after the
 * next requestModelBuild.
 */
class ActivitySettingsController(
    var manager: ActivitySettingsBuilder,
    private val membershipManager: MembershipManager,
    private val hapticManager: HapticManager
) :  EpoxyController() {
    companion object {
        const val WARNING_DURATION: Long = 3000L
    }

    /**
     * Both listeners may be null. Every call site uses a safe call, so while a listener is unset
     * its clicks do nothing.
     */
    var controllerListener: ActivitySettingsListener? = null
    var dialogsListener: DialogsListener? = null

    /**
     * Set only by addActivityModelsInterceptor, which keeps a reference to the interceptor it
     * registers.
     */
    var activityModelsInterceptor: ActivityModelsInterceptor? = null

    /**
     * The SettingItem rendered just before the current one in addModels. Toggle and participant
     * rows check it to see whether they follow a TitleItem. It is cleared at the start of each
     * build so the first row never sees an item from the previous build.
     */
    private var previousUI: SettingItem? = null

    /**
     * A plain var with no setter, so a caller that changes it must request a rebuild. When true,
     * expanded groups on viewing screens render no rows, the benchmark action is hidden and the
     * advanced button is left out.
     */
    var isActivityBlocked: Boolean = false


    /**
     * Registers a new interceptor, stores it, and rebuilds so it runs over the next model list.
     * Each call adds another interceptor, and the stored reference keeps only the newest one.
     */
    fun addActivityModelsInterceptor() {
        addInterceptor(ActivityModelsInterceptor().also {
            activityModelsInterceptor = it
        })
        requestModelBuild()
    }

    /**
     * Called by Epoxy on each requestModelBuild. The models added here, in order, make up the
     * whole list.
     */
    override fun buildModels() {
        previousUI = null
        when (manager.activity.type) {
            ActivityItem.ActivityType.PREDEFINED, ActivityItem.ActivityType.TEST, ActivityItem.ActivityType.SAVED, ActivityItem.ActivityType.SHARED, ActivityItem.ActivityType.PUBLISHED -> {
                addProperties()
                manager.settingsDisplayGroups.forEachIndexed { index, settingGroup ->
                    if (!settingGroup.isExpanded()) {
                        // addOpenMenu is true for the last group, or when the next group is
                        // expanded. Example: groups [closed A, closed B, expanded C] give A false
                        // and B true. The lastIndex check comes first, so index + 1 is never read
                        // past the end.
                        addClosedSettingsListModel(
                            settingGroup.settings(),
                            settingGroup.title(),
                            index == manager.settingsDisplayGroups.lastIndex || manager.settingsDisplayGroups[index + 1].isExpanded()
                        )
                    } else {
                        // On a blocked activity, expanded groups add nothing, so only the
                        // collapsed summaries and the header are shown.
                        if (!isActivityBlocked) {
                            settingGroup.settings().forEach { list ->
                                addModels(list, settingGroup.isExpanded())
                            }
                        }
                    }
                }
            }
            // Preview shows only the collapsed summaries; expanded groups add no rows, whether or
            // not the activity is blocked.
            ActivityItem.ActivityType.PREVIEW -> {
                addProperties()
                manager.settingsDisplayGroups.forEachIndexed { index, settingGroup ->
                    if (!settingGroup.isExpanded()) {
                        addClosedSettingsListModel(
                            settingGroup.settings(),
                            settingGroup.title(),
                            index == manager.settingsDisplayGroups.lastIndex || manager.settingsDisplayGroups[index + 1].isExpanded()
                        )
                    }
                }
            }

            ActivityItem.ActivityType.CREATE, ActivityItem.ActivityType.CUSTOMIZE, ActivityItem.ActivityType.SAVED_EDIT -> {
                if (manager.activity.type == ActivityItem.ActivityType.CREATE) {
                    // Creating shows one group per page. pageIndex must be a valid index into
                    // settingsDisplayGroups, or the list access throws.
                    manager.settingsDisplayGroups[pageIndex].settings().forEach { addModels(it) }
                } else {
                    manager.settingsDisplayGroups.forEachIndexed { index, list ->
                        list.settings().forEach { addModels(it) }
                        if (index < manager.settingsDisplayGroups.lastIndex) {
                            // Separators go between groups but not after the last one. Each
                            // separator's id comes from the group it follows.
                            SeparatorEpoxyModel().id(list.hashCode().toLong()).addTo(this)
                        }
                    }
                }
            }

            // Collections add no models, so the list stays empty.
            ActivityItem.ActivityType.COLLECTION -> {
            }
        }
    }

    /**
     * Every assignment rebuilds the list, even when the value is unchanged.
     */
    var pageIndex: Int = 0
        set(value) {
            field = value
            requestModelBuild()
        }


    /**
     * Renders one flat list of rows. isGroupChild marks rows that close a group, and only the step
     * color and pod rows use it. An ItemGroup first renders its items, then its children with the
     * default false, and then is mapped itself like any other item. Its items get true only when
     * it has no children and is last in list. Example: for [g1, g2] with g2 childless, g2's items
     * get true and g1's get false.
     */
    private fun addModels(list: List<SettingItem>, isGroupChild: Boolean = false) {
        list.forEachIndexed { index, item ->

            if (item is SettingItem.ItemGroup) {
                addModels(
                    list = item.items,
                    isGroupChild = item.children.isEmpty() && index == list.size - 1
                )
                addModels(list = item.children)
            }


            // titles() returns a pair: first is the row's name, and second is a secondary label
            // used only by the stepper.
            val title = item.titles()
            // The SettingsUI case chosen here decides which model, if any, the item adds. Cases
            // not listed below add nothing.
            val ui = item.toState()

            when (ui) {

                is SettingsUI.ProgressSettings -> {
                    // Only the first colorsCount colors are shown. Example: five colors with
                    // colorsCount 3 show the first three. colorsCount must lie between 0 and the
                    // list size, or subList throws.
                    SettingsStepColorModel()
                        .id(item.hashCode().toLong())
                        .setColors(ui.settings.colors.subList(0, ui.settings.colorsCount).map { ColorValue(it) })
                        .setLastInGroup(isGroupChild)
                        .setListener {
                            dialogsListener?.onColorsClick(ui.settings)
                        }
                        .setInfo { _, _, _ -> ui.index }
                        .addTo(this)

                    // The separator's id is the row id plus one, so it differs from the row it
                    // follows.
                    SeparatorEpoxyModel()
                        .id(item.hashCode().toLong() + 1)
                        .addTo(this)
                }

                is SettingsUI.Value -> {
                    // Keyed by the UI state's hash rather than the item's, unlike most rows.
                    SpaceSizeModel()
                        .id(ui.hashCode().toLong())
                        .setTitleRes(R.color.value_setting_color)
                        .setInfo { _, _, _ -> ui.value }
                        .addTo(this)
                }

                is SettingsUI.Empty -> {
                    // Tapping this row opens the dialog through the generic dialog-button
                    // callback.
                    PlayerNoteModel()
                        .id(item.hashCode().toLong())
                        .listener {
                            dialogsListener?.onDialogButtonClick()
                        }.addTo(this)
                }

                is SettingsUI.BlazeSettingsState -> SettingsColorsEpoxyModel()
                    .id(item.hashCode().toLong())
                    .setColors(ui.settings.colors.subList(0, ui.settings.colorsCount).map { ColorValue(it) })
                    .setInfo(ui.settings.type)
                    .setFirstInGroup(index == 0)
                    .setLastInGroup(index == list.size - 1)
                    .setListener {
                        // Only these colours can be changed by the user; the others follow the
                        // participants.
                        if (ui.settings.type == SettingType.TYPE_DISTRACTING_PODS_COLOR
                            || ui.settings.type == SettingType.TYPE_HOME_BASE_POD_COLOR
                            || (manager.activity.engineType != EngineType.FOCUS && (manager.activity.engineType != EngineType.HOME_BASE))) {
                            // Example: with engine type FOCUS, tapping a row whose type is neither
                            // of the two listed does nothing. With any engine other than FOCUS or
                            // HOME_BASE, every color type opens the dialog.
                            dialogsListener?.onColorsClick(ui.settings)
                        }
                    }
                    .addTo(this)

                is SettingsUI.SettingsWithIndex -> {
                    // Shown to the user as a 1-based pod number
                    val podNumber = ui.settings.selectedPodNumber.get()?.plus(1)
                    // A stored index of 0 shows "Pod #1". Locale.US keeps the digits in ASCII. If
                    // no pod is selected, podNumber is null and the formatter prints the word
                    // null.
                    SettingsStepPodModel()
                        .id(item.hashCode().toLong())
                        .setName(String.format(Locale.US, "Pod #%d", podNumber))
                        .setLastInGroup(isGroupChild)
                        .setListener {
                            dialogsListener?.onPodClick(ui.settings)
                        }
                        .setInfo { _, _, _ -> ui.index }
                        .addTo(this)
                }

                is SettingsUI.ToggleSettings -> {
                    // hasTitle is true when a TitleItem came right before this toggle, so the row
                    // can be drawn joined to that title.
                    OptionsModel().id(item.hashCode().toLong())
                        .name(title.first).icon(item.getIconName()).current(ui.settings.current)
                        .summary(item.summaryText())
                        .info(item.getDescription()).isFirstInGroup(index == 0).isLastInGroup(index == list.size - 1)
                        .hasTitle(previousUI is SettingItem.TitleItem)
                        .values(ui.settings.values).warningMsg(ui.settings.disabledMsg).disabledTypes(ui.settings.disabledValues.toList())
                        .settingsType(ui.settings.type)
                        .listener { selected: Any? ->
                            val position = selected as Int
                            // The listener's value is a position in values. Tapping a disabled
                            // value is ignored completely: no haptic feedback, change, analytics
                            // or rebuild.
                            if (!ui.settings.isDisabledValue(ui.settings.values[position].key)) {
                                hapticManager.perform(HapticFeedbackType.LightSelection)
                                // The selection is changed before analytics and the cascade run,
                                // so both see the new value.
                                ui.settings.setSelection(position, false)
                                AppAnalytics.logActivitySettingsChanged(
                                    manager.activity, ui.settings.type.stringType
                                )
                                // The cascade uses the item's own setting type if it has one, and
                                // the toggle's type otherwise.
                                manager.applyCascadingSettings(mutableListOf(item.getSettingType() ?: ui.settings.type))
                                // The rebuild redraws every row, including settings the cascade
                                // may have changed.
                                requestModelBuild()
                            }
                            // The listener expects a return value, so the lambda ends with Unit.
                            Unit
                        }
                        .addTo(this)
                }

                is SettingsUI.ColorPicker -> {
                    // The wheel sends a Number, which is stored as a Float. Any other value type
                    // throws on the cast.
                    TimeWheelModel()
                        .id(item.hashCode().toLong())
                        .name(title.first)
                        .settings(ui.settings)
                        .isFirstInGroup(index == 0)
                        .isLastInGroup(index == list.size - 1)
                        .listener { value: Any? ->
                            // Color and slider changes only update the value and rebuild. They
                            // send no analytics and call no cascade, unlike the toggle and
                            // numeric handlers.
                            ui.settings.setCurrentValue((value as Number).toFloat())
                            requestModelBuild()
                            Unit
                        }
                        .addTo(this)
                }

                is SettingsUI.DisplaySettings -> {
                    // The first value is the participant icon, and the second is the guest-player
                    // flag.
                    val options = manager.getParticipantOptions()
                    // A participant row that follows a TitleItem starts a group and is marked as a
                    // single group, even when it is not first in the list.
                    SettingsParticipantModel()
                        .id(item.hashCode().toLong())
                        .setName(item.getValueText()).setSubtitle(item.getIconName())
                        .setTest(manager.activity.type == ActivityItem.ActivityType.TEST)
                        .setFirstInGroup(index == 0 || previousUI is SettingItem.TitleItem)
                        .setLastInGroup(index == list.size - 1).setOneGroup(previousUI is SettingItem.TitleItem)
                        .setListener {
                            dialogsListener?.onDisplaySettingsClick(ui.settings)
                        }
                        .setPlayerFeatureBlocked(membershipManager.isFeatureBlocked(BPMembershipFeatureType.managePlayer))
                        .setGuestPlayer(options.second)
                        .setIcon(options.first)
                        .addTo(this)

                }

                is SettingsUI.SettingsChange -> {
                    // Both ends of the range are written before a single rebuild, so the list
                    // never shows one end updated without the other.
                    DoubleSliderModel()
                        .id(item.hashCode().toLong())
                        .setName(title.first)
                        .setFromSettings(ui.fromSettings)
                        .setToSettings(ui.toSettings)
                        .setFirstInGroup(index == 0)
                        .setLastInGroup(index == list.size - 1)
                        .setListener { minValue: Any?, maxValue: Any? ->
                            ui.fromSettings.setCurrentValue((minValue as Number).toFloat())
                            ui.toSettings.setCurrentValue((maxValue as Number).toFloat())
                            requestModelBuild()
                            Unit
                        }
                        .addTo(this)
                }

                is SettingsUI.BatterySettings -> SettingsPlayerDetailsModel()
                    .id(item.hashCode().toLong())
                    .setGender(ui.settings.playerDetailsSettings.ageGroup.get() ?: UserProfile2.AgeGroup.NOT_SET)
                    .setAgeGroup(ui.settings.playerDetailsSettings.gender.get() ?: UserProfile2.Gender(0))
                    .setFirstInGroup(false)
                    .setLastInGroup(index == list.size - 1)
                    .setAgeListener {
                        // The age control only opens a dialog and leaves the value unchanged.
                        dialogsListener?.onPlayerDetailsClick(ui.settings)
                    }
                    .setInfo { gender: Any? ->
                        ui.settings.playerDetailsSettings.gender.set(gender as UserProfile2.Gender?)
                        // Gender changes are written straight into the player-details setting,
                        // then the list is rebuilt.
                        requestModelBuild()
                        Unit
                    }
                    .addTo(this)

                is SettingsUI.ToggleWithFlag -> {
                    // setOneGroup takes the flag carried by the UI state rather than a position
                    // check.
                    StepperModel()
                        .id(item.hashCode().toLong())
                        .setName(title.first)
                        .setSecondary(title.second)
                        .setValue2(ui.settings.displayValue)
                        .setIcon2(item.getIconName())
                        .setInfo(item.getDescription())
                        .setMinusPossible(ui.settings.isMinusPossible())
                        .setPlusPossible(ui.settings.isPlusPossible)
                        .setFirstInGroup(index == 0)
                        .setLastInGroup(index == list.size - 1)
                        .setOneGroup(ui.flag)
                        .setSettingsType(ui.settings.type)
                        .setMinusClickListener {
                            // Haptic feedback comes before the value changes.
                            hapticManager.perform(HapticFeedbackType.LightSelection)
                            // The value is changed first, then analytics and the cascade read
                            // the new value. Minus and plus availability is only recomputed by the
                            // rebuild that follows.
                            ui.settings.minus()
                            AppAnalytics.logActivitySettingsChanged(
                                manager.activity, ui.settings.type.stringType
                            )
                            manager.applyCascadingSettings(mutableListOf(ui.settings.type))
                            requestModelBuild()
                        }
                        .setPlusClickListener {
                            hapticManager.perform(HapticFeedbackType.LightSelection)
                            // Same order as minus: change the value, log it, cascade, then
                            // rebuild.
                            ui.settings.plus()
                            AppAnalytics.logActivitySettingsChanged(
                                manager.activity, ui.settings.type.stringType
                            )
                            manager.applyCascadingSettings(mutableListOf(ui.settings.type))
                            requestModelBuild()
                        }
                        .addTo(this)
                }

                is SettingsUI.ColorSettings -> {
                    // Slider changes only store the float and rebuild.
                    SliderModel()
                        .id(item.hashCode().toLong())
                        .setName(title.first)
                        .setSettings(ui.settings)
                        .setFirstInGroup(index == 0)
                        .setLastInGroup(index == list.size - 1)
                        .setValueListener { value: Any? ->
                            ui.settings.setCurrentValue((value as Number).toFloat())
                            requestModelBuild()
                            Unit
                        }
                        .addTo(this)
                }

                is SettingsUI.PodNumber -> NextModel()
                    .id(item.hashCode().toLong())
                    .withSpanSizeOverride { _, _, _ -> ui.podNumber }
                    .also {
                        // The click listener is assigned on the model itself and only forwards the
                        // tap to controllerListener.
                        it.clickListener = View.OnClickListener {
                            controllerListener?.onIncludedItemClick()
                        }
                    }
                    .addTo(this)

                is SettingsUI.Selection -> {
                    // Adds a spacer whose span size comes from the selection's index.
                    SpaceSizeModel()
                        .id(item.hashCode().toLong())
                        .setInfo { _, _, _ -> ui.index }
                        .addTo(this)
                }

                is SettingsUI.PodCount -> GroupTitleModel().id(item.hashCode().toLong())
                    .setText(title.first)
                    .setFirstInList(index == 0)
                    .addTo(this)

                is SettingsUI.Title -> {
                    // Both title cases use the same header model; this case takes its text from
                    // the UI state, the other from titles().
                    GroupTitleModel().id(item.hashCode().toLong())
                        .setText(ui.title)
                        .setFirstInList(index == 0)
                        .addTo(this)
                }

                // Footer, Reset and Loading are matched by equality, not by type, and their ids
                // come from the UI state's hash.
                SettingsUI.Footer -> SaveButtonEpoxyModel()
                    .id(ui.hashCode().toLong())
                    .setActivityType(manager.activity.type)
                    .clickListener {
                        controllerListener?.onFooterClick()
                    }
                    .addTo(this)

                // Reset only forwards the tap; the listener decides what is reset.
                SettingsUI.Reset -> DeleteButtonModel()
                    .id(ui.hashCode().toLong())
                    .setOnClickListener {
                        controllerListener?.onResetClick()
                    }
                    .addTo(this)

                // Start buttons take the activity type, which the model receives for its own
                // display.
                SettingsUI.Loading -> StartButtonsModel()
                    .id(ui.hashCode().toLong())
                    .setActivityType(manager.activity.type)
                    .setNowListener {
                        // The listener is called first, then the clicked view is given the
                        // double-click guard.
                        controllerListener?.onLoadingPrimaryClick()
                        // After each start-button click, preventDoubleClick is applied to the
                        // clicked view.
                        it.avoidDoubleClick()
                    }
                    .setHitListener {
                        controllerListener?.onLoadingSecondaryClick()
                        it.avoidDoubleClick()
                    }
                    .addTo(this)

                else -> {}
            }
            // Updated after every item, including those that add no model. After an ItemGroup it
            // holds the group itself, not its last nested row.
            previousUI = item
        }
    }


    /**
     * Adds the header above the settings, in fixed order: top actions, name and counts,
     * description, goal or accessories, then tags.
     */
    private fun addProperties() {
        manager.let { manager ->
            val props = manager.activity
            val isTest = props.isTest


            // The fixed id is used only for this model.
            ActivityTopActionsModel()
                .modelId(123L)
                .isActivityBlocked(isActivityBlocked)
                .isTest(isTest)
                .displayFavorite(
                    (props.type == ActivityItem.ActivityType.SAVED) || props.isPublished
                )
                .isFavorite(props.isFavorite)
                .isForCollections((props.type != ActivityItem.ActivityType.PREVIEW && !isTest)
                )
                .hasBenchmark((props.hasBenchmark && props.type != ActivityItem.ActivityType.PREVIEW && !isActivityBlocked)
                )
                .isShareable(
                    (props.type == ActivityItem.ActivityType.SAVED)
                            && (membershipManager.hasFeature(BPMembershipFeatureType.sharePrivate))
                )
                .firstAction {
                    controllerListener?.onShareClick()
                }
                .secondAction {
                    controllerListener?.onFavoriteClick()
                }
                .thirdAction {
                    controllerListener?.onEditClick(manager.activity.id)
                }
                .fourthAction {
                    controllerListener?.onBenchmarkClick(manager.activity.id, manager.activity.bpActivity.properties.hasCommunityBenchmarks)
                }
                .addTo(this)

            ActivityNameEpoxyModel()
                .id(props.properties.displayName.hashCode().toLong())
                .name(props.properties.displayName)
                .creator(props.properties.creator)
                .isTest(isTest)
                .playsCount(props.properties.plays)
                .likesCount(props.bpActivity.likesCount ?: 0)
                .shareCount(props.bpActivity.sharedCount)
                .creatorData {
                    controllerListener?.onCreatorClick(manager.activity.id)
                }
                .addTo(this)

            // Editing types give null and collections give an empty string, so neither adds a
            // description. This when has no else branch, so every activity type must be listed.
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
                        .id(it.hashCode().toLong())
                        .text(it)
                        .isTest(isTest)
                        .activity(props)
                        .addTo(this)
                }
            }

            // A goal is shown only for tests, and accessories only for non-tests. Tags are shown
            // for both, when there are any.
            if (isTest) {
                props.bpActivity.goal?.let { goal ->
                    ActivityGoalEpoxyModel()
                        .id(goal.hashCode().toLong())
                        .goalText(goal)
                        .addTo(this)
                }
            }

            if (!isTest) {
                props.properties.accessories?.let { accessories ->
                    if (accessories.isNotEmpty()) {
                        ActivityAccessoriesModel()
                            .id(accessories.hashCode().toLong())
                            .accessories(accessories)
                            .addTo(this)
                    }
                }
            }

            props.properties.tags?.let { tags ->
                if (tags.isNotEmpty()) {
                    ActivityTagsModel2()
                        .id(tags.hashCode().toLong())
                        .isTest(isTest)
                        .tags(tags)
                        .addTo(this)
                }
            }
        }

    }

    /**
     * Adds one collapsed summary for a group, keyed by its settings list. When addOpenMenu is
     * true, the controls for opening the settings may follow it.
     */
    private fun addClosedSettingsListModel(
        list: List<List<SettingItem>>,
        title: String,
        addOpenMenu: Boolean
    ) {
        val isTest: Boolean = manager.activity.isTest
        ClosedSettingsModel()
            .id(list.hashCode().toLong())
            .setTitle(title)
            .setTest(isTest)
            .setItems(list).addTo(this)
        if (addOpenMenu) {
            // On a blocked activity, only non-test activities get the dark corner, and the
            // advanced button is never added.
            if (isActivityBlocked) {
                if (!isTest) {
                    DarkCornerModel().setId(345L).setTest(isTest).addTo(this)
                }
            } else {
                DarkCornerModel().setId(345L).setTest(isTest).addTo(this)
                // The advanced button appears only for non-test activities with the ORIGINAL
                // engine variation. Its blocked look depends on the customizeActivity membership
                // feature, not on isActivityBlocked.
                if (!isTest && manager.activity.settings.engineVariation == EngineVariation.ORIGINAL) {
                    AdvancedButtonEpoxyModel()
                        .setId(233L)
                        .setActivityType(manager.activity.type)
                        .setPublishStatus(manager.activity.bpActivity.publishStatus)
                        .setActivityBlocked(membershipManager.isFeatureBlocked(BPMembershipFeatureType.customizeActivity))
                        .setClickListener {
                            controllerListener?.onCustomizeClick()
                        }
                        .addTo(this)
                }
            }
        }
    }
}
