/*
 * Wraps a network BPActivity as an item that screens can edit, and writes it back out through
 * toBPActivity. The constructor resolves the activity type and engine, throwing if either is
 * unknown, then builds ActivitySettings from the raw settings parts. For saved, shared and edit
 * types it moves stored fixed values into editable copies of the engine's numeric and enum
 * settings, removing each opened key from the fixed map. Favourite, like and like-count changes
 * are written through to the wrapped bpActivity, which toBPActivity reads back.
 */
package app.activity2

import app.logging.Logger2
import app.activity.mapper.WorkoutModelBuilder as SettingsDefaults
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.engine.WorkoutModel
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.repositories.ContentRepository
import com.lanvevio.blazepodcore.exceptions.UndefinedEngineTypeException
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityProperties
import com.lanvevio.blazepodnetwork.model.BPActivityPublishStatus
import com.lanvevio.blazepodnetwork.model.BPActivitySettings
import com.lanvevio.blazepodnetwork.model.BPActivityType

class ActivityItem(contentRepository: ContentRepository, val bpActivity: BPActivity) {

    val id: String
    val key: String get() = id // the older prepare screen names the id its key
    /**
     * Set once in init from the network type.
     */
    var type: ActivityType
    var properties: BPActivityProperties
    val engineType: EngineType //The engine this activity is of.
    val engineVariation: EngineVariation
    val settings: ActivitySettings
    var workoutModel: WorkoutModel? = null
    /**
     * This setter and the two below also write into bpActivity, because toBPActivity takes
     * isFavorite, isLiked and likesCount from bpActivity, not from these fields.
     */
    var isFavorite: Boolean? = bpActivity.isFavorite
        set(value) {
            field = value
            bpActivity.isFavorite = value
        }
    var isLiked: Boolean? = bpActivity.isLiked
        set(value) {
            field = value
            bpActivity.isLiked = value
        }
    var likesCount: Int? = bpActivity.likesCount
        set(value) {
            field = value
            bpActivity.likesCount = value
        }
    /**
     * Null when bpActivity has no test type.
     */
    val testType: TestCategory? = TestCategory.fromType(bpActivity.testType)


    init {
        id = bpActivity.properties.id

         // A null or unmapped network type makes construction fail.
         type = ActivityType
            .getFromBPActivityType(bpActivity.properties.type)
            ?: throw RuntimeException("Activity must have a valid type")

        properties = bpActivity.properties.copy()
        // engineType must be resolved before the settings are built, since ActivitySettings takes
        // it.
        engineType = EngineType.fromEngine(bpActivity.engine) ?: throw UndefinedEngineTypeException(bpActivity.engine)
        engineVariation = EngineVariation.fromVariation(bpActivity.engineVariation)

        // When bpActivity.settings is null, every settings part is passed as null.
        settings = ActivitySettings(contentRepository, engineType, engineVariation, bpActivity.settings?.fixed, bpActivity.settings?.items, bpActivity.settings?.multipliers, bpActivity.settings?.colors, bpActivity.settings?.sequencePods, bpActivity.settings?.levels, bpActivity.settings?.forTeams)

        //region Open fixed values to settings object
        when (type) {
            // Saved and shared activities open only stations, cycles and delay cycles; any other
            // stored values stay in the fixed map.
            ActivityType.SAVED, ActivityType.SHARED -> {
                openFixedNumericSettings(SettingType.TYPE_STATIONS)
                openFixedNumericSettings(SettingType.TYPE_CYCLES)
                openFixedNumericSettings(SettingType.TYPE_DELAY_CYCLES)
            }
            // Edit types try every numeric setting first, then every enum setting; settings with
            // no stored value are logged and left unopened.
            ActivityType.SAVED_EDIT, ActivityType.CUSTOMIZE -> {
                settings.engineSettings.numericSettings.forEach {
                    openFixedNumericSettings(it.key)
                }
                settings.engineSettings.enumSettings.forEach {
                    openFixedEnumSettings(it.key)
                }
            }
            else -> { }
        }
        //endregion
    }

    /**
     * Returns false if the engine has no such enum setting or the fixed map has no String for it.
     * Otherwise it selects the item matching the stored string on a copy and applies stored Int
     * values to the dependents. It then places the copy in settings.enumSettings and drops the key
     * from fixed.
     */
    private fun openFixedEnumSettings(settingType: SettingType) : Boolean
    {
        val numericSetting = settings.engineSettings.enumSettings[settingType]
        if (numericSetting == null)
            return false
        val copy = EnumSetting(numericSetting!!)
        val copyVal: String? = settings.fixed[settingType.stringType] as? String
        if (copyVal == null) {
            Logger2.error(properties.displayName + ": saved activity wrong data, value not found for settings type " + settingType.stringType)
            return false
        }
        val index = copy.getItemIndex(copyVal)
        copy.setSelection(index, false)


        // A dependent whose key has no Int in fixed keeps its current value; dependents' own keys
        // are not removed here.
        copy.currentNumericDependents.forEach {
            val fixedVal = settings.fixed[it.type.stringType] as? Int
            if (fixedVal != null)
                it.setFixedValue(fixedVal)
        }

        settings.enumSettings[copy.type] = copy
        // Once removed, getItemValue no longer finds this key in fixed and reads the opened
        // setting's currentValue instead.
        settings.fixed.remove(settingType.stringType)

        return true
    }

    /**
     * Numeric counterpart of openFixedEnumSettings: false when the engine lacks the setting or
     * fixed holds no Int for it, otherwise the copy gets the stored value, replaces the entry in
     * settings.numericSettings, and the key leaves fixed.
     */
    private fun openFixedNumericSettings(settingType: SettingType) : Boolean
    {
        val numericSetting = settings.engineSettings.numericSettings[settingType]
        if (numericSetting == null)
            return false
        val copy = NumericSetting(numericSetting!!)
        val copyVal: Int? = settings.fixed[settingType.stringType] as? Int
        if (copyVal == null) {
            Logger2.error(properties.displayName + ": saved activity wrong data, value not found for settings type " + settingType.stringType)
            return false
        }
        copy.setFixedValue(copyVal)

        settings.numericSettings[copy.type] = copy
        settings.fixed.remove(settingType.stringType)

        return true
    }

    /**
     * Based only on the type; isActivityOwner checks the creator id instead.
     */
    val createdByMe: Boolean
            get() = type == ActivityType.SAVED || type == ActivityType.SAVED_EDIT || type == ActivityType.CREATE

    /**
     * Edit types never report a benchmark, whatever the properties say.
     */
    val hasBenchmark: Boolean
        get() = if (type.isEditType)
            false
        else
            properties.hasBenchmark

    fun clearSaveProperties() {
        properties.displayName = ""
        properties.description = ""
        // Null media stays null; a non-null list is replaced by an empty one.
        properties.media = properties.media?.let { ArrayList() }
    }

    /**
     * Tries fixed values, then the opened numeric setting, then the engine default, then 1,
     * treating -1 as "not found" at each step. Example: no fixed entry, numeric currentValue 5
     * gives 5. With neither present and the engine default -1, the result is 1. A stored -1 counts
     * as missing.
     */
    fun getItemValue(settingsType: SettingType) : Int {
        var value: Int = settings.fixed[settingsType.stringType] as? Int ?: -1
        if (value == -1)
            value = settings.numericSettings[settingsType]?.currentValue ?: -1
        if (value == -1)
            value = SettingsDefaults.getPlayerCountStep(engineType, settingsType)    // Fall back to the engine's default for this setting type
        if (value == -1)
            value = 1 // default is 1
        return value
    }

    fun isActivityOwner(userId: String): Boolean {
        return bpActivity.properties.creator?.id == userId
    }

    val isInReview: Boolean get() = bpActivity.publishStatus == BPActivityPublishStatus.REVIEW
    val isPublished: Boolean get() = bpActivity.publishStatus == BPActivityPublishStatus.PUBLISHED

    val isTest: Boolean get() = type == ActivityType.TEST

    /**
     * Engine, multipliers, levels and social fields come from the wrapped bpActivity. Fixed
     * values, colors and sequence pods come from the current settings, and properties from the
     * edited copy. Colors are written as their toString forms.
     */
    fun toBPActivity(): BPActivity {
        return BPActivity(
            engine = bpActivity.engine,
            settings = BPActivitySettings(
                multipliers = bpActivity.settings?.multipliers,
                fixed = settings.asFixedMap,
                colors = settings.toSaveMultipliedSettingsData.selectedColors.map { it.toString() },
                sequencePods = settings.toSaveMultipliedSettingsData.selectedPods,
                levels = bpActivity.settings?.levels
            ),
            engineVariation = bpActivity.engineVariation,
            goal = bpActivity.goal,
            testType = bpActivity.testType,
            sharedCount = bpActivity.sharedCount,
            isFavorite = bpActivity.isFavorite,
            isLiked = bpActivity.isLiked,
            likesCount = bpActivity.likesCount,
            publishStatus = bpActivity.publishStatus,
            filters = bpActivity.filters,
            isBlocked = bpActivity.isBlocked,
            properties = properties.copy(),
        )
    }

    /**
     * Mirrors BPActivityType one to one; toBPActivityType and getFromBPActivityType convert
     * between them.
     */
    enum class ActivityType {
        PREDEFINED, //A predefined activity, shared to all users
        CREATE, //The activity created by the user while creating a session
        SAVED,
        SAVED_EDIT,
        CUSTOMIZE,
        TEST,
        SHARED,
        PREVIEW, //A shared session which is not in the collection of the current user
        COLLECTION, //A collection cell, the wrapped activity only needed for the cover page display
        PUBLISHED; // A published activity


        fun toBPActivityType(): BPActivityType {
            return when (this) {
                PREDEFINED -> BPActivityType.PREDEFINED
                CREATE -> BPActivityType.CREATE
                SAVED -> BPActivityType.SAVED
                SAVED_EDIT -> BPActivityType.SAVED_EDIT
                CUSTOMIZE -> BPActivityType.CUSTOMIZE
                TEST -> BPActivityType.TEST
                SHARED -> BPActivityType.SHARED
                PREVIEW -> BPActivityType.PREVIEW
                COLLECTION -> BPActivityType.COLLECTION
                PUBLISHED -> BPActivityType.PUBLISHED
            }
        }

        companion object {
            /**
             * Null or any unlisted network type yields null, which the ActivityItem constructor
             * turns into an exception.
             */
            fun getFromBPActivityType(type: BPActivityType?): ActivityType? {
                return when (type) {
                    BPActivityType.PREDEFINED -> PREDEFINED
                    BPActivityType.CREATE -> CREATE
                    BPActivityType.SAVED -> SAVED
                    BPActivityType.SAVED_EDIT -> SAVED_EDIT
                    BPActivityType.CUSTOMIZE -> CUSTOMIZE
                    BPActivityType.TEST -> TEST
                    BPActivityType.SHARED -> SHARED
                    BPActivityType.PREVIEW -> PREVIEW
                    BPActivityType.COLLECTION -> COLLECTION
                    BPActivityType.PUBLISHED -> PUBLISHED
                    else -> null
                }
            }
        }

        /**
         * Read by hasBenchmark to hide benchmarks while editing.
         */
        val isEditType: Boolean
            get() = this == SAVED_EDIT || this == CUSTOMIZE
    }
}
