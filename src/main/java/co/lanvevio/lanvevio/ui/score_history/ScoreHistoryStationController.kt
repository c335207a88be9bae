/*
 * Builds the score history list for one station of a finished workout or fitness test as Epoxy
 * models. The constructor takes the station's engine from the summary and, for a test with more
 * than one cycle, finds its fastest cycle. A benchmark LiveData then fills per-player previous
 * results and asks for a rebuild. buildModels walks the station's cycles, adds a collapsible cycle
 * header where allowed, and for each expanded cycle sends every player to the test builder (chosen
 * by engine variation) or the regular builder (chosen by hit mode and engine type). Expand and
 * collapse state lives in cycleItemsConditionMap, changes only through the header callback, and
 * each change triggers another build.
 */
package co.lanvevio.lanvevio.ui.score_history

import app.activity.CyclesCollection
import app.activity.ScoreHistoryPlayer
import app.activity.ScoreHistoryReaction
import app.activity.WorkoutSummary
import app.activity.getCycleWinTypeForPlayer
import app.activity.mapper.WorkoutModelBuilder
import app.activity2.ActivityItem
import app.activity2.FitnessTest
import app.gating.BeepTestCues
import co.lanvevio.lanvevio.ui.during_activity.epoxy.ReactionKeys
import app.gating.ThresholdTable
import app.gating.toMillisList
import app.workout.options.ActivityLengthType
import app.workout.options.CompetitionMode
import app.workout.options.HitMode
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import com.lanvevio.blazepodcore.activities.models.HitEngine
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel as ScoreColor
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import results.ResultsModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleListener as CycleItemListener
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.LevelShuttleModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.PlayerControlsBinding
import co.lanvevio.lanvevio.ui.during_activity.epoxy.PlayerScoreModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.ReactionListModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.ReactionRowModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.SettingsBaseModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.TestStatsModel as TestSummaryModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.TotalTimeModel
import co.lanvevio.lanvevio.ui.during_activity.epoxy.ViewDetailsModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPTestBenchmark
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * indexStation selects both the engine taken from the rebuilt workout and the entry of
 * model.activityData that is read as this station's cycles. That entry must be a CyclesCollection,
 * because every read casts it and a failed cast throws. The listener receives header openings,
 * beep test result requests and graph requests.
 */
class ScoreHistoryStationController(
    val model: WorkoutSummary,
    private val indexStation: Int,
    lifecycleOwner: LifecycleOwner,
    benchmarksLiveData: LiveData<Map<String, BPTestBenchmark>?>,
    private val listener: ScoreHistoryListener,
    val userRepository: UserRepository,
) : EpoxyController() {

    /**
     * Stays null until the benchmark LiveData emits a non-null map. Null emissions never clear it,
     * so the last real map remains in use.
     */
    private var playerBenchmarks: Map<String, BPTestBenchmark>? = null
    /**
     * Keyed by the 1-based cycle number. A missing key counts as expanded, so every cycle starts
     * open until its header reports a collapse.
     */
    private var cycleItemsConditionMap = mutableMapOf<Int, Boolean>()

    /**
     * The engine model for this station. Its unit, hit settings, notify mode and engine type
     * decide which rows each builder adds.
     */
    private val activityModel = WorkoutModelBuilder.createWorkout(model)
        .getEngine(indexStation)
    private val engineType = activityModel.engineType
    private val engineVariation = activityModel.engineVariation
    private val isTest = model.activityType == ActivityItem.ActivityType.TEST
    /**
     * Null when the results map has no entry under the test key or that entry is not a
     * FitnessTest. The LEVELS branch passes this value on to BeepTestCues, and ReactionRowModel
     * also receives it.
     */
    private val test = (activityModel.workoutModel?.resultsMap?.get(WorkoutModelBuilder.getTestKey())) as? FitnessTest

    /**
     * The three maps below are keyed by player pid and hold that player's last benchmark run. They
     * stay empty until benchmarks arrive, so lookups fall back to null or 0.
     */
    private var lastReactionsMap: Map<String, List<ScoreHistoryReaction>?> = mapOf()
    private var lastTotalDurationMap: Map<String, Long?> = mapOf()
    private var lastLevelShuttleMap: Map<String, Pair<Int, Int>?> = mapOf()
    /**
     * -1 means no cycle is marked as best. The value is only set for tests with at least two
     * cycles.
     */
    private var bestCycleIndex = -1

    init {
        // Each non-null emission replaces the stored benchmarks and refreshes the maps that match
        // the summary's variation. The other maps keep their earlier values.
        benchmarksLiveData.observe(lifecycleOwner) { benchmarks ->

            if (benchmarks != null) {

                playerBenchmarks = benchmarks

                // For LEVELS, the last run's cue count is turned into an Int and then into a level
                // pair, which the level shuttle shows as the previous result. A player with no
                // last run, or no cues, maps to null.
                if (model.engineVariation == EngineVariation.LEVELS) {
                    lastLevelShuttleMap = benchmarks.mapValues { (pid, benchmark) ->
                        benchmark.last?.let { last ->
                            BeepTestCues.getCues(last, pid)?.let { value ->
                                BeepTestCues.levelPair(activityModel, value.toInt())
                            }
                        }
                    }
                } else {
                    // For other variations, the total time and the reaction list of the last run
                    // are stored. They later feed the previous time on the first cycle and the
                    // per-reaction comparison.
                    lastTotalDurationMap = benchmarks.mapValues { (pid, benchmark) ->
                        benchmark.last?.let { last -> BeepTestCues.getTotalTime(last, pid) }
                    }
                    lastReactionsMap = benchmarks.mapValues { (pid, benchmark) ->
                        benchmark.last?.let { last -> BeepTestCues.getReactions(last, pid) }
                    }
                }

                // The list has already been built from the summary alone, so a rebuild is needed
                // for the benchmark values to appear.
                requestModelBuild()
            }
        }

        // find best time cycle only in test mode with more than 1 cycle
        if (model.activityType == ActivityItem.ActivityType.TEST) {
            // Assumes every cycle has at least one player, because first() throws on an empty
            // list.
            if ((model.activityData[indexStation] as CyclesCollection).cyclesData.size > 1) {
                // Picks the cycle whose first player has the lowest total reaction time.
                // minByOrNull keeps the earliest of equal minimums. For example, times 9000, 8200
                // and 8500 give index 1.
                bestCycleIndex = (model.activityData[indexStation] as CyclesCollection).cyclesData
                    .withIndex()
                    .minByOrNull {
                        it.value.players.first().totalReactionTimes
                    }?.index ?: -1
            }
        }
    }

    /**
     * Rows for the all-at-once engine: a title, a stats card and player controls. This builder
     * adds no per-reaction list.
     */
    private fun buildModelsForPlayerEngineAllAtOnce(
        player: ScoreHistoryPlayer,
        name: String,
        cycleMode: CycleMode
    ) {
        // Every builder numbers its rows with the player's hash code and a slot number: 1 title, 2
        // stats, 3 reactions, 4 controls, 5 view details.
        val title = TitlePlayerGameScoreModel()
        title.setValues(player.hashCode(), 1)
        title.setName(name)
        title.setReplaceRandomWithAllColors(true)
        title.setColors(player.colors)
        title.setWinType(cycleMode)
        add(title)

        val stats = PlayerStatsModel()
        stats.setValues(player.hashCode(), 2)
        // Rep times are shown only when the activity length is measured in time or repetitions.
        stats.setShowTimes(
            activityModel.unit == ActivityLengthType.TIME ||
                    activityModel.unit == ActivityLengthType.REPETITIONS
        )
        stats.setRepTimes(player.repTimes.toMillisList())
        stats.setHits(player.hits)

        // Light-outs and the repeat count only apply when the activity runs until all lights are
        // off.
        if (activityModel.unit == ActivityLengthType.ALL_OFF) {
            stats.setLightOuts(player.lightOuts)
            stats.setRepeats(activityModel.repeats)
        }

        // Stats details
        stats.setReps(player.reps)
        stats.setUnitValue(activityModel.unit.value())
        stats.setShowTimes(
            activityModel.unit == ActivityLengthType.TIME ||
                    activityModel.unit == ActivityLengthType.REPETITIONS
        )
        stats.setRepTimes(player.repTimes.toMillisList())
        // With the ALL_OFF unit the reaction times are hidden. In every case timeouts are switched
        // off for this engine.
        stats.setShowReactionTimes(activityModel.unit != ActivityLengthType.ALL_OFF)
        stats.setReactionTimes(player.reactionTimes.toMillisList())
        stats.setTimeoutEnabled(false)
        add(stats)

        val controlsModel = PlayerControlsBinding()
        controlsModel.setValues(player.hashCode(), 4)
        controlsModel.setCycleMode(cycleMode)
        add(controlsModel)
    }

    /**
     * Rows for the focus engine: like the random builder, plus strike counts. The allowed strikes
     * come from the notify mode's value.
     */
    private fun buildModelsForPlayerEngineFocus(
        player: ScoreHistoryPlayer,
        name: String,
        cycleMode: CycleMode
    ) {
        val title = TitlePlayerGameScoreModel()
        title.setValues(player.hashCode(), 1)
        title.setName(name)
        title.setReplaceRandomWithAllColors(true)
        title.setColors(player.colors)
        title.setStrikes(player.strikes)
        title.setStrikeOuts(activityModel.notifyMode.value())
        title.setWinType(cycleMode)
        add(title)

        val stats = PlayerStatsModel()
        stats.setValues(player.hashCode(), 2)

        stats.setHits(player.hits)
        stats.setShowReactionTimes(true)
        stats.setReactionTimes(player.reactionTimes.toMillisList())
        // Timeout misses count when hits can time out, or when the competition is first-to-hit.
        stats.setTimeoutEnabled(
            activityModel.hitType == HitMode.TIMEOUT_OR_HIT
                    || activityModel.mode == CompetitionMode.FIRST_TO_HIT
        )
        stats.setTimeoutMisses(player.timeoutMisses)
        stats.setStrikes(player.strikes)
        stats.setStrikeOuts(activityModel.notifyMode.value())
        add(stats)

        val reactions = player.reactions
        val reactionsListModel = ReactionListModel()
        reactionsListModel.setValues(player.hashCode(), 3)
        // A null reaction list gives null reactions and a count of 0, not an error.
        reactionsListModel.setReactions(reactions?.map {
            ScoreHistoryReaction.mapToReaction(it)
        })
        reactionsListModel.setReactionCount(reactions?.size ?: 0)
        reactionsListModel.setHitTimeout(activityModel.hitTimeout)
        // Tapping the graph sends the player's uid to the listener, and that uid may be null when
        // there is no user data.
        reactionsListModel.setOnGraphClick {
            onGraphClicked(player.playerUserData?.uid)
        }
        add(reactionsListModel)


        val controlsModel = PlayerControlsBinding()
        controlsModel.setValues(player.hashCode(), 4)
        controlsModel.setCycleMode(cycleMode)
        add(controlsModel)
    }

    /**
     * Rows for the random and home base engines: title, stats with reaction times and timeout
     * misses, the reaction list and controls.
     */
    private fun buildModelsForPlayerEngineRandomAndHomeBase(
        player: ScoreHistoryPlayer,
        name: String,
        cycleMode: CycleMode
    ) {
        val title = TitlePlayerGameScoreModel()
        title.setValues(player.hashCode(), 1)
        title.setName(name)
        title.setReplaceRandomWithAllColors(true)
        title.setColors(player.colors)
        title.setWinType(cycleMode)
        add(title)

        val stats = PlayerStatsModel()
        stats.setValues(player.hashCode(), 2)
        stats.setHits(player.hits)
        stats.setShowReactionTimes(true)
        stats.setReactionTimes(player.reactionTimes.toMillisList())
        stats.setTimeoutEnabled(
            activityModel.hitType == HitMode.TIMEOUT_OR_HIT
                    || activityModel.mode == CompetitionMode.FIRST_TO_HIT
        )
        stats.setTimeoutMisses(player.timeoutMisses)
        add(stats)

        val reactions = player.reactions
        val reactionsListModel = ReactionListModel()
        reactionsListModel.setValues(player.hashCode(), 3)
        reactionsListModel.setReactions(reactions?.map {
            ScoreHistoryReaction.mapToReaction(it)
        })
        reactionsListModel.setReactionCount(reactions?.size ?: 0)
        reactionsListModel.setHitTimeout(activityModel.hitTimeout)
        reactionsListModel.setOnGraphClick {
            onGraphClicked(player.playerUserData?.uid)
        }
        add(reactionsListModel)

        val controlsModel = PlayerControlsBinding()
        controlsModel.setValues(player.hashCode(), 4)
        controlsModel.setCycleMode(cycleMode)
        add(controlsModel)
    }

    /**
     * Rows for the sequence engine. The title shows steps and receives the engine's bonus through
     * setStrikes. The title gets no colors here.
     */
    private fun buildModelsForPlayerEngineSequence(
        player: ScoreHistoryPlayer,
        name: String,
        cycleMode: CycleMode
    ) {
        val title = TitlePlayerGameScoreModel()
        title.setValues(player.hashCode(), 1)
        title.setName(name)
        title.setReplaceRandomWithAllColors(true)
        title.setStep(player.steps)
        title.setStrikes(activityModel.bonus)
        title.setWinType(cycleMode)
        add(title)

        // The stats card combines reps, the unit value and rep times, which are shown only for
        // time or repetition units, with reaction times and timeout misses.
        val stats = PlayerStatsModel()
        stats.setValues(player.hashCode(), 2)
        stats.setHits(player.hits)
        stats.setReps(player.reps)
        stats.setUnitValue(activityModel.unit.value())
        stats.setShowReactionTimes(true)
        stats.setReactionTimes(player.reactionTimes.toMillisList())
        stats.setShowTimes(
            activityModel.unit == ActivityLengthType.TIME || activityModel.unit == ActivityLengthType.REPETITIONS
        )
        stats.setRepTimes(player.repTimes.toMillisList())
        stats.setTimeoutMisses(player.timeoutMisses)
        stats.setTimeoutEnabled(
            activityModel.hitType == HitMode.TIMEOUT_OR_HIT
                    || activityModel.mode == CompetitionMode.FIRST_TO_HIT
        )
        add(stats)

        val reactions = player.reactions
        val reactionsListModel = ReactionListModel()
        reactionsListModel.setValues(player.hashCode(), 3)
        reactionsListModel.setReactions(reactions?.map {
            ScoreHistoryReaction.mapToReaction(it)
        })
        reactionsListModel.setReactionCount(reactions?.size ?: 0)
        reactionsListModel.setHitTimeout(activityModel.hitTimeout)
        reactionsListModel.setOnGraphClick {
            onGraphClicked(player.playerUserData?.uid)
        }
        add(reactionsListModel)

        val controlsModel = PlayerControlsBinding()
        controlsModel.setValues(player.hashCode(), 4)
        controlsModel.setCycleMode(cycleMode)
        add(controlsModel)
    }

    /**
     * Entry point for non-test players. A timeout hit mode replaces every engine-specific layout
     * with a single settings card.
     */
    private fun buildModelsForPlayerScoreData(
        player: ScoreHistoryPlayer,
        cycleMode: CycleMode
    ) {
        // A player without user data gets an empty name, not null.
        val name = player.playerUserData?.name ?: ""
        // The timeout layout is chosen when the engine's hitType is TIMEOUT, or when the engine is
        // a HitEngine whose own hitMode is TIMEOUT.
        if (activityModel.hitType == HitMode.TIMEOUT || (activityModel is HitEngine && activityModel.hitMode == HitMode.TIMEOUT)) {

            val settings = SettingsBaseModel()
            settings.setValues(player.hashCode())
            settings.setName(name)
            settings.setColorCues(player.colorCuesMapAsType)
            settings.setColors(player.colors)
            settings.setPid(player.playerUserData?.pid ?: "")
            settings.setCues(player.cues)
            settings.setCycleMode(cycleMode)

            // Only sequence engines add steps and bonus to the settings card. The repeat details
            // are added only when the unit is repetitions or time.
            if (activityModel.engineType == EngineType.SEQUENCE) {
                settings.setSteps(player.steps)
                settings.setBonus(activityModel.bonus)
                if (activityModel.unit == ActivityLengthType.REPETITIONS || activityModel.unit == ActivityLengthType.TIME) {
                    settings.setRepeating(true)
                    settings.setReps(player.reps)
                    settings.setUnitValue(activityModel.unit.value())
                }
            }
            add(settings)

        } else {

            // Each engine type has its own builder. Random and home base share one.
            when (engineType) {
                EngineType.RANDOM, EngineType.HOME_BASE -> buildModelsForPlayerEngineRandomAndHomeBase(
                    player,
                    name,
                    cycleMode
                )

                EngineType.SEQUENCE -> buildModelsForPlayerEngineSequence(player, name, cycleMode)

                EngineType.FOCUS -> buildModelsForPlayerEngineFocus(player, name, cycleMode)

                EngineType.ALL_AT_ONCE -> buildModelsForPlayerEngineAllAtOnce(
                    player,
                    name,
                    cycleMode
                )
            }
        }
    }

    /**
     * Entry point for test players. cycleIndex is the 0-based cycle position and decides where the
     * previous time comes from.
     */
    private fun buildModelsForTestPlayerScoreData(
        player: ScoreHistoryPlayer,
        totalTime: Long,
        cycleIndex: Int = 0
    ) {
        val pid = player.playerUserData?.pid ?: ""
        // True only when the repository reports a stored best score for this pid. A missing pid
        // gives false.
        val hasPersonalBest = player.playerUserData?.pid?.let {
            userRepository.hasBestScore(it)
        } == true
        when (engineVariation) {
            EngineVariation.LEVELS -> {
                val isBeepTest = test == FitnessTest.BEEP_TEST
                // The pair's first value is the level reached and its second is treated as hits
                // within that level.
                val level = BeepTestCues.levelPair(activityModel, player.cues)
                val hits = level.second
                val firstLevel = BeepTestCues.getFirstLevel(test)
                val divisor = BeepTestCues.getDivisor(test)
                // Levels are 1-based, so level.first - 1 indexes the level list. A non-ScoreColor
                // engine, or an index out of range, gives 0 steps.
                val stepCount =
                    (activityModel as? ScoreColor)?.levels?.getOrNull(level.first - 1)?.stepCount()
                        ?: 0
                val benchmarkCues = playerBenchmarks?.get(player.playerUserData?.pid)
                    ?.benchmark?.get("cues")
                val benchmark = BeepTestCues.levelPair(activityModel, benchmarkCues)
                // A player without a benchmark is compared against 0 cues. The badge still needs a
                // non-empty benchmark map and no stored best. For example, 40 cues against a
                // benchmark of 35 shows PERSONAL_BEST.
                val showCycle = player.cues >= (benchmarkCues
                    ?: 0) && !hasPersonalBest && !playerBenchmarks.isNullOrEmpty()


                val model = PlayerScoreModel()
                model.setValues(player.hashCode(), 1)
                model.setShowName(true)
                model.setName(player.playerUserData?.name)
                // The warning shows only when timeouts are allowed (value above 0) and the misses
                // have reached that limit, for example 3 of 3. A value of 0 never warns.
                model.setTimeoutWarning(
                    activityModel.notifyMode.value() > 0 &&
                            activityModel.notifyMode.value() == player.timeoutMisses
                )
                model.setCycleMode(if (showCycle) CycleMode.PERSONAL_BEST else CycleMode.NONE)
                add(model)

                val levelShuttle = LevelShuttleModel()
                levelShuttle.setValues(player.hashCode(), 2)
                levelShuttle.setMinLevel(firstLevel)
                levelShuttle.setLevelMin(level.first)
                levelShuttle.setLevelMax(hits)
                // A player with no previous benchmark level shows 0 for both ends.
                levelShuttle.setPreviousLevelMin(lastLevelShuttleMap[pid]?.first ?: 0)
                levelShuttle.setPreviousLevelMax(lastLevelShuttleMap[pid]?.second ?: 0)
                levelShuttle.setBenchmarkMin(benchmark.first)
                levelShuttle.setBenchmarkMax(benchmark.second)
                levelShuttle.setHasPersonalBest(hasPersonalBest)
                add(levelShuttle)

                val testSummary = TestSummaryModel()
                testSummary.setValues(player.hashCode(), 3)
                testSummary.setTimeoutAllowed(activityModel.notifyMode.value())
                testSummary.setTimeoutMisses(player.timeoutMisses)
                testSummary.setGoal(BeepTestCues.getGoalValue(test))
                // Progress is hits over the level's step count divided by the test's divisor. For
                // example, 3 hits, 8 steps and a divisor of 2 read "3/4".
                testSummary.setProgress("${hits}/${stepCount / divisor}")
                testSummary.setTitleRes(R.string.statistics)
                // The subtitle is the level reached over the number of levels, or over 0 when the
                // engine has no level list.
                testSummary.setSubtitle("${level.first}/${(activityModel as? ScoreColor)?.levels?.size ?: 0}")
                if (isBeepTest) {
                    testSummary.setLabelRes(R.string.distance)
                    // The beep test shows distance, scaled from the reaction count by the
                    // threshold table. Other level tests show hits as the frequency.
                    testSummary.setValue("${ThresholdTable.INSTANCE.scale(player.reactions?.size ?: 0)}m")
                } else {
                    testSummary.setLabelRes(R.string.frequency)
                    testSummary.setValue("${player.hits}")
                }
                testSummary.setUnitRes(R.string.strikes)
                testSummary.setTimeoutText("${player.timeoutMisses}/${activityModel.notifyMode.value()}")
                add(testSummary)

                // The beep test ends with a view-details row that sends the player's gender, age
                // group, levels and hits to the listener. Other level tests end with controls.
                if (isBeepTest) {
                    val viewDetailsModel = ViewDetailsModel()
                    viewDetailsModel.setValues(player.hashCode(), 5)
                    viewDetailsModel.setOnClick {
                        listener.onPlayerSelected(
                            ResultsModel(
                                player.playerDetails.gender,
                                player.playerDetails.ageGroup,
                                player.levels,
                                hits
                            )
                        )
                    }
                    add(viewDetailsModel)
                } else {
                    val controlsModel = PlayerControlsBinding()
                    controlsModel.setValues(player.hashCode(), 4)
                    controlsModel.setShowName(true)
                    add(controlsModel)
                }
            }

            // Timed variations: a score header, total time against benchmark and previous time,
            // then one row per reaction.
            EngineVariation.ORIGINAL, EngineVariation.STABLE -> {
                val benchmarkTime =
                    playerBenchmarks?.get(player.playerUserData?.pid)?.benchmark?.get("total")
                // An equal time also counts as a personal best. For example, a benchmark of 12000
                // and a total of 11500 qualify, while no benchmark never does.
                val isPersonalBest = benchmarkTime?.let { it >= totalTime } == true

                val model = PlayerScoreModel()
                val showCycle = isPersonalBest && !hasPersonalBest
                // The first cycle compares against the last benchmark run's total. A later cycle
                // compares against the cycle just before it, so cycleIndex 2 uses cycle 1's first
                // player.
                val previousDuration = if (cycleIndex == 0)
                    lastTotalDurationMap[pid]
                else
                    (this.model.activityData[indexStation] as CyclesCollection).cyclesData[cycleIndex - 1].players.first().totalReactionTimes

                model.setValues(player.hashCode(), 1)
                model.setShowName(true)
                model.setName(player.playerUserData?.name)
                model.setBonus(activityModel.bonus)
                model.setSteps(player.steps)
                model.setTimeoutWarning(activityModel.notifyMode.value() > 0 && activityModel.notifyMode.value() == player.timeoutMisses)
                if (showCycle)
                    model.setCycleMode(CycleMode.PERSONAL_BEST)
                // Only STABLE passes the reaction colors to the header, and reactions without a
                // color are dropped.
                if (engineVariation == EngineVariation.STABLE) {
                    model.setColors(
                        player.reactions?.mapNotNull {
                            it.color
                        } ?: listOf())
                }
                add(model)

                val timingModel = TotalTimeModel()
                timingModel.setValues(player.hashCode(), 2)
                timingModel.setTimeTaken(totalTime)
                timingModel.setBenchmark(benchmarkTime)
                timingModel.setPreviousTime(previousDuration)
                timingModel.setHasPersonalBest(hasPersonalBest)
                add(timingModel)

                // Each row is compared with the reaction at the same position in the last run and
                // with the benchmark stored under that position's key.
                player.reactions?.toList()?.onEach { reaction ->
                    val index = player.reactions?.indexOf(reaction) ?: 0
                    val behind = lastReactionsMap[pid]?.getOrNull(index)?.time
                    val benchmarkTime =
                        playerBenchmarks?.get(player.playerUserData?.pid)?.benchmark?.get(
                            ReactionKeys.keyForIndex(index)
                        )

                    val model = ReactionRowModel()
                    model.setValues(reaction.hashCode())
                    model.setReaction(ScoreHistoryReaction.mapToReaction(reaction))
                    model.setTest(test)
                    model.setIndex(index)
                    model.setColor(reaction.color)
                    model.setTime(behind)
                    model.setBenchmark(benchmarkTime)
                    model.setHasPersonalBest(hasPersonalBest)
                    model.setStable(engineVariation == EngineVariation.STABLE)
                    // Marks the final row, so the row model can tell it is the last reaction.
                    model.setLast(index == player.reactions!!.size - 1)
                    add(model)
                }
            }

            // The HOME_BASE variation adds no test rows.
            EngineVariation.HOME_BASE -> {}
        }
    }

    /**
     * Forwards the uid, which can be null, to the screen's listener.
     */
    private fun onGraphClicked(uid: String?) {
        listener.onGraphRequested(uid)
    }

    /**
     * Callbacks from this list to the hosting screen.
     */
    interface ScoreHistoryListener {
        /**
         * Receives the adapter position of a cycle header that has just opened.
         */
        fun onItemToggled(index: Int)

        /**
         * Receives beep test results for the player whose details were requested.
         */
        fun onPlayerSelected(resultsModel: ResultsModel)

        /**
         * Receives the uid of the player whose graph was tapped, or null.
         */
        fun onGraphRequested(uid: String?)
    }

    override fun buildModels() {
        (model.activityData[indexStation] as CyclesCollection).cyclesData.withIndex()
            .forEach { (index, cycleData) ->
                val currentIndex = index + 1
                // Expanded unless the header has reported a collapse. Tests without a header never
                // write a value here, so their cycles are always expanded.
                val member = cycleItemsConditionMap[currentIndex] ?: true
                // Only repeating activities rate cycles. One winner gives WIN, and zero or several
                // winners give TIE.
                val cycleMode = when {
                    activityModel.isRepeating -> {
                        if (cycleData.winners.size == 1)
                            CycleMode.WIN
                        else CycleMode.TIE
                    }

                    else -> CycleMode.NONE
                }

                // Winner names are only gathered when the mode has winners. A winner without a
                // name appears as an empty string.
                val names = if (cycleMode.hasWinners) {
                    cycleData.winners.map {
                        it.playerUserData?.name ?: ""
                    }
                } else {
                    listOf()
                }

                // show collapsible card only for regular workout
                // and for test show collapsible item only if STABLE version
                if (!isTest || isTest && engineVariation == EngineVariation.STABLE) {

                    val item = CycleModel()
                    item.setId(cycleData.hashCode())
                    item.setCycleNumber(currentIndex)
                    // A workout header shows the cycle duration. A test header shows the first
                    // player's total reaction time, or 0 when the cycle has no players.
                    item.setDuration(if (!isTest) cycleData.duration else cycleData.players.firstOrNull()?.totalReactionTimes ?: 0L)
                    item.setCycleMode(cycleMode)
                    item.setTest(isTest)

                    // mark the best time cycle in test mode
                    if (isTest) {
                        // When a benchmark exists, the flag is true if its total is at least this
                        // cycle's time. With no benchmark it is true. For example, a benchmark of
                        // 10000 and a time of 9500 give true. The flag is applied only when the
                        // cycle's player is not the current user.
                        if (bestCycleIndex == index) {
                            val time = cycleData.players.firstOrNull()?.totalReactionTimes ?: 0L
                            val pid = cycleData.players[0].playerUserData?.pid
                            val notCurrentUser = userRepository.currentUser()?.pid != pid
                            val hasPreviousBest = playerBenchmarks
                                ?.get(pid)?.benchmark
                                ?.get("total")
                                ?.let { it >= time } ?: true

                            if (notCurrentUser) {
                                item.setPersonalBest(hasPreviousBest)
                            }
                            item.setBestCycle(true)
                        }
                    }

                    item.setWinnerNames(names)
                    item.setWinnerFlag(member)
                    item.setCycleListener(object : CycleItemListener {
                        override fun onCycleToggled(
                            isCollapsed: Boolean,
                            cycleIndex: Int
                        ) {
                            // The stored flag is the open state, under the cycle number the header
                            // reports. It has to match the 1-based key read above, or the toggle
                            // is lost.
                            cycleItemsConditionMap[cycleIndex] = !isCollapsed
                            if (!isCollapsed) { // item has opened
                                // The position is looked up before the rebuild, from the header as
                                // it was placed in the current build.
                                listener.onItemToggled(adapter.getModelPosition(item))
                            }
                            // The rebuild adds or removes this cycle's player rows according to
                            // the new flag.
                            requestModelBuild()
                        }
                    })

                    // Cycle colors come only for STABLE all-at-once tests, from the first player's
                    // colored reactions.
                    if (isTest && engineType == EngineType.ALL_AT_ONCE && engineVariation == EngineVariation.STABLE) {
                        item.setCycleColors(
                            cycleData.players[0].reactions?.mapNotNull {
                                it.color
                            } ?: listOf())
                    }

                    item.addTo(this)
                }

                // Player rows follow their header only while the cycle is expanded. Each player's
                // win type is worked out against this cycle's winners.
                if (member) {
                    cycleData.players.forEachIndexed { _, player ->
                        if (isTest) {
                            buildModelsForTestPlayerScoreData(player, player.totalReactionTimes, index)
                        } else {
                            buildModelsForPlayerScoreData(
                                player,
                                getCycleWinTypeForPlayer(
                                    player,
                                    cycleData.winners,
                                    activityModel.isRepeating
                                )
                            )
                        }
                    }
                }
            }
    }
}
