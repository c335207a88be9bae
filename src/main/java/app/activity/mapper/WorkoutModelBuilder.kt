/*
 * Builds a WorkoutModel, holding one configured SessionEngine per station, either from a saved
 * WorkoutSummary or from an ActivityItem and its ActivitySettings. Both paths store their source
 * object, plus any FitnessTest found by GUID, in the model's results map under the keys below, set
 * the station count, then loop once per station: create an engine through SessionEngine.FACTORY,
 * give it its station index through setRangeMax, link it back to the model and copy settings onto
 * it. The activity path also applies numeric and enum settings, engine-specific appliers and
 * per-station players, then starts each engine. Order matters there: player building reads the
 * multiplier, limit, bonus, repeats and count values that the settings steps wrote onto the engine
 * first.
 */
package app.activity.mapper

import app.activity.BaseParticipant
import app.activity.Multiplier
import app.activity.PlayOrder
import app.activity.PlayerDemographics
import app.activity.UserProfile2
import app.activity.WorkoutSummary
import app.activity2.ActivityItem
import app.activity2.FitnessTest
import app.gating.ColorValue
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.engine.Player
import app.workout.engine.SessionEngine
import app.workout.engine.WorkoutModel
import app.workout.options.ActivityLengthType
import avatar.AvatarStrokeStyle
import app.workout.options.CompetitionMode
import app.workout.options.DataSource
import app.workout.options.HitMode
import app.workout.options.NotifyMode
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettings
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.models.activity_settings.SettingType.*
import co.lanvevio.lanvevio.models.activity_settings.SettingsSubGroup
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel
import com.lanvevio.blazepodcore.activities.models.SequenceActivityModel
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel

/**
 * Builder for creating workout models from settings and summaries
 */
object WorkoutModelBuilder {
    
    /**
     * Keys under which createWorkout and createFromActivity store objects in each WorkoutModel's
     * results map; getActivityKey and getTestKey hand two of them to readers of that map.
     */
    private var activityKey = "activity"
    private var workoutDataKey = "workoutData"
    private var testKey = "test"

    /**
     * Creates a workout model from a workout summary
     */
    fun createWorkout(workoutData: WorkoutSummary): WorkoutModel {
        // The model is built with the summary's engine and variation, and each engine the station
        // loop creates uses the same pair.
        val workoutModel = WorkoutModel(workoutData.engine, workoutData.engineVariation)
        workoutModel.getResultsMap()[workoutDataKey] = workoutData
        
        // A test lookup that finds nothing leaves the test key absent from the results map instead
        // of storing null.
        if (workoutData.activityType === ActivityItem.ActivityType.TEST) {
            val test = FitnessTest.fromGuid(workoutData.activityId)
            test?.let { workoutModel.getResultsMap()[testKey] = it }
        }
        
        // Settings are a map from the string form of a setting type. Any value that is not an Int,
        // including a missing one, gives a single station.
        val stations = workoutData.settings[TYPE_STATIONS.stringType]
        workoutModel.setCount(if (stations is Int) stations else 1)
        
        // The loop index is the station index: with three stations, engines get setRangeMax 0, 1
        // and 2 and are appended in that order, so the engine list index equals that value.
        for (i in 0 until workoutModel.getCount()) {
            val engineModel = SessionEngine.FACTORY.create(workoutData.engine, workoutData.engineVariation)
            engineModel.setRangeMax(i)
            engineModel.setWorkoutModel(workoutModel)
            // The summary's flat settings map goes through the same string-keyed parser that
            // createFromActivity uses for fixed settings.
            applyFixedSettings(engineModel, workoutData.settings)
            applyFixedSettings(engineModel, workoutData.settings)
            
            // Home-base engines also go through SettingsApplier, and level-based sequence engines
            // get the summary's levels only when the summary has some. This path builds no players
            // and does not call startEngine.
            when (engineModel.getEngineType()) {
                EngineType.HOME_BASE -> SettingsApplier.applyFixedSettings(engineModel as HomeBaseActivityModel, workoutData.settings)
                EngineType.SEQUENCE -> if (engineModel.engineVariation === EngineVariation.LEVELS && workoutData.levels != null) {
                    (engineModel as SequenceLevelActivityModel).setLevels(workoutData.levels)
                }
                else -> {}
            }
            
            workoutModel.getEngines().add(engineModel)
        }
        return workoutModel
    }

    /**
     * Creates a workout model from an activity
     */
    fun createFromActivity(activity: ActivityItem): WorkoutModel {
        // The activity path records the ActivityItem itself, rather than a summary, under the
        // activity key.
        val workoutModel = WorkoutModel(activity.engineType, activity.engineVariation)
        workoutModel.getResultsMap()[activityKey] = activity
        
        if (activity.isTest) {
            val test = FitnessTest.fromGuid(activity.properties.id)
            test?.let { workoutModel.getResultsMap()[testKey] = it }
        }
        
        // A fixed stations value wins over the numeric setting; without either, one station is used.
        val activitySettings = activity.settings
        // The safe cast means a fixed value of any non-Int type counts as absent. For example,
        // fixed 3 with numeric 2 gives three stations; no fixed value and numeric 2 gives two.
        val fixedCount = activitySettings.fixed[TYPE_STATIONS.stringType] as? Int
        workoutModel.setCount(
            fixedCount
                ?: activitySettings.numericSettings[TYPE_STATIONS]?.currentValue
                ?: 1
        )
        
        // Each station gets its own engine from the factory, so per-station state such as players
        // and range values is never shared between engines.
        for (i in 0 until workoutModel.getCount()) {
            val engineModel = SessionEngine.FACTORY.create(activity.engineType, activity.engineVariation)
            engineModel.setRangeMax(i)
            engineModel.setWorkoutModel(workoutModel)
            // Fixed settings run after the user-editable settings, so a fixed value for the same
            // setting type overwrites what applySettings wrote.
            applySettings(engineModel, activitySettings)
            applyFixedSettings(engineModel, activitySettings.fixed)

            // Model-specific settings and players must come after the generic values, because
            // player building reads multiplier, limit, bonus, repeats and count from the engine.
            applyModelSpecificSettings(engineModel, activitySettings)
            addPlayersFromSettings(engineModel, activitySettings)

            // The engine is started only after its players have been set, and before it joins the
            // model's engine list.
            engineModel.startEngine()
            
            workoutModel.getEngines().add(engineModel)
        }
        return workoutModel
    }

    /**
     * Creates players from activity settings
     */
    private fun addPlayersFromSettings(engineModel: SessionEngine, activitySettings: ActivitySettings) {
        // If every settings sub-group list is empty, skip player creation
        if (activitySettings.settingsSubGroupMap.keys.all {
            activitySettings.settingsSubGroupMap[it]!!.isEmpty()
        }) return

        // Players collected by whichever branch matches the engine type; the list is handed to the
        // engine in one setItems call at the end.
        val player = mutableListOf<Player>()
        val defaultGuid = ""

        // An engine type without a branch below falls through with an empty list, and setItems
        // still receives it.
        when (engineModel.engineType) {
            EngineType.ALL_AT_ONCE -> {
                // The stable variation reads its sub-groups under a separate play-order key and
                // takes colors from preset values instead of from per-player color settings.
                if (activitySettings.engineVariation === EngineVariation.STABLE) {
                    val multiplyModelsList = activitySettings.settingsSubGroupMap[PlayOrder.ALL_AT_ONCE_STABLE]
                    // The size check guards the station index. With two entries and station index
                    // 2, the check fails and no players are added here, so the throw below
                    // follows.
                    if (multiplyModelsList != null && multiplyModelsList.size > engineModel.getRangeMax()) {
                        val players = buildAllAtOnceStablePlayers(engineModel, activitySettings, multiplyModelsList[engineModel.getRangeMax()])
                        player.addAll(players)
                    }
                } else {
                    val multiplyModelsList = activitySettings.settingsSubGroupMap[PlayOrder.ALL_AT_ONCE]
                    if (multiplyModelsList != null && multiplyModelsList.size > engineModel.getRangeMax()) {
                        val players = buildAllAtOncePlayers(engineModel, multiplyModelsList[engineModel.getRangeMax()])
                        player.addAll(players)
                    }
                }
                // Both variations share this check, so a station whose sub-group is missing, or
                // whose children lack player and color settings, aborts the build.
                if (player.isEmpty()) {
                    throw RuntimeException("All At Once: Can't create player from settings, color model not found in player settings")
                }
            }
            EngineType.HOME_BASE -> {
                // Only the first multiply model is read. Its type selects the sub-group list, and
                // the list is then indexed by station, so this branch expects an entry to exist
                // for every station.
                val multiplier = activitySettings.multiplyModels[0] as Multiplier
                val multiplyModelsList = activitySettings.settingsSubGroupMap[multiplier.type]!!
                val multiplyModels = multiplyModelsList[engineModel.getRangeMax()]
                
                val enumSettings = multiplyModels.enumSettings
                val player1 = enumSettings[TYPE_PLAYER]
                val colorModels = enumSettings[TYPE_COLORS]
                val homeBasePodColor = enumSettings[TYPE_HOME_BASE_POD_COLOR]
                
                // All three enum settings must be present. Otherwise no player is added, and
                // unlike the other branches no exception is raised, so setItems gets an empty
                // list.
                if (player1 != null && colorModels != null && homeBasePodColor != null) {
                    // The participant may be null; every field read from it below then falls back
                    // to a default.
                    val baseParticipant = player1.participant.getValue() as BaseParticipant?
                    val colorModelArray = buildColorArray(colorModels, engineModel.getLimit())
                    
                    val playerModel = Player(
                        baseParticipant?.name ?: "",
                        colorModelArray
                    )
                    
                    // Get home base pod color
                    playerModel.setHomeBaseColor(
                        (homeBasePodColor.colors[0] as ColorValue<*>).getValue() as AvatarStrokeStyle
                    )
                    // Each Player receives the participant's pid and uid; a missing participant
                    // gives defaults instead of failing.
                    playerModel.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                    player.add(playerModel)
                }
            }
            EngineType.SEQUENCE -> {
                // One shared color list: every player in this branch gets the same step colors,
                // one per step.
                val colorList = mutableListOf<Any?>()
                
                activitySettings.settingsSubGroupMap[PlayOrder.SEQUENCE_STEPS]?.let { colorsModelList ->
                    for (i in 0 until engineModel.getBonus()) {
                        val stepColorModel = colorsModelList[i].enumSettings[TYPE_STEP_POD_COLOR]
                        if (stepColorModel != null) {
                            colorList.add((stepColorModel.colors[0] as ColorValue<*>).getValue())
                        }
                    }
                }
                
                // Get predefined player
                activitySettings.settingsSubGroupMap[PlayOrder.SEQUENCE_PLAYERS]?.let { predefined ->
                    if (predefined.size > engineModel.getRangeMax()) {
                        val settingsSubGroup = predefined[engineModel.getRangeMax()]
                        val playerModel = settingsSubGroup.enumSettings[TYPE_PLAYER]
                        // A predefined entry without a player setting adds no player; the check
                        // after both lists decides whether that is fatal.
                        if (playerModel != null) {
                            val baseParticipant = playerModel.participant.getValue() as BaseParticipant?
                            val playerObj = Player(
                                baseParticipant?.name ?: "",
                                colorList,
                                false
                            )
                            playerObj.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                            player.add(playerObj)
                        }
                    }
                }
                
                // Get player with details
                activitySettings.settingsSubGroupMap[PlayOrder.SEQUENCE_PLAYERS_DETAILS]?.let { predefined ->
                    if (predefined.size > engineModel.getRangeMax()) {
                        val settingsSubGroup = predefined[engineModel.getRangeMax()]
                        val playerModel = settingsSubGroup.enumSettings[TYPE_PLAYER]
                        val details = settingsSubGroup.enumSettings[TYPE_PLAYER_DETAILS]
                        
                        // A detailed player is added only when both the player and the
                        // player-details settings exist.
                        if (playerModel != null && details != null) {
                            val baseParticipant = playerModel.participant.getValue() as BaseParticipant?
                            val playerObj = Player(
                                baseParticipant?.name ?: "",
                                colorList,
                                false
                            )
                            playerObj.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                            
                            // Add player details
                            val playerDetails = details.playerDetailsSettings
                            // Gender and age group are copied only when their selected values are
                            // non-null; otherwise the demographics object keeps its defaults.
                            val demographics = PlayerDemographics()
                            
                            (playerDetails.gender.getValue() as UserProfile2.Gender?)?.let { 
                                demographics.gender = it 
                            }
                            
                            (playerDetails.ageGroup.getValue() as UserProfile2.AgeGroup?)?.let { 
                                demographics.ageGroup = it 
                            }
                            
                            // Demographics travel in the player's extras map under a string key,
                            // not as a Player field.
                            playerObj.getExtras()["playerDetails"] = demographics
                            player.add(playerObj)
                        }
                    }
                }
                
                // Either source can satisfy this check; the build fails only when neither produced
                // a player for this station.
                if (player.isEmpty()) {
                    throw RuntimeException("Can't create player from settings, color model not found in player settings")
                }
            }
            EngineType.RANDOM -> {
                // One player per configured player count. Each reads child sub-group i of this
                // station's random-order entry, so three players need at least three children.
                for (i in 0 until engineModel.getMultiplier()) {
                    val playOrderList = activitySettings.settingsSubGroupMap[PlayOrder.RANDOM]!!
                    val playOrderModel = playOrderList[engineModel.getRangeMax()]
                    val settingsSubGroup = playOrderModel.childSettingsSubGroups[i]
                    
                    val playerModel = settingsSubGroup.enumSettings[TYPE_PLAYER]
                    val colorModels = settingsSubGroup.enumSettings[TYPE_COLORS]
                    
                    // A child lacking a player or colors setting is skipped; the build fails only
                    // if every child was skipped.
                    if (playerModel != null && colorModels != null) {
                        val baseParticipant = playerModel.participant.getValue() as BaseParticipant?
                        
                        // Build color array
                        val colorArray = buildColorArray(colorModels, engineModel.getLimit())
                        
                        val playerObj = Player(
                            baseParticipant?.name ?: "",
                            colorArray
                        )
                        playerObj.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                        player.add(playerObj)
                    }
                }
                if (player.isEmpty()) {
                    throw RuntimeException("Can't create player from settings, color model not found in player settings")
                }
            }
            EngineType.FOCUS -> {
                // Focus has one player per station, read directly from the station's entry in the
                // focus play-order list.
                val playOrderList = activitySettings.settingsSubGroupMap[PlayOrder.FOCUS]!!
                val settingsSubGroup = playOrderList[engineModel.getRangeMax()]
                
                val playerModel = settingsSubGroup.enumSettings[TYPE_PLAYER]
                val colorModels = settingsSubGroup.enumSettings[TYPE_COLORS]
                val distractingPodsModel = settingsSubGroup.enumSettings[TYPE_DISTRACTING_PODS_COLOR]
                
                // Focus needs a distracting pods color setting as well as the player and color
                // settings.
                if (playerModel != null && colorModels != null && distractingPodsModel != null) {
                    val baseParticipant = playerModel.participant.getValue() as BaseParticipant?
                    val colorArray = buildColorArray(colorModels, engineModel.getLimit())
                    
                    val playerObj = Player(
                        baseParticipant?.name ?: "",
                        colorArray
                    )
                    
                    // Build distracting colors
                    val distractingColorArray = mutableListOf<Any?>()
                    // getCount here is the engine's own count, which settings set from the
                    // distracting colors count. With count 2 and four configured colors, the first
                    // two are used; with count 5 and three colors, all three.
                    val distractingColorsCount = engineModel.getCount()
                    for (j in 0 until minOf(distractingColorsCount, distractingPodsModel.colors.size)) {
                        distractingColorArray.add((distractingPodsModel.colors[j] as ColorValue<*>).getValue())
                    }
                    playerObj.setDistractingColors(distractingColorArray)
                    
                    // Set home base color if in HOME_BASE variation
                    if (engineModel.engineVariation === EngineVariation.HOME_BASE) {
                        val fixedColor = activitySettings.fixed[TYPE_HOME_BASE_POD_COLOR.stringType]
                        val homeBaseColor = if (fixedColor != null) {
                            AvatarStrokeStyle.fromKey(fixedColor as? String) ?: AvatarStrokeStyle.GREEN
                        } else {
                            AvatarStrokeStyle.GREEN
                        }
                        playerObj.setHomeBaseColor(homeBaseColor)
                    }
                    
                    playerObj.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                    player.add(playerObj)
                }
                
                // Any missing one of the three required settings leaves the list empty and ends up
                // here.
                if (player.isEmpty()) {
                    throw RuntimeException("Can't create player from settings, color model or distracting color model not found in player settings")
                }
            }
        }
        
        // The list replaces the engine's players in one step; branches that add nothing without
        // throwing still pass an empty list.
        engineModel.setItems(player)
    }

    /**
     * Builds list of color values from color settings
     */
    private fun buildColorArray(colorSettings: EnumSetting, limit: Int): List<Any?> {
        // Takes the first colors up to the per-player limit. With limit 3 and five colors it keeps
        // three; with limit 4 and two colors it keeps two. Each entry is unwrapped from its
        // ColorValue.
        val colors = mutableListOf<Any?>()
        val colorCount = minOf(limit, colorSettings.colors.size)
        
        for (i in 0 until colorCount) {
            colors.add((colorSettings.colors[i] as ColorValue<*>).getValue())
        }
        
        return colors
    }

    /**
     * Builds ALL_AT_ONCE players
     */
    private fun buildAllAtOncePlayers(engineModel: SessionEngine, mulSettingsSubGroup: SettingsSubGroup): List<Player> {
        // One player per configured player count, taken from this station's sub-group children in
        // order; a child without both player and colors settings is skipped.
        val players = mutableListOf<Player>()
        val defaultGuid = ""
        
        // Indexing childSettingsSubGroups by i expects at least as many children as the multiplier
        // value.
        for (i in 0 until engineModel.getMultiplier()) {
            val multiplier = mulSettingsSubGroup.childSettingsSubGroups[i]
            
            val playerModel = multiplier.enumSettings[TYPE_PLAYER]
            val colorModels = multiplier.enumSettings[TYPE_COLORS]
            
            if (playerModel != null && colorModels != null) {
                val baseParticipant = playerModel.participant.getValue() as BaseParticipant?
                val colorArray = buildColorArray(colorModels, engineModel.getLimit())
                
                val playerObj = Player(
                    baseParticipant?.name ?: "",
                    colorArray
                )
                playerObj.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                players.add(playerObj)
            }
        }
        
        return players
    }

    /**
     * Builds ALL_AT_ONCE_STABLE players
     */
    private fun buildAllAtOnceStablePlayers(
        engineModel: SessionEngine,
        activitySettings: ActivitySettings,
        mulSettingsSubGroup: SettingsSubGroup
    ): List<Player> {
        // Every player built here receives the same preset colors, because the colors come from
        // the activity rather than from each player's settings.
        val players = mutableListOf<Player>()
        val defaultGuid = ""
        
        for (i in 0 until engineModel.getMultiplier()) {
            val multiplier = mulSettingsSubGroup.childSettingsSubGroups[i]
            val playerModel = multiplier.enumSettings[TYPE_PLAYER]
            
            if (playerModel != null) {
                val baseParticipant = playerModel.participant.getValue() as BaseParticipant?
                
                val colorArray = mutableListOf<Any>()
                // Takes at most getRepeats preset colors. With repeats 5 and three presets, the j
                // check stops at three, so each player gets three colors.
                for (j in 0 until engineModel.getRepeats()) {
                    if (j < activitySettings.preSetColors.size) {
                        colorArray.add(activitySettings.preSetColors[j])
                    }
                }
                
                val playerObj = Player(
                    baseParticipant?.name ?: "",
                    colorArray
                )
                playerObj.setIds(baseParticipant?.pid ?: "", baseParticipant?.uid ?: defaultGuid)
                players.add(playerObj)
            }
        }
        
        return players
    }

    /**
     * Applies settings to engine model
     */
    private fun applySettings(engineModel: SessionEngine, activitySettings: ActivitySettings) {
        // Numeric settings map onto engine setters whose names differ from the setting names, for
        // example pods to setRangeMin and steps to setBonus. Other readers of the engine must use
        // this same pairing.
        for ((numericKey, numericSetting) in activitySettings.numericSettings) {
            when (numericKey) {
                TYPE_PODS -> engineModel.setRangeMin(numericSetting.currentValue)
                TYPE_PLAYERS -> engineModel.setMultiplier(numericSetting.currentValue)
                TYPE_COLORS_PER_PLAYER -> engineModel.setLimit(numericSetting.currentValue)
                TYPE_CYCLES -> engineModel.setMinHeight(numericSetting.currentValue)
                TYPE_DELAY_CYCLES -> engineModel.setMaxHeight(numericSetting.currentValue)
                // Duration is written into the engine's current unit rather than into a field of
                // the engine.
                TYPE_DURATION -> engineModel.getUnit().setDuration(numericSetting.currentValue)
                TYPE_DISTRACTING_PODS -> engineModel.setMinCount(numericSetting.currentValue)
                TYPE_DISTRACTING_COLORS_COUNT -> engineModel.setCount(numericSetting.currentValue)
                TYPE_PODS_PER_PLAYER -> engineModel.setRepeats(numericSetting.currentValue)
                TYPE_STEPS -> engineModel.setBonus(numericSetting.currentValue)
                else -> {}
            }
        }
        
        // Enum settings run after every numeric setting. Each read helper builds its mode object
        // and fills it from the enum's own numeric dependents before it reaches the engine.
        for ((enumKey, enumSetting) in activitySettings.enumSettings) {
            when (enumKey) {
                // An unknown selection key makes the helper return null, and the engine's existing
                // unit or hit mode stays unchanged.
                TYPE_ACTIVITY_LENGTH_TYPE -> readActivityLength(enumSetting)?.let { engineModel.setUnit(it) }
                TYPE_LIGHTS_OUT_TYPE -> readLightsOut(enumSetting)?.let { engineModel.setHitType(it) }
                TYPE_COMPETITION_MODE -> CompetitionMode.fromKey(enumSetting.currentSelectionKey)?.let { engineModel.setMode(it) }
                // Unlike the neighbouring cases, this result is passed straight to setSource, so
                // an unknown key gives setSource a null.
                TYPE_LIGHT_DELAY_TIME -> engineModel.setSource(readLightDelayTime(enumSetting))
                TYPE_STRIKE_OUT_TYPE -> readStrikeOut(enumSetting)?.let { engineModel.setNotifyMode(it) }
                else -> {}
            }
        }
    }

    /**
     * Applies model-specific settings
     */
    private fun applyModelSpecificSettings(engineModel: SessionEngine, activitySettings: ActivitySettings) {
        // Only home-base and sequence engines have extra appliers; other engine types pass through
        // unchanged.
        if (engineModel.getEngineType() === EngineType.HOME_BASE) {
            SettingsApplier.applySettings(engineModel as HomeBaseActivityModel, activitySettings)
        } else if (engineModel.getEngineType() === EngineType.SEQUENCE) {
            SequenceSettingsApplier.applySequenceSettings(engineModel as SequenceActivityModel, activitySettings)
            // Level-based sequence engines take their levels from the activity settings after the
            // generic sequence settings are applied.
            if (engineModel.engineVariation === EngineVariation.LEVELS) {
                (engineModel as SequenceLevelActivityModel).setLevels(activitySettings.levels)
            }
        }
    }

    /**
     * Reads activity length from enum setting
     */
    private fun readActivityLength(item: EnumSetting): ActivityLengthType? {
        // The selected key picks the length type, then the numeric dependents matching that type
        // are copied onto it.
        val activityLength = ActivityLengthType.fromKey(item.currentSelectionKey)
        
        activityLength?.let {
            when (it) {
                // A missing dependent leaves that value as the length type already holds it. The
                // mode is still returned, so an engine unit is set even without a duration.
                ActivityLengthType.TIME -> item.numericDependents[TYPE_DURATION]?.let { dependent ->
                    it.setDuration(dependent.currentValue)
                }
                ActivityLengthType.REPETITIONS -> item.numericDependents[TYPE_REPETITIONS]?.let { dependent ->
                    it.setRepetitions(dependent.currentValue)
                }
                ActivityLengthType.HIT_COUNT -> item.numericDependents[TYPE_HIT_COUNT]?.let { dependent ->
                    it.setHitCount(dependent.currentValue)
                }
                // The combined mode reads both dependents, so either limit can end the activity.
                ActivityLengthType.TIME_OR_HIT_COUNT -> {
                    item.numericDependents[TYPE_DURATION]?.let { dependent ->
                        it.setDuration(dependent.currentValue)
                    }
                    item.numericDependents[TYPE_HIT_COUNT]?.let { dependent ->
                        it.setHitCount(dependent.currentValue)
                    }
                }
                else -> {}
            }
        }
        
        return activityLength
    }

    /**
     * Reads lights out settings
     */
    fun readLightsOut(item: EnumSetting): HitMode? {
        // The timeout dependent is read only for modes whose hasTimeout is true; other modes
        // ignore any configured timeout.
        val hitMode = HitMode.fromKey(item.currentSelectionKey)
        
        hitMode?.let {
            if (it.hasTimeout()) {
                item.numericDependents[TYPE_LIGHTS_OUT_TIMEOUT]?.let { dependent ->
                    it.setTimeout(dependent.currentValue)
                }
            }
        }
        
        return hitMode
    }

    /**
     * Reads strike out settings
     */
    private fun readStrikeOut(item: EnumSetting): NotifyMode? {
        // The strike count is copied only for YES; every other mode is returned without touching
        // strikes.
        val notifyMode = NotifyMode.fromKey(item.currentSelectionKey)
        
        notifyMode?.let {
            if (it === NotifyMode.YES) {
                item.numericDependents[TYPE_STRIKES]?.let { dependent ->
                    it.setStrikes(dependent.currentValue)
                }
            }
        }
        
        return notifyMode
    }

    /**
     * Reads light delay time settings
     */
    fun readLightDelayTime(item: EnumSetting): DataSource? {
        // A fixed source takes one delay value, and a random source takes a from and a to value;
        // any other source is returned as fromKey gave it.
        val source = DataSource.fromKey(item.currentSelectionKey)
        
        source?.let {
            when (it) {
                DataSource.FIXED -> item.numericDependents[TYPE_LIGHT_DELAY_TIME_FIXED]?.let { dependent ->
                    it.setFixedDelay(dependent.currentValue)
                }
                DataSource.RANDOM -> {
                    item.numericDependents[TYPE_LIGHT_DELAY_TIME_FROM]?.let { dependent ->
                        it.setDelayFrom(dependent.currentValue)
                    }
                    item.numericDependents[TYPE_LIGHT_DELAY_TIME_TO]?.let { dependent ->
                        it.setDelayTo(dependent.currentValue)
                    }
                }
                else -> {}
            }
        }
        
        return source
    }

    /**
     * Applies fixed settings to engine model
     */
    private fun applyFixedSettings(engineModel: SessionEngine, fixedSettings: Map<String, Any?>?) {
        // A null map is allowed and leaves the engine untouched, so callers can pass optional
        // fixed settings directly.
        if (fixedSettings == null) return
        
        // Keys are string forms of setting types, and keys that fromStringType does not recognise
        // are skipped by the continue.
        for ((keyString, value) in fixedSettings) {
            // Convert string key to SettingType
            val settingType = SettingType.fromStringType(keyString) ?: continue
            
            when (settingType) {
                // Numeric fixed values are used only when they are Int; any other type is dropped
                // without error.
                TYPE_PODS -> (value as? Int)?.let { engineModel.setRangeMin(it) }
                TYPE_PLAYERS -> (value as? Int)?.let { engineModel.setMultiplier(it) }
                TYPE_COLORS_PER_PLAYER -> (value as? Int)?.let { engineModel.setLimit(it) }
                TYPE_CYCLES -> (value as? Int)?.let { engineModel.setMinHeight(it) }
                TYPE_DELAY_CYCLES -> (value as? Int)?.let { engineModel.setMaxHeight(it) }
                TYPE_DISTRACTING_PODS -> (value as? Int)?.let { engineModel.setMinCount(it) }
                TYPE_DISTRACTING_COLORS_COUNT -> (value as? Int)?.let { engineModel.setCount(it) }
                TYPE_PODS_PER_PLAYER -> (value as? Int)?.let { engineModel.setRepeats(it) }
                TYPE_STEPS -> (value as? Int)?.let { engineModel.setBonus(it) }
                // Dependent values sit next to the selector in the same flat map rather than under
                // it. Duration, repetitions and hit count keys hit the else branch when met on
                // their own, so they are applied only here.
                TYPE_ACTIVITY_LENGTH_TYPE -> {
                    // Selector values go through a hard String cast, so a non-String value, null
                    // included, throws and stops the whole build.
                    val activityLength = ActivityLengthType.fromKey(value as String)
                    activityLength?.let {
                        engineModel.setUnit(it)
                    }
                    
                    // Check for dependent values
                    fixedSettings[TYPE_DURATION.stringType]?.let { durationValue ->
                        (durationValue as? Int)?.let { duration ->
                            engineModel.getUnit().setDuration(duration)
                        }
                    }
                    
                    // Dependents are applied to whatever unit the engine holds afterwards, so a
                    // selector key that fromKey does not recognise still updates the engine's
                    // previous unit.
                    fixedSettings[TYPE_REPETITIONS.stringType]?.let { repetitionsValue ->
                        (repetitionsValue as? Int)?.let { repetitions ->
                            engineModel.getUnit().setRepetitions(repetitions)
                        }
                    }
                    
                    fixedSettings[TYPE_HIT_COUNT.stringType]?.let { hitCountValue ->
                        (hitCountValue as? Int)?.let { hitCount ->
                            engineModel.getUnit().setHitCount(hitCount)
                        }
                    }
                }
                // The timeout is written to the engine's current hit mode, which is the one just
                // set if the key was recognised.
                TYPE_LIGHTS_OUT_TYPE -> {
                    val hitMode = HitMode.fromKey(value as String)
                    hitMode?.let {
                        engineModel.setHitType(it)
                    }
                    
                    // Unlike readLightsOut, this path does not check hasTimeout before applying
                    // the timeout.
                    fixedSettings[TYPE_LIGHTS_OUT_TIMEOUT.stringType]?.let { timeoutValue ->
                        (timeoutValue as? Int)?.let { timeout ->
                            engineModel.getHitType().setTimeout(timeout)
                        }
                    }
                }
                // Competition mode has no dependents, so only the selector is read.
                TYPE_COMPETITION_MODE -> {
                    val competitionMode = CompetitionMode.fromKey(value as String)
                    competitionMode?.let {
                        engineModel.setMode(it)
                    }
                }
                // All three delay dependents are applied when present, whatever the selected
                // source. The safe calls skip them when the engine has no source.
                TYPE_LIGHT_DELAY_TIME -> {
                    val source = DataSource.fromKey(value as String)
                    source?.let {
                        engineModel.setSource(it)
                    }
                    
                    fixedSettings[TYPE_LIGHT_DELAY_TIME_FIXED.stringType]?.let { fixedValue ->
                        (fixedValue as? Int)?.let { fixed ->
                            engineModel.getSource()?.setFixedDelay(fixed)
                        }
                    }
                    
                    fixedSettings[TYPE_LIGHT_DELAY_TIME_FROM.stringType]?.let { fromValue ->
                        (fromValue as? Int)?.let { from ->
                            engineModel.getSource()?.setDelayFrom(from)
                        }
                    }
                    
                    fixedSettings[TYPE_LIGHT_DELAY_TIME_TO.stringType]?.let { toValue ->
                        (toValue as? Int)?.let { to ->
                            engineModel.getSource()?.setDelayTo(to)
                        }
                    }
                }
                // The strike count is applied whenever present, even for modes other than YES,
                // unlike readStrikeOut.
                TYPE_STRIKE_OUT_TYPE -> {
                    val notifyMode = NotifyMode.fromKey(value as String)
                    notifyMode?.let {
                        engineModel.setNotifyMode(it)
                    }
                    
                    fixedSettings[TYPE_STRIKES.stringType]?.let { strikesValue ->
                        (strikesValue as? Int)?.let { strikes ->
                            engineModel.getNotifyMode().setStrikes(strikes)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Returns 1 for the players setting of focus, sequence and home base engines, otherwise -1
     */
    fun getPlayerCountStep(engineType: EngineType?, type: SettingType): Int {
        // Only focus, sequence and home-base engines can return 1, and only for the players
        // setting. Every other pairing, including a null engine type, returns -1.
        return if (engineType === EngineType.FOCUS ||
            engineType === EngineType.SEQUENCE ||
            engineType === EngineType.HOME_BASE) {
            
            if (TYPE_PLAYERS === type) 1 else -1
        } else {
            -1
        }
    }

    /**
     * Returns the key for activity in the results map
     */
    fun getActivityKey(): String {
        // Readers of a model built by createFromActivity use this key to fetch the ActivityItem
        // from the results map.
        return activityKey
    }

    /**
     * Returns the key for test in the results map
     */
    fun getTestKey(): String {
        // The test entry exists only when the source was a test and its GUID matched a
        // FitnessTest.
        return testKey
    }
}
