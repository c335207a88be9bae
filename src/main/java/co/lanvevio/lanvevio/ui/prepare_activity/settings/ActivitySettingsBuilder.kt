/*
 * Turns a layout of setting keys and an activity's settings model into nested lists of display
 * items, then keeps that structure and the model in step as values change. Building runs once in
 * the constructor, seeds a change list with every engine setting type and runs the cascade over
 * it, so the first state and later edits take the same path. The cascade edits display rows in
 * place, grows or trims multiply sub-groups held in the settings' sub-group map, and tightens
 * limits on numeric settings. Any type whose limits or options really changed is appended to the
 * same list and handled later in that pass. Participant and color assignment share counters on the
 * builder that are reset at the start of a group pass and advanced in visiting order, so that
 * order decides which preset colors and participants each item gets.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import app.activity2.ActivityItem
import app.activity2.ActivityItem.ActivityType
import pods.AnalyticsTracker
import android.text.TextUtils
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.models.activity_settings.SettingType.*
import co.lanvevio.lanvevio.models.activity_settings.SettingsGroup
import co.lanvevio.lanvevio.models.activity_settings.SettingsSubGroup
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import avatar.AvatarStrokeStyle
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import app.workout.engine.EngineType
import app.gating.BeepTestCues
import app.gating.ColorValue
import java.util.Collections
import kotlin.reflect.KClass
import logging.Logger2
import app.activity.mapper.WorkoutModelBuilder
import membership.MembershipManager
import app.activity.ManagedPlayer
import app.activity.Multiplier
import app.activity.PlayOrder
import app.activity.PlayerDemographics
import app.activity.TeamDeepLink
import app.activity.UserProfile2

/**
 * Builds the displayable structure of an activity's settings: [SettingsDisplayGroup] sections made of
 * rows of [SettingItem] items, taken from the [SettingsGroup] layout and the activity's [ActivitySettings].
 *
 * The constructor dispatches to [buildCreateSettings] or [buildSettings] based on the activity type.
 * When settings change, [applyCascadingSettings] walks the changed types in order, adds or removes
 * dependent rows, updates restricted maximums, rebuilds multiply sub-groups and reassigns participants
 * and colors, then reports all changed types to the [SettingsChangeListener].
 */
class ActivitySettingsBuilder(
    private val settingsGroups: List<SettingsGroup>,
    val activity: ActivityItem,
    private val contentRepository: ContentRepository,
    private val userRepository: UserRepository,
    private val membershipManager: MembershipManager,
    private val changeListener: SettingsChangeListener
) {

    /**
     * Assigned only at the end of buildCreateSettings or buildSettings; for a COLLECTION activity
     * the init block builds nothing, so any read throws UninitializedPropertyAccessException.
     */
    lateinit var settingsDisplayGroups: List<SettingsDisplayGroup>

    /**
     * usedColorCount is the shade position used for the next random-shade pick. assignedColorCount
     * counts every color slot filled. Both restart at 0 in applyChanges with resetAll and in
     * resetAndApplyPlayers.
     */
    private var usedColorCount = 0
    private var assignedColorCount = 0

    /**
     * Index of the next entry of settings.preSetColors to hand out; it is shared by every color
     * setting in a pass, so presets are used up in visiting order.
     */
    private var presetColorIndex = 0

    /**
     * Counts participants assigned since the last reset; 0 marks the first player setting of a
     * pass, which setParticipant treats differently from the rest.
     */
    private var participantIndex = 0

    /**
     * Taken from the first player setting of a pass and then used to decide the player-or-team
     * branch for every later one.
     */
    private var participantType: ParticipantType? = null

    /**
     * Base color whose shades are handed out. It is picked lazily at the first random need, or
     * taken from a participant's default color, and cleared on each reset.
     */
    private var randomColorCache: AvatarStrokeStyle? = null

    private val settings: ActivitySettings = activity.settings
    /**
     * These getters query userRepository on every access instead of caching, so a change there
     * shows up in the next pass.
     */
    private val defaultPlayer get() = userRepository.guestPlayer
    private val currentUser get() = userRepository.mainPlayer

    private val defaultParticipant get() = userRepository.defaultParticipant

    private val selectedParticipant get() = userRepository.defaultParticipant

    /**
     * COLLECTION activities build no display groups and run no cascade.
     */
    init {
        when (activity.type) {
            ActivityType.CREATE -> buildCreateSettings()
            ActivityType.PUBLISHED,
            ActivityType.PREDEFINED,
            ActivityType.SAVED,
            ActivityType.SAVED_EDIT,
            ActivityType.CUSTOMIZE,
            ActivityType.SHARED,
            ActivityType.PREVIEW,
            ActivityType.TEST -> buildSettings()
            ActivityType.COLLECTION -> { }
        }
    }

    /**
     * Reads the lights-out selection from the regular setting and falls back to the corner-pods
     * one when the first is missing or has no selection. "timeout" disables the hitCount option of
     * activity length; any other key, null included, enables it. Returns what disable or enable
     * reports, or false when there is no activity length setting, so the caller queues
     * TYPE_ACTIVITY_LENGTH_TYPE only on a reported change.
     */
    private fun updateActivityLengthForLightsOut(): Boolean {
        val currentLightOutKey =
            settings.enumSettings[TYPE_LIGHTS_OUT_TYPE]?.currentSelectionKey
                ?: settings.enumSettings[TYPE_LIGHTS_OUT_TYPE_CORNER_PODS]?.currentSelectionKey

        return if (currentLightOutKey == "timeout") {

            settings.enumSettings[TYPE_ACTIVITY_LENGTH_TYPE]?.disable(
                "hitCount",
                "Hit count is disabled when Lights out is set to Timeout"
            ) ?: false

        } else {

            settings.enumSettings[TYPE_ACTIVITY_LENGTH_TYPE]?.enable(
                "hitCount"
            ) ?: false

        }
    }

    /**
     * Disables the "none" light delay option only for one player on one pod. In a sequence, the
     * pod count is instead derived from the steps in use. Example: steps = 3 and selectors with
     * indices 0..4 pick pods 0, 2, 1, 3, 3; only indices 0 to 2 count, the maximum is 2, so pods
     * becomes 3. A missing pod number counts as 0.
     */
    private fun updateLightDelayForPlayers(): Boolean {
        val players = getSettingValue(TYPE_PLAYERS)
        var pods = getSettingValue(TYPE_PODS)

        if (activity.engineType == EngineType.SEQUENCE) {
            // In a sequence the pods in use are the ones selected by the active steps
            val selectedPodNumbers = arrayListOf<Int>()
            val steps = getSettingValue(TYPE_STEPS)
            activity.settings.settingsSubGroupMap[PlayOrder.SEQUENCE_STEPS]?.forEachEnumSetting(
                TYPE_STEP_POD_SELECTOR
            ) { setting ->
                if (setting.index < steps) {
                    selectedPodNumbers.add(setting.selectedPodNumber.get() ?: 0)
                }
            }
            // With no step below the step count, pods keeps the value from getSettingValue.
            if (selectedPodNumbers.isNotEmpty()) {
                val maxPodNumber = Collections.max(selectedPodNumbers)
                pods = maxPodNumber + 1
            }
        }

        // No light delay setting means nothing can change, so nothing is queued.
        val setting = settings.enumSettings[TYPE_LIGHT_DELAY_TIME] ?: return false

        return if (players == 1 && pods == 1) {
            setting.disable("none", "None is disabled for a single player - single pod activity")
        } else {
            setting.enable("none")
        }
    }

    /**
     * Only saved and predefined activities cap the pod count, at connected pods per station as a
     * float. Example: 7 connected pods and 2 stations give a max of 3.5. Other types report no
     * change.
     */
    private fun shouldUpdatePodsCount(): Boolean {
        return if (activity.type == ActivityType.SAVED || activity.type == ActivityType.PREDEFINED) {
            updateRestrictedMax(
                TYPE_PODS,
                AnalyticsTracker.connectedPodsCount().toFloat() / getSettingValue(TYPE_STATIONS)
            )
        } else {
            false
        }
    }

    /**
     * Resolves a count in priority order: an Int in settings.fixed, then the numeric setting's
     * current value, then the engine's default step, else 1. A fixed value that is not an Int is
     * ignored. Because -1 marks "not found", a stored -1 at any stage falls through to the next
     * source.
     */
    private fun getSettingValue(type: SettingType): Int {
        var value = -1

        // 1. Check fixed
        val settingKey = settings.fixed[type.stringType]
        if (settingKey is Int) {
            value = settingKey
        }

        // 2. Check current value in NumericSettings
        if (value == -1) {
            val numericSetting = settings.numericSettings[type]
            if (numericSetting != null) {
                value = numericSetting.currentValue
            }
        }

        // 3. Check defaults
        if (value == -1) {
            // getPlayerCountStep also uses -1 for "no default for this type".
            val step = WorkoutModelBuilder.getPlayerCountStep(activity.engineType, type)
            if (step != -1) {
                value = step
            }
        }

        // With no source at all, the count acts as a single one.
        return if (value == -1) 1 else value
    }

    /**
     * Inserts [setting] into the row at [location], after the items of that row
     * that come before it in the group's layout.
     */
    private fun insertSettingAt(
        setting: SettingItem,
        location: Triple<Int, Int, Int>
    ) {

        // Group and row indices address both settingsGroups and settingsDisplayGroups, so this
        // relies on display groups keeping the layout's group and row positions; rows appended
        // after the layout rows do not shift them.
        val sectionGroup = settingsGroups[location.first]
        val row = sectionGroup.items[location.second]

        // Counts layout entries before the setting's own type that are currently shown in the row.
        // Example: layout [a, b, c] with row [a, c]; inserting b counts a and stops at b, giving
        // index 1 and the row [a, b, c]. Layout keys that map to no SettingType are skipped.
        var insertIndex = 0
        for (title in row) {
            val titleType = SettingType.fromStringType(title)

            if (titleType == setting.getSettingType()) break

            if (titleType != null) {
                if (containsSettingType(
                        settingsDisplayGroups[location.first].rows[location.second],
                        titleType
                    )
                ) {
                    insertIndex++
                }
            }
        }

        settingsDisplayGroups[location.first].rows[location.second].add(insertIndex, setting)
    }

    private fun containsSettingType(
        row: List<SettingItem>,
        type: SettingType
    ): Boolean {
        return row.any { it.getSettingType() == type }
    }

    /**
     * The first element is non-null only when the default participant is a ManagedPlayer; the
     * second is the repository's main player, which may itself be null.
     */
    fun getParticipantOptions(): Pair<ManagedPlayer?, ManagedPlayer?> {
        return (defaultParticipant as? ManagedPlayer) to currentUser
    }

    /**
     * A fixed value keyed by the multiply-by type's string wins and is cast straight to Int, which
     * throws for any other fixed type. Otherwise the numeric setting's current value is used. With
     * neither, the result is 0, which buildMultiplySubGroups treats as "build nothing".
     */
    private fun getMultiplyCount(multiplier: Multiplier): Int {
        val fixed = settings.fixed
        val multiplyBy = multiplier.multiplyBy
        val fixedValue = fixed[multiplyBy?.stringType]

        return if (fixedValue != null) {
            fixedValue as Int
        } else {
            settings.numericSettings[multiplier.multiplyBy]?.currentValue ?: 0
        }
    }

    /**
     * Visits only the items directly in the rows. Children nested inside an ItemGroup are not
     * searched, so callers get the top-level multiply groups only.
     */
    private fun filterSettings(type: KClass<*>): List<SettingItem> {
        val result = mutableListOf<SettingItem>()
        for (group in settingsDisplayGroups) {
            for (row in group.rows) {
                for (item in row) {
                    if (type.isInstance(item)) {
                        result.add(item)
                    }
                }
            }
        }
        return result
    }

    private fun setParticipant(value: EnumSetting) {
        // The first call of a pass records the type of the participant now held; later calls reuse
        // it.
        if (participantIndex == 0) participantType = value.participant.peek()?.type

        val canManagePlayer = membershipManager.isFeatureEnabled(BPMembershipFeatureType.managePlayer)

        // The selected participant is used as-is when the membership lacks the managePlayer
        // feature, or when it equals the default participant or the guest player.
        val useSelectedParticipant = !canManagePlayer ||
            selectedParticipant == defaultParticipant ||
            selectedParticipant == defaultPlayer
        val isTeamSelected = selectedParticipant is TeamDeepLink && useSelectedParticipant

        // Precedence reads as ((not for teams and no team selected) or type PLAYER) and type not
        // TEAM, or any test activity. A null forTeams counts as not for teams.
        if ((activity.settings.forTeams != true && !isTeamSelected || participantType == ParticipantType.PLAYER) &&
            participantType != ParticipantType.TEAM || activity.isTest
        ) {
            // Player branch: the first setting gets the usable selected participant, else the
            // default one; every later setting gets the current user.
            val player = if (useSelectedParticipant && !isTeamSelected) selectedParticipant else defaultParticipant
            value.participant.set(if (participantIndex != 0) currentUser else player)
        } else {
            // Team branch: the first setting gets the selected team when one is selected; all
            // others get the guest player.
            value.participant.set(if (participantIndex == 0 && isTeamSelected) selectedParticipant else defaultPlayer)
        }

        // Advanced after each assignment, so only the first setting of a pass is the lead.
        participantIndex++
    }

    /**
     * Runs only for a test activity whose id is a beep test. It walks every player-details setting
     * in all sub-groups, nested ones included, skips the current user's, and stores age group and
     * gender in the repository when at least one is set. A missing age group is written as NOT_SET
     * and a missing gender as Gender(0).
     */
    fun applyTestPlayerDetails() {
        if (activity.isTest && BeepTestCues.isBeepTest(activity.id)) {
            settings.settingsSubGroupMap.values.forEach { sequence ->
                sequence.forEachEnumSetting(TYPE_PLAYER_DETAILS) { setting ->
                    val playerId = setting.playerDetailsSettings.playerId

                    if (playerId != currentUser?.pid) {
                        val ageGroup = setting.playerDetailsSettings.ageGroup.get()
                        val gender = setting.playerDetailsSettings.gender.get()
                        if (ageGroup != null || gender != null) {
                            userRepository.updatePlayerDetails(
                                setting.playerDetailsSettings.playerId ?: "",
                                PlayerDemographics().apply {
                                    this.ageGroup = ageGroup ?: UserProfile2.AgeGroup.NOT_SET
                                    this.gender = gender ?: UserProfile2.Gender(0)
                                }
                            )
                        }
                    }
                }
            }

        }
    }

    /**
     * Copies demographics for the participant held by the sibling player setting. Nothing changes
     * when that setting or its participant's pid is null.
     */
    private fun applyPlayerDetails(
        value: EnumSetting,
        participantSetting: EnumSetting?
    ) {
        val playerId = participantSetting?.participant?.get()?.pid
        if (playerId != null) {
            val stuff = playerId
            // When the participant differs from the one last loaded, age group and gender are
            // cleared first, so values from the previous player are not kept under the new id.
            if (value.playerDetailsSettings.playerId != stuff) {
                value.playerDetailsSettings.ageGroup.replace(null)
                value.playerDetailsSettings.gender.replace(null)
            }

            value.playerDetailsSettings.playerId = playerId

            val demographics = userRepository.getPlayerDetails(playerId)

            value.playerDetailsSettings.ageGroup.set(demographics?.ageGroup)
            value.playerDetailsSettings.gender.set(demographics?.gender)
        }
    }

    /**
     * Only FOCUS activities limit distracting colors, to the palette size minus colors per player.
     * Example: a 10-color palette and 3 colors per player give a max of 7.
     */
    private fun updateDistractingColorsCount(): Boolean {
        return if (activity.engineType != EngineType.FOCUS) false
        else {
            val colorsPerPlayer = getSettingValue(TYPE_COLORS_PER_PLAYER)

            updateRestrictedMax(
                TYPE_DISTRACTING_COLORS_COUNT,
                (AvatarStrokeStyle.getColors().size - colorsPerPlayer).toFloat()
            )
        }
    }

    /**
     * A negative max, a missing setting or a fixed setting all report no change. Otherwise the
     * result is whatever updateRestrictedMaxValue reports, and the cascade uses it to decide
     * whether to queue the type again.
     */
    private fun updateRestrictedMax(type: SettingType, max: Float): Boolean = when {
            (max < 0) -> false
            settings.numericSettings[type]?.let { !it.isFixed && it.updateRestrictedMaxValue(max) } ?: false -> true
            else -> false
    }

    /**
     * Depth-first: a sub-group's own setting is visited before its child sub-groups, in list
     * order, and the action runs once for each sub-group holding the type.
     */
    private fun List<SettingsSubGroup>.forEachEnumSetting(
        type: SettingType,
        action: (EnumSetting) -> Unit
    ) {
        forEach { subGroup ->
            subGroup.enumSettings[type]?.let(action)
            subGroup.childSettingsSubGroups.forEachEnumSetting(type, action)
        }
    }

    private fun List<SettingsSubGroup>.forEachEnumSettingOfTypes(
        types: List<SettingType>,
        action: (EnumSetting) -> Unit
    ) {
        // Within one sub-group the types are visited in the order of the list before its children
        // are recursed into.
        forEach { subGroup ->
            for (t in types) {
                subGroup.enumSettings[t]?.let(action)
            }
            subGroup.childSettingsSubGroups.forEachEnumSettingOfTypes(types, action)
        }
    }

    private fun assignColors(setting: EnumSetting) {

        // Set to 1 for a single player with several colors across several stations, unless the
        // activity is being edited as saved. Slot positions then pick shades directly instead of
        // using the shared counter.
        val shouldNotAssignFirstColor =
            if (
                activity.type != ActivityType.SAVED_EDIT &&
                getSettingValue(TYPE_COLORS_PER_PLAYER) > 1 &&
                getSettingValue(TYPE_STATIONS) > 1 &&
                getSettingValue(TYPE_PLAYERS) == 1
            ) 1 else 0

        val colorSelections = Array<AvatarStrokeStyle?>(setting.colorsCount) { null }
        for (i in 0 until setting.colorsCount) {

            var selected: AvatarStrokeStyle? = null
            var default: AvatarStrokeStyle?
            // Preset colors come first, then the participant's own color, then shades of a random color
            if (settings.preSetColors.size > presetColorIndex &&
                (setting.isWithRandom || settings.preSetColors[presetColorIndex] != AvatarStrokeStyle.RANDOM)
            ) {
                default = settings.preSetColors[presetColorIndex]
                presetColorIndex++
            } else if (i != 0 || setting.participant.get() == null || setting.participant.get() == currentUser) {
                if (randomColorCache == null) {
                    randomColorCache = AvatarStrokeStyle.getRandomColor()
                }

                selected = if (shouldNotAssignFirstColor != 0) {
                    if (setting.type != TYPE_DISTRACTING_PODS_COLOR &&
                        setting.type != TYPE_HOME_BASE_POD_COLOR
                    ) {
                        AvatarStrokeStyle.getColorShadeByPosition(randomColorCache, i)
                    } else {
                        // Distracting and home-base colors are offset past the player's shades.
                        // Example: 3 colors per player puts slot 0 at shade 3 and slot 1 at shade
                        // 4.
                        AvatarStrokeStyle.getColorShadeByPosition(
                            randomColorCache,
                            getSettingValue(TYPE_COLORS_PER_PLAYER) + i
                        )
                    }
                } else {
                    // Without the flag, shades follow the shared counter, so successive settings
                    // in a pass take successive shades of the same base color.
                    AvatarStrokeStyle.getColorShadeByPosition(randomColorCache, usedColorCount)
                }

                // Move to the next shade while the color is already used by an earlier slot
                var k = 0
                var usedIdx = 0
                while (k < i) {
                    if (selected == colorSelections[k]) {
                        usedColorCount++
                        selected = AvatarStrokeStyle.getColorShadeByPosition(randomColorCache, usedColorCount)
                        k = 0
                    }
                    k++

                    // Avoid an infinite loop
                    if (++usedIdx == 1000) {
                        Logger2.warn("Colors selector loop was stopped by Stopper reaching 1000, colors are ${colorSelections.contentToString()}")
                        break
                    }
                }
                // Clearing default makes the chosen shade win in the fallback below.
                default = null
            } else {
                // The participant's default color becomes the base for later shades when none was
                // chosen yet, and the counter moves past it so later shades differ from it.
                default = setting.participant.get()?.defaultColor
                val cache = randomColorCache
                if (cache == null) {
                    randomColorCache = default
                    usedColorCount++
                } else if (shouldNotAssignFirstColor != 0) {
                    selected = AvatarStrokeStyle.getColorShadeByPosition(cache, i)
                }
            }

            // Priority is the shade, then the preset or participant color, then a fresh random
            // color.
            val color = selected ?: default ?: AvatarStrokeStyle.getRandomColor()

            // Existing ColorValue entries are reused and new ones appended while the list is
            // shorter than colorsCount; entries beyond colorsCount are left as they are.
            if (i < setting.colors.size) {
                setting.colors[i].set(color)
            } else {
                setting.colors.add(ColorValue<AvatarStrokeStyle>().apply { set(color) })
            }

            // Shade picks advance the shared counter except in sequence activities.
            if (activity.engineType != EngineType.SEQUENCE && selected != null) {
                usedColorCount++
            }

            assignedColorCount++

            activity.settings.toSaveMultipliedSettingsData.selectedColors
                .add(setting.colors[i].get() ?: AvatarStrokeStyle.getRandomColor())
            // Stored so later slots of this setting can be checked for duplicates.
            colorSelections[i] = setting.colors[i].get()
        }
    }


    /**
     * Walks one multiply group's items in order and then its children with resetAll false, so
     * counters keep running through nested groups. The order matters: a player item has to come
     * before items that read its participant. Each child is cast to ItemGroup, which throws for
     * any other item type.
     */
    private fun applyChanges(settingsItemGroup: SettingItem.ItemGroup, resetAll: Boolean = true) {

        if (resetAll) {
            usedColorCount = 0
            assignedColorCount = 0
            presetColorIndex = 0
            participantIndex = 0
            randomColorCache = null
            activity.settings.toSaveMultipliedSettingsData.selectedColors.clear()
            participantType = null
        }

        settingsItemGroup.items.forEach {
            when (it) {
                is SettingItem.PlayerItem -> {
                    setParticipant(it.settings)
                }

                is SettingItem.PlayerDetailsItem -> {
                    // Details use the first player item of the same group, whose participant was
                    // set earlier in this loop when the player item comes first.
                    val playerItem = settingsItemGroup.items
                        .firstOrNull { item -> item is SettingItem.PlayerItem }
                        as? SettingItem.PlayerItem
                    applyPlayerDetails(it.settings, playerItem?.settings)
                }

                is SettingItem.ColorsItem -> {
                    assignColors(it.settings)
                }

                is SettingItem.DistractingPodsColorItem -> {
                    assignColors(it.settings)
                }

                is SettingItem.HomeBasePodColorItem -> {
                    assignColors(it.settings)
                }

                is SettingItem.StepPodColorItem -> {
                    assignColors(it.settings)
                }

                else -> { }
            }
        }

        settingsItemGroup.children.forEach { child ->
            applyChanges(child as SettingItem.ItemGroup, false)
        }
    }

    /**
     * Works on sub-group models that have no display items. Unlike applyChanges, it assigns all
     * players of the whole list first and only then all colors, per sub-group in the order of the
     * type list below.
     */
    private fun resetAndApplyPlayers(sequence: List<SettingsSubGroup>) {

        usedColorCount = 0
        assignedColorCount = 0
        presetColorIndex = 0
        participantIndex = 0
        randomColorCache = null
        activity.settings.toSaveMultipliedSettingsData.selectedColors.clear()
        sequence.forEachEnumSetting(TYPE_PLAYER) { setParticipant(it) }

        sequence.forEachEnumSettingOfTypes(
           listOf(
               TYPE_COLORS,
               TYPE_DISTRACTING_PODS_COLOR,
               TYPE_HOME_BASE_POD_COLOR,
               TYPE_STEP_POD_COLOR
           )
        ) { assignColors(it) }
    }


    /**
     * Only sequence activities keep pod selectors. The selectedPods save list is rebuilt from
     * scratch on every call.
     */
    private fun updateSequencePods() {
        if (activity.engineType != EngineType.SEQUENCE) return
        val podsCount = getSettingValue(TYPE_PODS)

        activity.settings.toSaveMultipliedSettingsData.selectedPods.clear()

        settings.settingsSubGroupMap.values.forEach { sequence ->
            sequence.forEachEnumSetting(TYPE_STEP_POD_SELECTOR) { selector ->
                if (settings.sequencePods.size > selector.index) {
                    selector.setSavedPodNumberOnce(settings.sequencePods[selector.index] as Int)
                }
                selector.podsPerStationForSelectedPod = podsCount


                // Selectors cycle through the pods by index. Example: 4 pods and index 6 give pod
                // 2.
                selector.selectedPodNumber.set(selector.index % podsCount)
                if ((selector.selectedPodNumber.get() ?: 0) >= podsCount)
                    selector.selectedPodNumber.reset()

                (activity.settings.toSaveMultipliedSettingsData.selectedPods)
                    .add(selector.selectedPodNumber.get() ?: 0)

            }
        }
    }

    /**
     * Replaces the setting for a fixed [key] with a fixed copy of the engine setting.
     * Returns false when the key is not fixed or has no engine setting.
     */
    private fun applyFixedSetting(key: String): Boolean {
        // Both a fixed value and a known SettingType are needed; any other key returns false and
        // is not shown on non-open pages.
        val value = settings.fixed[key] ?: return false
        val type = SettingType.fromStringType(key) ?: return false

        when {
            settings.engineSettings.numericSettings[type] != null -> {
                settings.engineSettings.numericSettings[type]?.let {
                    // The engine setting is copied rather than changed. The copy's fixed value is
                    // set only for an Int, and being marked fixed makes updateRestrictedMax and
                    // updatePodsPerPlayer skip it.
                    val numeric = NumericSetting(it)

                    if (value is Int) {
                        numeric.setFixedValue(value)
                    }

                    numeric.isFixed = true

                    settings.numericSettings[type] = numeric
                }
            }

            settings.engineSettings.enumSettings[type] != null -> {
                settings.engineSettings.enumSettings[type]?.let { setting ->
                    val enum = EnumSetting(setting)

                    (value as? String)?.let {
                        // A String value selects the matching option; the numeric dependents of
                        // that option then take their own fixed values from settings.fixed when
                        // those are Ints.
                        enum.setSelection(enum.getItemIndex(it), false)
                    }

                    enum.currentNumericDependents.forEach { dependent ->
                        val fixedValue = settings.fixed[dependent.type.stringType]
                        if (fixedValue is Int) {
                            dependent.setFixedValue(fixedValue)
                        }
                    }

                    enum.isFixed = true

                    settings.enumSettings[type] = enum
                }
            }

            else -> return false

        }

        // Both branches report true even when the fixed value had the wrong type and nothing was
        // set.
        return true
    }

    /**
     * Count keys are shown on non-open pages even without a fixed value.
     */
    private fun isCountSetting(key: String) = key == "hits" || key == "levels"

    /**
     * Adds the target to the end of the controlling setting's row, with no layout ordering unlike
     * insertSettingAt, and removes it from wherever it is found first. Calling it twice is
     * harmless: it never duplicates an item and does nothing when the item is absent.
     */
    private fun toggleDependentSetting(
        location: Triple<Int, Int, Int>,
        targetType:
        SettingType,
        shouldShow: () -> Boolean
    ) {
        val existing = findSettingLocation(targetType)

        if (shouldShow()) {
            // Add if missing
            if (existing == null) {
                SettingItem.fromType(targetType, settings)?.let {
                    settingsDisplayGroups[location.first].rows[location.second].add(it)
                }
            }
        } else {
            // Remove if present
            existing?.let {
                settingsDisplayGroups[it.first].rows[it.second].removeAt(it.third)
            }
        }
    }

    /**
     * Builds one numbered copy of the multiplier's settings. With a title format the title uses a
     * 1-based number, so a format like "Player %d" with subIndex 0 gives "Player 1". Each key is
     * looked up as a numeric setting first, then as an enum setting; keys that match neither are
     * dropped.
     */
    private fun createSettingsSubGroup(multiply: Multiplier, subIndex: Int): SettingsSubGroup {
        val subSettings = SettingsSubGroup()

        if (!TextUtils.isEmpty(multiply.titleFormat)) {
            subSettings.title = String.format(multiply.titleFormat!!, subIndex + 1)
        }

        multiply.items?.forEach { key ->
            contentRepository.getNumericSetting(key)?.let { content ->
                subSettings.numericSettings[content.type] = NumericSetting(content)

                // addItemType records the key order that createMultiplyGroup later uses for the
                // display items.
                subSettings.addItemType(content.type)

            } ?: run {
                contentRepository.getEnumSetting(key)?.let { content ->
                    val enumSetting = EnumSetting(content, subIndex)

                    subSettings.enumSettings[content.type] = enumSetting

                    subSettings.addItemType(content.type)

                    when {

                        enumSetting.type == TYPE_COLORS -> {

                            enumSetting.colorsCount = getSettingValue(
                                TYPE_COLORS_PER_PLAYER
                            )
                            // The colors setting takes the player setting's participant only when
                            // the player key came earlier in the multiplier's items; otherwise it
                            // keeps its own.
                            subSettings.enumSettings[TYPE_PLAYER]?.let {
                                enumSetting.participant = it.participant
                            }
                        }

                        enumSetting.type == TYPE_DISTRACTING_PODS_COLOR -> {

                            enumSetting.colorsCount = getSettingValue(
                                TYPE_DISTRACTING_COLORS_COUNT
                            )
                        }

                        // Step pod colors accept a RANDOM preset in assignColors.
                        enumSetting.type == TYPE_STEP_POD_COLOR -> {
                            enumSetting.isWithRandom = true
                        }

                    }
                }
            }
        }

        return subSettings
    }

    private fun createMultiplyGroup(multiply: Multiplier?, subGroup: SettingsSubGroup): SettingItem.ItemGroup {
        // The group carries the nested multiplier it was called with, so its own children know
        // which multiplier they repeat.
        val group = SettingItem.ItemGroup(group = multiply)

        if (!subGroup.title.isNullOrBlank()) {

            val title = subGroup.title

            // Titles containing "step", in any case, are flagged on the title item.
            group.items.add(
                SettingItem.TitleItem(
                    title,
                    title.contains("step", true)
                )
            )
        }

        // Only enum settings become display items; numeric settings of the sub-group get none, and
        // an enum without a matching item becomes UnknownItem.
        subGroup.itemsTypesOrdered.forEach { type ->
            subGroup.enumSettings[type]?.let {
                group.items.add(
                    SettingItem.fromEnumSettings(it) ?: SettingItem.UnknownItem
                )
            }
        }

        return group
    }

    /**
     * Multipliers that already have a top-level display group are handled by the cascade. The rest
     * are built into model-only sub-groups and get players and colors here. Multipliers with no
     * entry in settingsSubGroupMap are skipped.
     */
    private fun updateMultiplyGroups() {

        // Multiply models without a multiply group among the display items get their sub-groups built here.

        val multiplyItems = filterSettings(SettingItem.ItemGroup::class) as List<SettingItem.ItemGroup>

        val adds = settings.multiplyModels
            .toMutableList().apply {
                removeAll { multiplier ->
                    multiplyItems.any {
                        it.group?.type == multiplier.type
                    }
                }
            }

        adds.forEach { multiplier ->
            settings.settingsSubGroupMap[multiplier.type]?.let { sequence ->
                // Reset players and colors now after the new group(s) are added.
                buildMultiplySubGroups(multiplier, sequence, null)
                resetAndApplyPlayers(sequence)
            }

        }
    }

    /**
     * Each layout key becomes one item. A key "multiply.<type>" with exactly two parts becomes an
     * ItemGroup for the repository's multiplier, or nothing when there is none; any other key
     * becomes a type item, a test-key item or UnknownItem. An exception is logged and only that
     * key is skipped.
     */
    private fun buildCreateSettings() {
        val displayGroups = ArrayList<SettingsDisplayGroup>()

        for ((index, group) in settingsGroups.withIndex()) {
            val isFirstPage = (index == 0)
            val isLastPage = (index == settingsGroups.size - 1)

            val groupModel = SettingsDisplayGroup(group)
            group.items.forEach { row ->
                val rowModels = mutableListOf<SettingItem>()

                row.forEach { key ->
                    try {
                        val keys = key.split(".")
                        val isMultiply = (keys.size == 2 && keys[0] == "multiply")

                        if (isMultiply) {
                            contentRepository.getMultiplier(PlayOrder.fromType(keys[1]))?.let { multiply ->
                                rowModels.add(SettingItem.ItemGroup(group = multiply))
                            }
                        } else {
                            rowModels.add(
                                SettingItem.fromType(SettingType.fromStringType(key), settings)
                                    ?: SettingItem.fromTestKey(activity, key)
                                    ?: SettingItem.UnknownItem
                            )
                        }

                    } catch (e: Exception) {
                        Logger2.error("error building create settings", e)
                    }
                }


                groupModel.rows.add(rowModels)
            }
            // Every page gets one more row after its layout rows, chosen by position; a single
            // page counts as the first page.
            if (isFirstPage) {
                groupModel.rows.add(
                    mutableListOf<SettingItem>(
                        SettingItem.CountItem(2),
                        SettingItem.CountItem(1),
                        SettingItem.BlankItem
                    )
                )
            } else
                if (isLastPage) {
                    groupModel.rows.add(
                        mutableListOf<SettingItem>(
                            SettingItem.CountItem(2),
                            SettingItem.SpacerItem,
                            SettingItem.OtherItem,
                            SettingItem.ValueItem(2),
                            SettingItem.CountItem(2)
                        )
                    )
                } else {
                    groupModel.rows.add(
                        mutableListOf<SettingItem>(
                            SettingItem.CountItem(2),
                            SettingItem.ValueItem(1),
                            SettingItem.BlankItem
                        )
                    )
                }

            displayGroups.add(groupModel)

        }

        settingsDisplayGroups = displayGroups

        // Numeric engine types are queued before enum ones, so the first cascade pass touches
        // every engine setting once in that order.
        val settingsChange = arrayListOf<SettingType>()

        settingsChange.addAll(activity.settings.engineSettings.numericSettings.keys)
        settingsChange.addAll(activity.settings.engineSettings.enumSettings.keys)
        applyCascadingSettings(settingsChange)
    }

    /**
     * Fills [subGroups] (and [subGroupsModels], when given) up to the multiply count of [multiply],
     * then does the same for each nested multiplier.
     */
    private fun buildMultiplySubGroups(
        multiply: Multiplier?,
        subGroups: MutableList<SettingsSubGroup>,
        subGroupsModels: MutableList<SettingItem>?
    ) {

        // A null multiplier stops the recursion here.
        val multiplyCount = getMultiplyCount(multiply ?: return)

        // A count of 0 leaves existing sub-groups and items as they are; trimming happens only in
        // trimMultiplyItems.
        if (multiplyCount == 0) return

        // Only missing indices are created, and nothing is removed. Example: count 3 with 1
        // existing adds indices 1 and 2.
        for (i in subGroups.size until multiplyCount) {
            subGroups.add(i, createSettingsSubGroup(multiply, i))
        }

        subGroupsModels?.let { groups ->
            for (i in groups.size until multiplyCount) {
                // Display models, when given, are filled up to the same count, each built from the
                // sub-group at its index.
                subGroupsModels.add(i,
                    createMultiplyGroup(multiply.multiply, subGroups[i])
                )
            }
        }

        // Nested counts come from one shared setting, so every parent gets the same number of
        // children.
        for (index in 0 until multiplyCount) {
            // Multiply inner multipliers
            buildMultiplySubGroups(
                multiply.multiply,
                subGroups[index].childSettingsSubGroups,
                subGroupsModels?.let { (it[index] as SettingItem.ItemGroup?)?.children }
            )
        }
    }

    /**
     * Handles the list one index at a time by recursion, while handlers append more types to the
     * same list. When the index reaches the end, a copy of the whole list, duplicates included,
     * goes to the listener. A type is handled only at its first position, so queuing a type that
     * was already handled only reports it again and cannot loop. Example: [A, B] where A queues C
     * and B gives [A, B, C, B]; the last B is skipped.
     */
    fun applyCascadingSettings(
        settingsChangedList: MutableList<SettingType>,
        loopIndex: Int = 0
    ) {
        if (loopIndex >= settingsChangedList.size) {
            changeListener.onSettingsChanged(settingsChangedList.toList())
            return
        }

        val settingType = settingsChangedList[loopIndex]

        // Cascade only the first occurrence of this exact setting
        val firstIndex = settingsChangedList.indexOf(settingType)
        if (firstIndex < loopIndex) {
            applyCascadingSettings(settingsChangedList, loopIndex + 1)
            return
        }

        // Row changes happen only when the changed type has a top-level display item; the steps
        // after this block run either way.
        findSettingLocation(settingType)?.let { holder ->
            when (settingType) {

                TYPE_CYCLES -> {
                    // Delay between cycles is shown only for more than one cycle; at 1 it is
                    // removed.
                    toggleDependentSetting(holder, TYPE_DELAY_CYCLES) {
                        getSettingValue(settingType) > 1
                    }
                }

                // These enum settings show only the numeric dependents of their current option.
                TYPE_ACTIVITY_LENGTH_TYPE,
                TYPE_LIGHTS_OUT_TYPE,
                TYPE_LIGHT_DELAY_TIME,
                TYPE_LIGHTS_OUT_TYPE_CORNER_PODS,
                TYPE_LIGHTS_OUT_TYPE_HOME_BASE_POD,
                TYPE_LIGHT_DELAY_TIME_CORNER_PODS,
                TYPE_LIGHT_DELAY_TIME_HOME_BASE_POD,
                TYPE_STRIKE_OUT_TYPE -> updateNumericDependents(settingType, holder)


                TYPE_PLAYERS -> {

                    // Competition mode is shown only for more than one player.
                    toggleDependentSetting(holder, TYPE_COMPETITION_MODE) {
                        getSettingValue(settingType) > 1
                    }
                }

                else -> { }
            }
        }

        // Runs for every type but affects only groups whose multiplier chain is multiplied by this
        // type.
        applyMultiplyCounts(settingType)

        val cascadingSettings = ArrayList<SettingType>()

        // Follow-up updates for the changed setting, keyed by its position in SettingType
        when (settingType.ordinal) {

            // Re-derives competition mode, a colors-per-player max of palette size divided by
            // players (12 colors and 4 players give 3), distracting colors, pods per player, light
            // delay and color randomness; each reported change is queued.
            18 -> {
                if (updateCompetitionMode()) cascadingSettings.add(TYPE_COMPETITION_MODE)

                if (updateRestrictedMax(
                        TYPE_COLORS_PER_PLAYER, (AvatarStrokeStyle.getColors().size.toFloat() / getSettingValue(TYPE_PLAYERS)))) cascadingSettings.add(TYPE_COLORS_PER_PLAYER)
                if (updateDistractingColorsCount()) cascadingSettings.add(TYPE_DISTRACTING_COLORS_COUNT)

                if (updatePodsPerPlayer()) cascadingSettings.add(TYPE_PODS_PER_PLAYER)

                if (updateLightDelayForPlayers()) cascadingSettings.add(TYPE_LIGHT_DELAY_TIME)

                if (updateColors()) cascadingSettings.add(TYPE_COLORS)
            }

            1, 11 -> {
                if (updateActivityLengthForLightsOut()) cascadingSettings.add(TYPE_ACTIVITY_LENGTH_TYPE)
            }

            19 -> {
                if (shouldUpdatePodsCount()) cascadingSettings.add(TYPE_PODS)
                if (updateColors()) cascadingSettings.add(TYPE_COLORS)
            }

            // Caps players at the pod count and distracting pods at one less than it (5 pods give
            // 4), re-checks light delay, pods per player and competition mode, then reassigns
            // sequence pods without queuing anything for them.
            17 -> {
                if (updateRestrictedMax(TYPE_PLAYERS, getSettingValue(TYPE_PODS).toFloat())) cascadingSettings.add(TYPE_PLAYERS)
                if (updateLightDelayForPlayers()) cascadingSettings.add(TYPE_LIGHT_DELAY_TIME)
                if (updatePodsPerPlayer()) cascadingSettings.add(TYPE_PODS_PER_PLAYER)
                if (updateCompetitionMode()) cascadingSettings.add(TYPE_COMPETITION_MODE)

                val distractingPodsCount = TYPE_DISTRACTING_PODS
                val pods = getSettingValue(TYPE_PODS)

                if (updateRestrictedMax(
                        distractingPodsCount,
                        (pods - 1).toFloat()
                    )
                ) cascadingSettings.add(distractingPodsCount)

                updateSequencePods()
            }

            // TYPE_COLORS may be queued twice here; the second copy is only reported.
            24 -> {
                if (updateColors()) cascadingSettings.add(TYPE_COLORS)
                if (updateDistractingColorsCount()) cascadingSettings.add(TYPE_DISTRACTING_COLORS_COUNT)
                if (updateColorsCountForSubGroups()) cascadingSettings.add(TYPE_COLORS)
            }

            23 -> {
                if (updateDistractingPodsColor()) cascadingSettings.add(TYPE_DISTRACTING_PODS_COLOR)
            }

            15, 27 -> {
                updateSequencePods()
                if (updateLightDelayForPlayers()) cascadingSettings.add(TYPE_LIGHT_DELAY_TIME)
            }

            // Reassigns participants and colors of every top-level multiply group, each starting
            // from a reset.
            3, 4, 16, 6 -> reapplyMultiplyGroups()
        }

        // Add all collected cascading settings to the changed settings list
        settingsChangedList.addAll(cascadingSettings)

        applyCascadingSettings(settingsChangedList, loopIndex + 1)

    }

    /**
     * Each declared dependent of the enum's options is removed when the current option lacks it,
     * and inserted in layout order into the enum's row when the option has it but it is not shown.
     * Lookup uses the dependent's own type, while creation uses the map key.
     */
    private fun updateNumericDependents(
        settingType: SettingType,
        location: Triple<Int, Int, Int>
    ) {
        val enumSetting = settings.enumSettings[settingType] ?: return

        val numericDependents = enumSetting.numericDependents
        val currentNumericDependents = enumSetting.currentNumericDependents

        // Determine what needs to be added or removed
        numericDependents.entries.forEach { (dependentType, dependentSetting) ->
            val dependentLocation = findSettingLocation(dependentSetting.type)

            if (dependentSetting !in currentNumericDependents) {
                // remove if present
                dependentLocation?.let { found ->
                    settingsDisplayGroups[found.first].rows[found.second].removeAt(found.third)
                }
            } else {
                // add if missing
                if (dependentLocation == null) {
                    SettingItem.fromType(dependentType, settings)?.let {
                        insertSettingAt(it, location)
                    }
                }
            }
        }
    }


    /**
     * One player forces the first option and reports no change. Equal players and pods force the
     * second option and disable "regular"; other multi-player counts enable it again. The result
     * reflects only disable or enable. A count below 1 changes nothing.
     */
    private fun updateCompetitionMode(): Boolean {
        val podsCount = getSettingValue(TYPE_PODS)
        val playerCount = getSettingValue(TYPE_PLAYERS)
        var isChanged = false

        when {
            // Single player
            playerCount == 1 -> {
                settings.enumSettings[TYPE_COMPETITION_MODE]?.setSelection(0, false)
                return false
            }

            // Multiple players
            playerCount > 1 -> {
                if (playerCount == podsCount) {
                    // Set "Rotating" and disable "Regular" if same amount of Pods as amount of Players
                    settings.enumSettings[TYPE_COMPETITION_MODE]?.let {
                        it.setSelection(1, false)
                        isChanged = it.disable(
                            "regular",
                            "Regular is disabled if same amount of Pods as amount of Players"
                        )
                    }
                } else {
                    // Enable "Regular" otherwise
                    settings.enumSettings[TYPE_COMPETITION_MODE]?.let {
                        isChanged = it.enable("regular")
                    }
                }
            }
        }
        return isChanged
    }

    /**
     * Only ALL_AT_ONCE activities cap pods per player, at pods divided by players as a float, e.g.
     * 6 pods and 4 players give 1.5. setAutoMaxCurrentValue runs whether or not the max changed,
     * but only the max update is reported.
     */
    private fun updatePodsPerPlayer(): Boolean {
        if (activity.engineType != EngineType.ALL_AT_ONCE) return false
        settings.numericSettings[TYPE_PODS_PER_PLAYER]?.let {
            if (it.isFixed) return false

            return updateRestrictedMax(
                TYPE_PODS_PER_PLAYER,
                (getSettingValue(TYPE_PODS).toFloat() / getSettingValue(TYPE_PLAYERS))
            ).also { _ ->
                it.setAutoMaxCurrentValue()
            }
        }
        return false
    }

    /**
     * Random colors are allowed only for one player with one color each. Every colors setting in
     * every sub-group is updated, and when random is not allowed a RANDOM first color is cleared.
     * Each colors setting needs at least one entry.
     */
    private fun updateColors(): Boolean {
        if (activity.engineType == EngineType.FOCUS) return false

        val players = getSettingValue(TYPE_PLAYERS)
        val ccp = getSettingValue(TYPE_COLORS_PER_PLAYER)
        val shouldAssignFirstColor = players == 1 && ccp == 1

        var isChanged = false
        settings.settingsSubGroupMap.values.forEach { sequence ->
            sequence.forEachEnumSetting(TYPE_COLORS) { selector ->

                if (selector.changeWithRandom(shouldAssignFirstColor)) {
                    isChanged = true
                }

                if (!shouldAssignFirstColor && selector.colors[0].peek() == AvatarStrokeStyle.RANDOM) {
                    selector.colors[0].replace(null)
                    isChanged = true
                }

            }
        }
        return isChanged
    }

    /**
     * Resizes every colors setting in the sub-groups to the current colors per player and reports
     * whether any of them changed.
     */
    private fun updateColorsCountForSubGroups(): Boolean {
        var isChanged = false
        val ccp = getSettingValue(TYPE_COLORS_PER_PLAYER)
        settings.settingsSubGroupMap.values.forEach { sequence ->
            sequence.forEachEnumSetting(TYPE_COLORS) { selector ->
                if (selector.changeColorsCount(ccp)) {
                    isChanged = true
                }
            }
        }
        return isChanged
    }

    /**
     * In FOCUS activities, resizes every distracting pods color setting to the distracting colors
     * count.
     */
    private fun updateDistractingPodsColor(): Boolean {
        if (activity.engineType != EngineType.FOCUS) return false

        var isChanged = false
        val dpc = getSettingValue(TYPE_DISTRACTING_COLORS_COUNT)

        settings.settingsSubGroupMap.values.forEach { sequence  ->
            sequence.forEachEnumSetting(TYPE_DISTRACTING_PODS_COLOR) { selector ->
               if (selector.changeColorsCount(dpc)) {
                    isChanged = true
                }
            }
        }
        return isChanged
    }

    /** Returns the (group, row, item) position of the first display item of [type], or null. */
    private fun findSettingLocation(type: SettingType?): Triple<Int, Int, Int>? {
        // Only top-level row items are searched, so settings inside multiply groups are never
        // found here.
        if (type == null) return null

        for ((groupIndex, group) in settingsDisplayGroups.withIndex()) {
            for ((rowIndex, row) in group.rows.withIndex()) {
                for ((itemIndex, item) in row.withIndex()) {
                    if (type == item.getSettingType()) {
                        return Triple(
                            groupIndex,
                            rowIndex,
                            itemIndex
                        )
                    }
                }
            }
        }

        return null
    }

    /** Returns how deep in the multiplier chain [type] is the multiply-by setting, or null. */
    private fun findMultiplyDepth(
        type: SettingType,
        multiply: Multiplier,
        depth: Int = 0
    ): Int? {
        // Example: multiplier A, multiplied by X, nests B, multiplied by Y. Then X gives 0, Y
        // gives 1, and any other type gives null.
        if (type == multiply.multiplyBy) return depth

        return multiply.multiply?.let {
            findMultiplyDepth(type, it, depth + 1)
        }
    }

    /**
     * Descends through group children to the level multiplied by the type, then drops trailing
     * items beyond the current count. Only display items are trimmed; sub-group lists in
     * settingsSubGroupMap keep their extra entries. Each item above the target level is cast to
     * ItemGroup.
     */
    private fun trimMultiplyItems(
        type: SettingType,
        multiply: Multiplier,
        items: MutableList<SettingItem>,
        depth: Int
    ) {
        when {
            depth > 0 -> {
                items.forEach { item ->
                    item as SettingItem.ItemGroup
                    item.group?.let { group ->
                        trimMultiplyItems(
                            type,
                            group,
                            item.children,
                            depth - 1
                        )
                    }
                }
            }

            depth == 0 -> {
                val count = getMultiplyCount(multiply)

                if (items.size > count) {
                    // Removal runs from the end. Example: 5 items and a count of 3 remove indices
                    // 4, then 3.
                    for (i in items.size downTo count + 1) {
                        items.removeAt(i - 1)
                    }
                }
            }
        }
    }

    private fun applyMultiplyCounts(type: SettingType) {
        val multiplyGroups = filterSettings(SettingItem.ItemGroup::class)
            .mapNotNull {
                (it as? SettingItem.ItemGroup)
            }

        // For each group affected by the type, models and display children are first grown to the
        // count, then excess children trimmed, then participants and colors reassigned from a
        // fresh reset.
        multiplyGroups.forEach { group ->
            group.group?.let { multiply ->
                findMultiplyDepth(type, multiply)?.let { multiplyDepth ->

                    settings.settingsSubGroupMap[multiply.type]?.let {
                        buildMultiplySubGroups(
                            multiply,
                            it,
                            group.children
                        )
                    }

                    // Remove any excess multiply items
                    trimMultiplyItems(
                        type,
                        multiply,
                        group.children,
                        multiplyDepth
                    )

                    // Reassign participants and colors of the group
                    applyChanges(group, true)
                }
            }
        }
    }

    /**
     * Each group is reapplied with a reset, so every group starts again from the first preset
     * color and the first participant.
     */
    private fun reapplyMultiplyGroups() {
        for (item in filterSettings(SettingItem.ItemGroup::class)) {
            applyChanges(item as SettingItem.ItemGroup)
        }
    }

    /**
     * Keys in "open" groups are shown unless they have a fixed value, and "playerNote" becomes
     * NoneItem for a beep test. Other groups show only keys whose fixed setting could be applied,
     * plus count keys. applyFixedSetting runs first in that condition, so it replaces the models
     * even for count keys.
     */
    private fun buildSettings() {
        val displayGroups = ArrayList<SettingsDisplayGroup>()

        for ((index, group) in settingsGroups.withIndex()) {
            val isOpen = group.type == "open"
            val isLastPage = (index == settingsGroups.size - 1)
            val item = SettingsDisplayGroup(group)

            group.items.forEach { row ->
                val rowModels = mutableListOf<SettingItem>()

                row.forEach { key ->
                    try {
                        val keys = key.split(".")
                        val isMultiply = (keys.size == 2 && keys[0] == "multiply")

                        if (isMultiply) {
                            contentRepository.getMultiplier(PlayOrder.fromType(keys[1]))?.let { engine ->
                                rowModels.add(SettingItem.ItemGroup(group = engine))
                            }
                        } else if (isOpen) {
                            if (key == "playerNote" && BeepTestCues.isBeepTest(activity.id)) {
                                rowModels.add(SettingItem.NoneItem)
                            } else if (activity.settings.fixed[key] == null) {
                                rowModels.add(
                                    SettingItem.fromType(SettingType.fromStringType(key), settings)
                                        ?: SettingItem.fromTestKey(activity, key)
                                        ?: SettingItem.UnknownItem
                                )
                            }
                        } else {
                            // Outside open groups only fixed settings and counts are shown
                            if (applyFixedSetting(key) || (isCountSetting(key))) {
                                rowModels.add(
                                    SettingItem.fromType(SettingType.fromStringType(key), settings)
                                        ?: SettingItem.fromTestKey(activity, key)
                                        ?: SettingItem.UnknownItem
                                )
                            }
                        }

                    } catch (e: Exception) {
                        Logger2.error("error building settings", e)
                    }

                }
                item.rows.add(rowModels)
            }
            // The last page gets a spacer row, and the extra items below are appended to that same
            // row.
            if (isLastPage) {
                item.rows.add(
                    mutableListOf<SettingItem>(
                        SettingItem.SpacerItem
                    )
                )
            }
            // Precedence reads as saved, or shared with no publish status.
            if (isLastPage && (activity.type == ActivityType.SAVED ||
                    activity.type == ActivityType.SHARED &&
                    activity.bpActivity.publishStatus == null)) {
                item.rows.last().add(
                    SettingItem.PlaceholderItem
                )
            }

            if (isLastPage && (activity.type == ActivityType.CUSTOMIZE ||
                    activity.type == ActivityType.SAVED_EDIT)
                ) {
                item.rows.last().add(
                    SettingItem.OtherItem
                )
            }
            displayGroups.add(item)
        }

        settingsDisplayGroups = displayGroups

        val settingsChange = arrayListOf<SettingType>()

        settingsChange.addAll(activity.settings.engineSettings.numericSettings.keys)
        settingsChange.addAll(activity.settings.engineSettings.enumSettings.keys)

        // Multipliers without a display group get their sub-groups first, so the cascade finds
        // them when it walks settingsSubGroupMap.
        updateMultiplyGroups()
        applyCascadingSettings(settingsChange)
    }
}
