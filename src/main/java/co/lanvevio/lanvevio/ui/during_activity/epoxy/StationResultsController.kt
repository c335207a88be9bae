/*
 * Builds the Epoxy list for one workout station: a timer row, rows for the players still in play,
 * and result rows for recorded cycles listed newest first. The constructor reads the engine
 * settings and decides on visual-cue mode. It also seeds which cycle is expanded and hooks each
 * player's listener to requestModelBuild. Setting lifecycleOwner starts observing benchmarks,
 * which feed the previous-result and personal-best figures. setPastCyclesData supplies the
 * recorded cycles and, for tests, folds them into the benchmarks before the rebuild, while clear
 * and release reset the shared state.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.score_history.TitlePlayerGameScoreModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GroupModel_
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPTestBenchmark
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.engine.Player
import app.workout.engine.Reaction
import app.workout.engine.SessionEngine
import app.gating.BeepTestCues
import app.gating.ThresholdTable
import app.activity.CyclesCollection
import app.activity.ScoreCycleData
import app.activity.RunningWorkoutData as ScoreHistoryBuilder
import app.activity.ScoreHistoryPlayer
import app.activity.ScoreHistoryReaction
import app.activity.getCycleWinTypeForPlayer
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel
import co.lanvevio.lanvevio.ui.during_activity.PlayerDetailsRequest
import app.workout.options.ActivityLengthType
import app.workout.options.CompetitionMode
import app.workout.options.HitMode
import app.activity2.ActivityItem
import app.activity2.FitnessTest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the station's engine, live data and settings; most model building reads activityModel
 * directly, so its unit, hit mode, bonus and notify mode decide which rows appear and which flags
 * they carry.
 */
class StationResultsController(
        private val activityModel: SessionEngine,
        private val activityType: ActivityItem.ActivityType,
        private val timerLiveData: LiveData<*>?,
        private val cycleLiveData: LiveData<*>?,
        private val activityStateLiveData: LiveData<*>?,
        private val workoutStateLiveData: LiveData<*>,
        private val benchmarksLiveData: LiveData<MutableMap<String, BPTestBenchmark>?>,
        private val totalCycles: Int,
        private val isTimed: Boolean,
        private val isStartOnHit: Boolean,
        private val currentStationIndex: Int,
        private val test: FitnessTest?,
        private val shouldShowBenchmarkListener: BenchmarkListener,
        private val userRepository: UserRepository
) : EpoxyController() {

    // players data
    private var cyclesData: CopyOnWriteArrayList<ScoreCycleData>? = null
    /**
     * Passed only to AllAtOnceModel rows; set by notifyStationInCycleRecovery and cleared by
     * notifyStationResumedCycleRecovery, neither of which requests a build, so a change shows on
     * the next build.
     */
    private var isInCycleRecovery = false


    /**
     * Read once at construction and used for the engine switch in both non-test builders, while
     * other checks read activityModel.engineType each time.
     */
    private val engineType = activityModel.engineType
    /**
     * Chooses the test layouts: ORIGINAL and STABLE show per-reaction times, LEVELS shows level
     * progress, and any other value, null included, adds no test rows.
     */
    private var engineVariation: EngineVariation? = activityModel.engineVariation
    /**
     * Live players of the engine; release sets it to null, after which no live rows are built.
     */
    private var players: List<Player>? = activityModel.items

    /**
     * Best results per player id, keyed inside each benchmark by "total", "cues" or a per-reaction
     * key; replaced on each benchmark emission and raised or lowered in place by
     * updatePlayerBenchmarks.
     */
    private var playerBenchmarks: MutableMap<String, BPTestBenchmark>? = null
    /**
     * Reactions of each player's last recorded result, by player id, read by reaction index for
     * the previous-time figure in ORIGINAL and STABLE tests.
     */
    private var lastReactionsMap: Map<String, List<ScoreHistoryReaction>?> = emptyMap()
    /**
     * Level and progress pair of each player's last recorded result, filled only when the
     * variation is LEVELS; missing or null entries show as 0.
     */
    private var lastLevelShuttleMap: Map<String, Pair<Int, Int>?> = emptyMap()
    /**
     * Total time of each player's last recorded result, shown as the previous total beside the
     * first cycle only.
     */
    private var lastTotalDurationMap: Map<String, Long?> = emptyMap()

    /**
     * When true, each live player is shown as a single SettingsBaseModel row instead of the
     * per-engine stats rows.
     */
    var isVisualCues: Boolean = false

    /**
     * Maps a 1-based cycle number to whether its player rows are expanded; a missing entry counts
     * as collapsed.
     */
    private var cycleItemsConditionMap: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Receives the user actions forwarded from the timer, highlights, cycle headers and score
     * buttons; release clears it.
     */
    var controllerListener: ControllerListener? = null

    /**
     * Decides whether the timer row offers sharing and whether it starts checked; created in init.
     */
    private var shouldShowShareListener: ShareListener? = null
    /**
     * Forwards highlight clicks, long clicks and dismissal to controllerListener, which is read at
     * call time, so a listener set later still receives them.
     */
    private var endActivityHighlightsListener: HighlightsListener? = null

    var lifecycleOwner: LifecycleOwner? = null
        /**
         * Each non-null owner starts a benchmark observer bound to that owner's lifecycle; a null
         * owner only clears the field. The timer row built afterwards uses this owner.
         */
        set (value) {
            field = value
            lifecycleOwner?.let { lo ->
                benchmarksLiveData.observe(lo) {
                    // Null emissions are ignored, so the earlier benchmarks and derived maps stay
                    // in place.
                    it?.let { benchmark ->
                        playerBenchmarks = benchmark.toMutableMap()
                        // LEVELS benchmarks need only the level reached, while other variations
                        // need the last total time and the per-reaction times; the maps of the
                        // other kind keep their earlier contents.
                        if (activityModel.engineVariation == EngineVariation.LEVELS) {
                            // For each player id, finds the cues of the last result and turns them
                            // into a level and progress pair; a missing last result or cue count
                            // leaves null.
                            lastLevelShuttleMap = benchmark.mapValues { result ->
                                result.value.last?.let { lastResult ->
                                    return@let BeepTestCues.findPlayerCues(lastResult, result.key)?.let {
                                        BeepTestCues.resolveProgress(activityModel, it.toInt())
                                    }
                                }
                            }
                        } else {

                            // For each player id, the total reaction time of the last result, or
                            // null when there is none.
                            lastTotalDurationMap = benchmark.mapValues { result ->
                                result.value.last?.let { lastResult ->
                                    BeepTestCues.findPlayerReactionTimes(lastResult, result.key)
                                }
                            }

                            // For each player id, the last result's reactions, keeping only
                            // ScoreHistoryReaction items so they can be read by index for the
                            // previous time.
                            lastReactionsMap = benchmark.mapValues { result ->
                                result.value.last?.let { lastResult ->
                                    BeepTestCues.findPlayerReactions(lastResult, result.key)?.filterIsInstance<ScoreHistoryReaction>()
                                }
                            }
                        }
                        // Rebuilds so that benchmark-based figures such as personal best and
                        // previous times refresh.
                        requestModelBuild()
                    }
                }
            }
        }

    init {

        // A timed-out hit mode, on the activity or, for HOME_BASE, on its base, switches live rows
        // to visual cues; the cast relies on a HOME_BASE engine being a HomeBaseActivityModel.
        if (activityModel.hitType == HitMode.TIMEOUT ||
                (activityModel.engineType == EngineType.HOME_BASE && (activityModel as HomeBaseActivityModel).baseHitType == HitMode.TIMEOUT)) {
            isVisualCues = true
        }
        shouldShowShareListener = object: ShareListener {
            override fun isEnabled(): Boolean {
                // Sharing is offered only when the user has completed exactly one or two
                // activities and the device is online; any other count, zero included, disables
                // it.
                return when (userRepository.completedActivitiesCount()) {
                    1, 2 -> {
                        BPNetwork.instance.hasInternetConnection()
                    }
                    else -> {
                        false
                    }
                }
            }

            override fun isChecked(): Boolean {
                cyclesData?.let {
                    // Checked only when the last recorded cycle has a player with at least one
                    // hit; no cycles, no players or zero hits everywhere leave it unchecked.
                    return it.lastOrNull()?.players?.any { player ->  player.hits > 0 } == true
                }
                return false
            }
        }
        endActivityHighlightsListener = object : HighlightsListener {
            override fun onViewClicked(view: View?) {
                controllerListener?.onBenchmarkShown(view)
            }

            override fun onViewLongClicked(view: View?) {
                controllerListener?.onShareShown(view)
            }

            override fun onCancelled() {
                controllerListener?.onHighlightsDismissed()
            }
        }
        // The expanded-cycle map is seeded before setupPlayers requests the first build, so that
        // build already finds the default expanded cycle.
        initCycleItemsMap()
        setupPlayers()
    }

    /**
     * Adds the rows for one live player. Ids pair the player's hash code with a row number, so
     * each row of a player gets its own id, as Epoxy requires distinct ids. winType is the
     * player's standing in the current cycle and goes to the header and the controls.
     */
    private fun buildModelsForPlayer(player: Player, winType: ResultType) {
        if (isVisualCues) {
            SettingsBaseModel().apply {
                id(player.hashCode())
                player(player.name)
                colorsMap(HashMap(player.colorCuesMap))
                colors(player.colors)
                pid(player.pid)
                cues(player.cues)
                cycleResult(winType)

                // Only SEQUENCE adds level and bonus to the cue row, plus repetitions when the
                // unit counts repetitions or time.
                if (activityModel.engineType == EngineType.SEQUENCE) {
                    level(player.steps)
                    bonusLevel(activityModel.bonus)
                    if (activityModel.unit == ActivityLengthType.REPETITIONS || activityModel.unit == ActivityLengthType.TIME) {
                        isRepetitionLevelItem(true)
                        reps(player.reps)
                        repsBonusMultiplier(activityModel.unit.bonusMultiplier)
                    }
                }
                add(this)
            }
        } else {
            when (engineType) {
                // RANDOM and HOME_BASE share header, stats, reaction list and controls, with the
                // header showing the player's colours.
                EngineType.RANDOM, EngineType.HOME_BASE -> {
                    PlayerHeaderModel().apply {
                        id(player.hashCode(), 1)
                        player(player.name)
                        isTargetEnabled(player.isTargetEnabled)
                        colors(player.colors)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(player.hashCode(), 2)
                        hits(player.hits)
                        itemTitle(activityModel.unit.titleResId)
                        showHitAsMain(true)
                        avgTime(player.avgTime)
                        timeoutMisses(player.timeoutMisses)
                        // The overload marker appears when a hit may also time out or when the
                        // mode is first-to-hit.
                        showTOverload(activityModel.hitType == HitMode.TIMEOUT_OR_HIT || activityModel.mode == CompetitionMode.FIRST_TO_HIT)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    ReactionListModel().apply {
                        id(player.hashCode(), 3)
                        reactions(player.reactions)
                        counter(player.reactions.size)
                        timeout(activityModel.hitTimeout)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(player.hashCode(), 4)
                        cycleResult(winType)
                        add(this)
                    }
                }
                // SEQUENCE swaps the header colours for level and bonus, and its stats row shows
                // repetitions for every unit other than ONCE.
                EngineType.SEQUENCE -> {
                    PlayerHeaderModel().apply {
                        id(player.hashCode(), 1)
                        player(player.name)
                        isTargetEnabled(player.isTargetEnabled)
                        level(player.steps)
                        bonusLevel(activityModel.bonus)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(player.hashCode(), 2)
                        hits(player.hits)
                        itemTitle(activityModel.unit.titleResId)
                        showHitAsMain(true)
                        avgTime(player.avgTime)
                        timeoutMisses(player.timeoutMisses)
                        showTOverload(activityModel.hitType == HitMode.TIMEOUT_OR_HIT || activityModel.mode == CompetitionMode.FIRST_TO_HIT)
                        isRepetitionLevelItem(activityModel.unit != ActivityLengthType.ONCE)
                        reps(player.reps)
                        repsBonusMultiplier(activityModel.unit.bonusMultiplier)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    ReactionListModel().apply {
                        id(player.hashCode(), 3)
                        reactions(player.reactions)
                        counter(player.reactions.size)
                        timeout(activityModel.hitTimeout)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(player.hashCode(), 4)
                        cycleResult(winType)
                        add(this)
                    }
                }
                // FOCUS adds a strikes row against the notify mode's strike limit, so the reaction
                // list and controls take row numbers 4 and 5; its overload marker ignores
                // first-to-hit mode.
                EngineType.FOCUS -> {
                    PlayerHeaderModel().apply {
                        id(player.hashCode(), 1)
                        player(player.name)
                        isTargetEnabled(player.isTargetEnabled)
                        colors(player.colors)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(player.hashCode(), 2)
                        hits(player.hits)
                        itemTitle(activityModel.unit.titleResId)
                        showHitAsMain(true)
                        timeoutMisses(player.timeoutMisses)
                        showTOverload(activityModel.hitType == HitMode.TIMEOUT_OR_HIT)
                        avgTime(player.avgTime)
                        showHitsTimeEnlarged(false)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    StrikesModel().apply {
                        id(player.hashCode(), 3)
                        strikes(player.strikes)
                        counter(activityModel.notifyMode.strikesLimit)
                        notifyMode(activityModel.notifyMode)
                        add(this)
                    }

                    ReactionListModel().apply {
                        id(player.hashCode(), 4)
                        reactions(player.reactions)
                        counter(player.reactions.size)
                        timeout(activityModel.hitTimeout)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(player.hashCode(), 5)
                        cycleResult(winType)
                        add(this)
                    }
                }
                // ALL_AT_ONCE has no reaction list; its AllAtOnceModel row uses number 4 and
                // controls use 5, leaving 3 unused.
                EngineType.ALL_AT_ONCE -> {
                    PlayerHeaderModel().apply {
                        id(player.hashCode(), 1)
                        player(player.name)
                        isTargetEnabled(player.isTargetEnabled)
                        colors(player.colors)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(player.hashCode(), 2)
                        hits(player.hits)
                        itemTitle(activityModel.unit.titleResId)

                        // Light-out and repeat counts go on the stats row only for the ALL_OFF
                        // unit, where hits are not the main figure.
                        if (activityModel.unit == ActivityLengthType.ALL_OFF) {
                            lightsOutCount(player.lightOuts)
                            repeatsCount(activityModel.repeats)
                        }

                        showHitAsMain(activityModel.unit != ActivityLengthType.ALL_OFF)
                        avgTime(player.avgTime)
                        showTOverload(false)
                        // Average time is enlarged for TIME and REPETITIONS units, and repsAvgTime
                        // carries the player's per-repetition average.
                        showAvgTimeEnlarged(activityModel.unit == ActivityLengthType.TIME
                                || activityModel.unit == ActivityLengthType.REPETITIONS)
                        repsAvgTime(player.repsAvgTime)
                        showHitsTimeEnlarged(false)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    AllAtOnceModel().apply {
                        id(player.hashCode(), 4)
                        lightsOutCount(player.lightOuts)
                        repeatsCount(activityModel.repeats)
                        repsLimitCount(activityModel.repeats)
                        reps(player.reps)
                        repsBonusMultiplier(activityModel.unit.bonusMultiplier)
                        activityLengthType(activityModel.unit)
                        isInCycleRecovery(isInCycleRecovery)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(player.hashCode(), 5)
                        cycleResult(winType)
                        add(this)
                    }
                }
            }
        }
    }

    /**
     * Adds the rows for one player of a recorded cycle, mirroring buildModelsForPlayer but from
     * stored score data. Averages come from average over the stored times, stored reactions are
     * mapped back to engine reactions, and the target is always shown as enabled. The visual-cue
     * condition is evaluated again here rather than read from isVisualCues.
     */
    private fun buildModelsForPlayerScoreData(playerScore: ScoreHistoryPlayer, winType: ResultType) {
        // A score without user data shows an empty name.
        val playerName = playerScore.playerUserData?.name ?: ""

        if (activityModel.hitType == HitMode.TIMEOUT ||
                (activityModel.engineType == EngineType.HOME_BASE && (activityModel as HomeBaseActivityModel).baseHitType == HitMode.TIMEOUT)) {
            SettingsBaseModel().apply {
                id(playerScore.hashCode())
                player(playerName)
                colors(playerScore.colors)
                colorsMap(playerScore.colorCuesMapAsType)
                pid(playerScore.playerUserData?.pid ?: "")
                cues(playerScore.cues)
                cycleResult(winType)


                if (activityModel.engineType == EngineType.SEQUENCE) {
                    level(playerScore.steps)
                    bonusLevel(activityModel.bonus)
                    if (activityModel.unit == ActivityLengthType.REPETITIONS || activityModel.unit == ActivityLengthType.TIME) {
                        isRepetitionLevelItem(true)
                        reps(playerScore.reps)
                        repsBonusMultiplier(activityModel.unit.bonusMultiplier)
                    }
                }
                add(this)

            }
        } else {
            when (engineType) {
                EngineType.RANDOM, EngineType.HOME_BASE -> {
                    PlayerHeaderModel().apply {
                        id(playerScore.hashCode(), 1)
                        player(playerName)
                        isTargetEnabled(true)
                        colors(playerScore.colors)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(playerScore.hashCode(), 2)
                        hits(playerScore.hits)
                        itemTitle(activityModel.unit.titleResId)
                        showHitAsMain(true)
                        // average divides the summed times by their count, so 300, 350 and 420
                        // give 1070 / 3 = 356; no times give 0.
                        avgTime(average(playerScore.reactionTimes))
                        showTOverload(activityModel.hitType == HitMode.TIMEOUT_OR_HIT || activityModel.mode == CompetitionMode.FIRST_TO_HIT)
                        timeoutMisses(playerScore.timeoutMisses)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    ReactionListModel().apply {
                        id(playerScore.hashCode(), 3)
                        reactions(playerScore.reactions?.map { ScoreHistoryReaction.mapToReaction(it) })
                        // A missing reaction list gives no reactions and a zero counter.
                        counter(playerScore.reactions?.size ?: 0)
                        timeout(activityModel.hitTimeout)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(playerScore.hashCode(), 4)
                        cycleResult(winType)
                        add(this)
                    }
                }
                EngineType.SEQUENCE -> {
                    PlayerHeaderModel().apply {
                        id(playerScore.hashCode(), 1)
                        player(playerName)
                        isTargetEnabled(true)
                        level(playerScore.steps)
                        bonusLevel(activityModel.bonus)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(playerScore.hashCode(), 2)
                        hits(playerScore.hits)
                        itemTitle(activityModel.unit.titleResId)
                        showHitAsMain(true)
                        avgTime(average(playerScore.reactionTimes))
                        timeoutMisses(playerScore.timeoutMisses)
                        showTOverload(activityModel.hitType == HitMode.TIMEOUT_OR_HIT || activityModel.mode == CompetitionMode.FIRST_TO_HIT)
                        isRepetitionLevelItem(activityModel.unit != ActivityLengthType.ONCE)
                        reps(playerScore.reps)
                        repsBonusMultiplier(activityModel.unit.bonusMultiplier)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    ReactionListModel().apply {
                        id(playerScore.hashCode(), 3)
                        reactions(playerScore.reactions?.map { reaction -> ScoreHistoryReaction.mapToReaction(reaction) })
                        counter(playerScore.reactions?.size ?: 0)
                        timeout(activityModel.hitTimeout)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(playerScore.hashCode(), 4)
                        cycleResult(winType)
                        add(this)
                    }
                }
                EngineType.FOCUS -> {
                    // Unlike the live FOCUS rows, the header here is a TitlePlayerGameScoreModel
                    // that also carries strikes and the strike limit, and the overload marker also
                    // considers first-to-hit mode.
                    TitlePlayerGameScoreModel().apply {
                        id(playerScore.hashCode(), 1)
                        player(playerName)
                        isTargetEnabled(true)
                        colors(playerScore.colors)
                        strikes(playerScore.strikes)
                        counter(activityModel.notifyMode.strikesLimit)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(playerScore.hashCode(), 2)
                        hits(playerScore.hits)
                        itemTitle(activityModel.unit.titleResId)
                        showHitAsMain(true)
                        avgTime(average(playerScore.reactionTimes))
                        showTOverload(activityModel.hitType == HitMode.TIMEOUT_OR_HIT || activityModel.mode == CompetitionMode.FIRST_TO_HIT)
                        timeoutMisses(playerScore.timeoutMisses)
                        showHitsTimeEnlarged(false)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    StrikesModel().apply {
                        id(playerScore.hashCode(), 3)
                        strikes(playerScore.strikes)
                        counter(activityModel.notifyMode.strikesLimit)
                        notifyMode(activityModel.notifyMode)
                        add(this)
                    }

                    ReactionListModel().apply {
                        id(playerScore.hashCode(), 4)
                        reactions(playerScore.reactions?.map { reaction -> ScoreHistoryReaction.mapToReaction(reaction) })
                        counter(playerScore.reactions?.size ?: 0)
                        timeout(activityModel.hitTimeout)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(playerScore.hashCode(), 5)
                        cycleResult(winType)
                        add(this)
                    }
                }
                EngineType.ALL_AT_ONCE -> {
                    PlayerHeaderModel().apply {
                        id(playerScore.hashCode(), 1)
                        player(playerName)
                        isTargetEnabled(true)
                        colors(playerScore.colors)
                        cycleResult(winType)
                        add(this)
                    }

                    IncludedItemBinding().apply {
                        id(playerScore.hashCode(), 2)
                        hits(playerScore.hits)
                        itemTitle(activityModel.unit.titleResId)

                        if (activityModel.unit == ActivityLengthType.ALL_OFF) {
                            lightsOutCount(playerScore.lightOuts)
                            repeatsCount(activityModel.repeats)
                        }

                        showHitAsMain(activityModel.unit != ActivityLengthType.ALL_OFF)
                        avgTime(average(playerScore.reactionTimes))
                        showTOverload(false)
                        showAvgTimeEnlarged(activityModel.unit == ActivityLengthType.TIME
                                || activityModel.unit == ActivityLengthType.REPETITIONS)
                        // The per-repetition average comes from the stored repetition times.
                        repsAvgTime(average(playerScore.repTimes))
                        showHitsTimeEnlarged(false)
                        activityLengthType(activityModel.unit)
                        addTo(this@StationResultsController)
                    }

                    // Here AllAtOnceModel takes row 3 and the controls take row 4, unlike the live
                    // layout.
                    AllAtOnceModel().apply {
                        id(playerScore.hashCode(), 3)
                        lightsOutCount(playerScore.lightOuts)
                        repeatsCount(activityModel.repeats)
                        repsLimitCount(activityModel.repeats)
                        reps(playerScore.reps)
                        repsBonusMultiplier(activityModel.unit.bonusMultiplier)
                        activityLengthType(activityModel.unit)
                        isInCycleRecovery(isInCycleRecovery)
                        add(this)
                    }

                    PlayerControlsBinding().apply {
                        id(playerScore.hashCode(), 4)
                        cycleResult(winType)
                        add(this)
                    }
                }
            }
        }
    }

    /**
     * Adds the live rows for one player of a test. ORIGINAL and STABLE group the header with the
     * last reaction and list each reaction with the previous run's time and the benchmark for its
     * index. LEVELS shows the level, the progress within it and strike figures. Pro status comes
     * from the repository and is passed to each reaction row.
     */
    private fun buildModelsForTestPlayer(player: Player) {
        val isProUser = userRepository.isProUser(player.pid)
        when (engineVariation) {
            EngineVariation.ORIGINAL, EngineVariation.STABLE -> {
                // The group holds the header and, when reactions exist, the last reaction; it is
                // added to the controller only once it has all its children.
                val group = GroupModel_().id(player.hashCode(), 0).layout(R.layout.activity_views_included_group)
                PlayerHeaderModel().apply {
                    id(player.hashCode(), 1)
                    player(player.name)
                    isInTest(true)
                    isLive(true)
                    isTargetEnabled(player.isTargetEnabled)
                    level(player.steps)
                    bonusLevel(activityModel.bonus)
                }.also { group.add(it) }
                // With no reactions yet, the group holds only the header.
                if (player.reactions.isEmpty()) {
                    group.addTo(this)
                } else {
                    // Because earlier reactions are added as they are met and the group only at
                    // the end, they precede the header in the model list.
                    player.reactions.toMutableList().forEach { reaction ->
                        val reactionIndex = player.reactions.indexOf(reaction)
                        // reactionIndex comes from indexOf, the first reaction equal to this one;
                        // that index picks the previous run's reaction time and the per-index
                        // benchmark.
                        val prevTime = lastReactionsMap[player.pid]?.getOrNull(reactionIndex)?.time
                        val refTime = playerBenchmarks?.get(player.pid)?.benchmark?.get(ReactionKeys.keyForIndex(reactionIndex))
                        // the last reaction closes the group, earlier ones are added to the controller directly
                        if (reactionIndex == player.reactions.size - 1) {
                            // The closing reaction row uses row number 2 and flags itself as the
                            // level summary, while earlier rows use 3, so a reaction's id depends
                            // on whether it is last.
                            ReactionItemModel().apply {
                                id(reaction.hashCode(), 2)
                                reaction(reaction)
                                isInLevelSummary(true)
                                reactionTime(prevTime)
                                timeoutTime(refTime)
                                isProUser(isProUser)
                                reactionColor(reaction.color)
                                showGameToAllStyle(engineVariation == EngineVariation.STABLE)
                                test(test)
                                index(reactionIndex)
                            }.also { group.add(it) }
                            group.addTo(this)
                        } else {
                            ReactionItemModel().apply {
                                id(reaction.hashCode(), 3)
                                reaction(reaction)
                                test(test)
                                index(reactionIndex)
                                reactionColor(reaction.color)
                                reactionTime(prevTime)
                                timeoutTime(refTime)
                                isProUser(isProUser)
                                showGameToAllStyle(engineVariation == EngineVariation.STABLE)
                            }.addTo(this)
                        }
                    }
                }
            }
            // LEVELS maps the player's cue count to a level and progress pair through
            // resolveProgress; the level is 1-based, since the levels list is read at level - 1.
            EngineVariation.LEVELS -> {
                val isBeepTest = (test == FitnessTest.BEEP_TEST)
                val cues = BeepTestCues.resolveProgress(activityModel, player.cues)
                val level = cues.first
                val movesPerLevel = BeepTestCues.getUnitsPerTrial(test)
                // Hits needed in the current level, or 0 when the model is not a
                // SequenceLevelActivityModel.
                val cuesThreshold = (activityModel as? SequenceLevelActivityModel)?.levels?.get(level - 1)?.hits ?: 0

                //PLAYER_HEADER
                PlayerHeaderModel().apply {
                    id(player.hashCode(), 1)
                    player(player.name)
                    isInTest(false)
                    isTargetEnabled(player.isTargetEnabled)
                }.addTo(this)

                //LEVEL_TITLE
                LevelTitleModel().apply {
                    id(player.hashCode(), 2)
                    // Shows the player's level over the number of levels, for example "3/12"; this
                    // cast has no fallback, so the model must be a SequenceLevelActivityModel.
                    level("${player.level}/${(activityModel as SequenceLevelActivityModel).levels.size}")
                    levelTextId(R.string.activity_views_level_title)
                    isClassicTest(isBeepTest)
                    if (isBeepTest) {
                        // For the beep test, the steps figure scales the reaction count through
                        // ThresholdTable, and the length is the table's entry for the current
                        // level.
                        levelSteps(ThresholdTable.INSTANCE.scale(player.reactions.size).toString())
                        levelStepsTextId(R.string.common_views_level_increments)
                        levelLength(ThresholdTable.INSTANCE.levelAt(player.level).toString())
                        levelLengthTextId(R.string.test_activity_views_results_level_length_text)
                    }
                }.addTo(this)

                //SCORE_ROW
                ScoreRowModel().apply {
                    id(player.hashCode(), 3)
                    counter(activityModel.notifyMode.strikesLimit)
                    scoreRowTitle(BeepTestCues.getTitleResId(test))
                    // Progress over the moves in the level, with integer division: 20 hits, 2
                    // units per trial and progress 3 give "3/10".
                    scoreRowValue("${cues.second}/${cuesThreshold/movesPerLevel}")
                    scoreRowHintTextId(R.string.common_views_level_moves)
                    timeoutMisses(player.timeoutMisses)
                    // Tests other than the beep test also show the overload marker and the hit
                    // count as the start value.
                    showTOverload(!isBeepTest)
                    if (!isBeepTest) {
                        startLevelText(R.string.test_activity_views_reaction_result_value)
                        startLevel(player.hits.toInt())
                    }
                }.addTo(this)

                //PLAYER_CONTROLS
                PlayerControlsBinding().apply {
                    // Controls take row 5, leaving 4 unused in this layout.
                    id(player.hashCode(), 5)
                    isInTest(true)
                }.addTo(this)
            }
            else -> {}
        }
    }

    /**
     * Adds the rows for one player of a recorded test cycle. playerTimeScore is the player's total
     * time, currentCycleIndex is the cycle's position in cyclesData, and heightCycleIndex is the
     * position of the cycle with the lowest first-player total, as computed in buildModels. The
     * figures compare the score with the saved benchmark, the previous cycle or previous run, and
     * the best cycle of this run.
     */
    private fun buildModelsForTestPlayerScoreData(playerScore: ScoreHistoryPlayer, playerTimeScore: Long, currentCycleIndex: Int = 0, heightCycleIndex: Int = 0) {
        // A missing player id counts as not pro, so personal-best marks remain possible.
        val isProUser = playerScore.playerUserData?.pid?.let { userRepository.isProUser(it) } ?: false
        when (engineVariation) {
            EngineVariation.ORIGINAL, EngineVariation.STABLE -> {
                val benchmarkTotal = playerBenchmarks?.get(playerScore.playerUserData?.pid)?.benchmark?.get("total")
                // The reference total is the saved "total" benchmark; without one it is the best
                // cycle's first-player total, or 0.
                val refTime = benchmarkTotal?.toLong()
                        ?: cyclesData?.get(heightCycleIndex)?.players?.firstOrNull()?.totalReactionTimes ?: 0L
                // With a benchmark, a total at or below it is a new record, for example 4200
                // against 4500; without one, only the best cycle of this run is.
                val isNewRecord = if (benchmarkTotal != null) playerTimeScore <= benchmarkTotal else heightCycleIndex == currentCycleIndex
                // The first cycle compares against the last recorded result's total, which may be
                // null; later cycles compare against the cycle before them, or 0.
                val lastTotalTime = if (currentCycleIndex == 0) {
                    lastTotalDurationMap[playerScore.playerUserData?.pid]
                } else {
                    cyclesData?.get(currentCycleIndex - 1)?.players?.firstOrNull()?.totalReactionTimes ?: 0L
                }
                //PLAYER_HEADER
                PlayerHeaderModel().apply {
                    id(playerScore.hashCode(),1)
                    isInTest(true)
                    isLive(false)
                    player(playerScore.playerUserData?.name)
                    // Disqualified only when a strike limit is set and the timeout misses equal it
                    // exactly.
                    isDisqualified(activityModel.notifyMode.strikesLimit > 0 && activityModel.notifyMode.strikesLimit == playerScore.timeoutMisses)
                    bonusLevel(activityModel.bonus)
                    level(playerScore.steps)
                    // Pro users never get the personal-best mark.
                    if (isNewRecord && !isProUser) cycleResult(ResultType.PERSONAL_BEST)
                    if (engineVariation == EngineVariation.STABLE) {
                        // STABLE shows the colour of each reaction that has one.
                        colors(playerScore.reactions.orEmpty().mapNotNull { reaction -> reaction.color })
                    }
                }.addTo(this)

                //PLAYER_CYCLE_SUMMARY
                PlayerSummaryModel().apply {
                    id(playerScore.hashCode(),2)
                    timeScoreValue(playerTimeScore)
                    counter(refTime.toInt())
                    timeoutTime(lastTotalTime)
                    isProUser(isProUser)
                }.addTo(this)

                //REACTIONS_LIST
                val refMap = playerBenchmarks?.get(playerScore.playerUserData?.pid)?.benchmark
                // Each reaction is listed with the previous run's time and the benchmark for its
                // index, and only the last one is flagged as the level summary.
                playerScore.reactions?.toMutableList()?.forEach { reaction ->
                    val reactionIndex = playerScore.reactions?.indexOf(reaction) ?: 0
                    val prevTime = lastReactionsMap[playerScore.playerUserData?.pid]?.getOrNull(reactionIndex)?.time
                    val refTime = refMap?.get(ReactionKeys.keyForIndex(reactionIndex))
                    ReactionItemModel().apply {
                        id(reaction.hashCode())
                        reaction(ScoreHistoryReaction.mapToReaction(reaction))
                        test(test)
                        index(reactionIndex)
                        reactionColor(reaction.color)
                        reactionTime(prevTime)
                        timeoutTime(refTime)
                        isProUser(isProUser)
                        showGameToAllStyle(engineVariation == EngineVariation.STABLE)
                        isInLevelSummary(reactionIndex == playerScore.reactions!!.size - 1)
                    }.addTo(this)
                }
            }
            EngineVariation.LEVELS -> {
                val isBeepTest = (test == FitnessTest.BEEP_TEST)
                // Turns the stored cue count into a level and progress pair; the level is read
                // into the levels list at level - 1.
                val cuesForPerformLevel = BeepTestCues.resolveProgress(activityModel,playerScore.cues)
                val cues = cuesForPerformLevel.second
                val levelSteps = BeepTestCues.getSubtitleResId(test)
                val movesPerLevel = BeepTestCues.getUnitsPerTrial(test)
                val level = cuesForPerformLevel.first
                // Total hits of that level, or 0 when unavailable.
                val levelTotalCues = (activityModel as? SequenceLevelActivityModel)?.levels?.get(level - 1)?.hits.orZero()
                val benchmarkCues = playerBenchmarks?.get(playerScore.playerUserData?.pid)?.benchmark?.get("cues")
                // The benchmark cue count, possibly null, is resolved the same way to show the
                // best level.
                val benchmarkCuesChecked = BeepTestCues.resolveProgress(activityModel, benchmarkCues)
                // A missing benchmark counts as 0, so any score is a new record then; equal cues
                // also count as one.
                val isNewRecord = playerScore.cues >= benchmarkCues.orZero()

                // PLAYER_HEADER
                PlayerHeaderModel().apply {
                    id(playerScore.hashCode(), 1)
                    isInTest(true)
                    player(playerScore.playerUserData?.name)
                    isDisqualified(activityModel.notifyMode.strikesLimit > 0 && activityModel.notifyMode.strikesLimit == playerScore.timeoutMisses)
                    if (isNewRecord && !isProUser) {
                        cycleResult(ResultType.PERSONAL_BEST)
                    }
                }.addTo(this)

                // The player's last recorded level and progress, shown as 0 and 0 when absent.
                val lastLevel = lastLevelShuttleMap[playerScore.playerUserData?.pid]

                //LEVEL_SUMMARY
                LevelSummaryModel().apply {
                    // Shows this cycle's level and progress beside the previous run's and the
                    // benchmark's.
                    id(playerScore.hashCode(), 2)
                    type(levelSteps)
                    currentLevel(cuesForPerformLevel.first)
                    currentLevelMax(cuesForPerformLevel.second)
                    previousLevel(lastLevel?.first ?: 0)
                    previousLevelMax(lastLevel?.second ?: 0)
                    level(benchmarkCuesChecked.first)
                    levelMax(benchmarkCuesChecked.second)
                    isProUser(isProUser)
                }.addTo(this)

                //PLAYER_CYCLE_SUMMARY
                CycleModelItem().apply {
                    id(playerScore.hashCode(), 3)
                    counter(activityModel.notifyMode.strikesLimit)
                    timeoutMisses(playerScore.timeoutMisses)
                    scoreRowTitle(BeepTestCues.getTitleResId(test))
                    // Progress over the moves in the level, integer-divided as in the live score
                    // row.
                    scoreRowValue("$cues/${levelTotalCues/movesPerLevel}")
                    scoreRowHintTextId(R.string.score_row_hint_cues)
                    // Level over the level count, with 0 as the count when the model is not a
                    // SequenceLevelActivityModel.
                    startLevel("$level/${(activityModel as? SequenceLevelActivityModel)?.levels?.size ?: 0}")
                    if (isBeepTest) {
                        startLevelText(R.string.common_views_level_increments)
                        // The beep test shows the distance, the scaled reaction count with an m
                        // suffix; other tests show hits.
                        value("${ThresholdTable.INSTANCE.scale(playerScore.reactions?.size ?: 0)}m")
                    } else {
                        startLevelText(R.string.test_activity_views_reaction_result_value)
                        value("${playerScore.hits}")
                    }
                    timeoutText(R.string.activity_views_results_timeout_reactions)
                    // Timeout misses over the strike limit, for example "1/3".
                    timeoutMarks("${playerScore.timeoutMisses}/${activityModel.notifyMode.strikesLimit}")
                }.addTo(this)

                // The beep test replaces the controls with a button that asks the listener for
                // player details, passing gender, age group, the levels and the progress within
                // the level.
                if (isBeepTest) {
                    PlayerScoreActionModel().apply {
                        id(playerScore.hashCode(), 5)
                        buttonListener {
                            controllerListener?.onPlayerDetailsRequested(PlayerDetailsRequest(playerScore.playerDetails.gender, playerScore.playerDetails.ageGroup, playerScore.levels, cues))
                        }
                    }.addTo(this)
                } else {
                    PlayerControlsBinding().apply {
                        id(playerScore.hashCode(), 4)
                        isInTest(true)
                    }.addTo(this)
                }
            }
            else -> {}
        }
    }

    /**
     * Expands only the cycle numbered minHeight and collapses 1 to minHeight - 1, so minHeight 3
     * gives {1: false, 2: false, 3: true}. A minHeight below 1 adds nothing, and entries above
     * minHeight keep their values.
     */
    private fun initCycleItemsMap() {
        for (i in 1..activityModel.minHeight) {
            cycleItemsConditionMap[i] = activityModel.minHeight == i
        }
    }

    /**
     * Each player change triggers a rebuild through its listener, and then one build is requested;
     * with null players nothing is requested.
     */
    private fun setupPlayers() {
        players?.let {
            it.forEach { player ->
                player.setListener { requestModelBuild() }
            }
            requestModelBuild()
        }
    }

    /**
     * Folds this run's results into the given benchmark map, in place, for test activities that
     * already have at least one benchmark. The run's best is gathered per player id first,
     * skipping players without an id and pro users. It is then merged so that "cues" only rises
     * and times only fall.
     */
    private fun updatePlayerBenchmarks(runningWorkoutData: ScoreHistoryBuilder, playerBenchmarks: MutableMap<String, BPTestBenchmark>?) {
        if (runningWorkoutData.originActivity.isTest && playerBenchmarks?.isNotEmpty() == true) {
            val isLevelsMode = runningWorkoutData.originActivity.engineVariation == EngineVariation.LEVELS
            // Highest cue count per player id, in LEVELS mode.
            val levelsBenchmark: MutableMap<String, Int> = mutableMapOf()
            // Per player id, "total" plus the fastest hit time for each reaction index key.
            val reactionsBenchmark: MutableMap<String, MutableMap<String, Int>> = mutableMapOf()

            runningWorkoutData.activityData.forEach {
                it.cyclesData.forEach { cycle ->
                    cycle.players.forEach loop@{ player ->
                        val pid = player.playerUserData?.pid ?: return@loop
                        // skip scores for pro users
                        if (userRepository.isProUser(pid)) return@loop
                        if (isLevelsMode) {
                            // Keeps the higher cue count, so 30 followed by 34 leaves 34.
                            if (levelsBenchmark[pid] == null) levelsBenchmark[pid] = player.cues
                            else {
                                val best = levelsBenchmark[pid]
                                if (best == null || player.cues > best) levelsBenchmark[pid] = player.cues
                            }
                        } else {
                            // The first cycle seen for a player seeds "total" with that player's
                            // total reaction time.
                            if (reactionsBenchmark[pid] == null) reactionsBenchmark[pid] = mutableMapOf("total" to player.totalReactionTimes.toInt())
                            else {
                                val total = reactionsBenchmark[pid]!!["total"]
                                // A later total replaces it when the cycle's duration is below the
                                // stored total.
                                if (total != null && cycle.duration < total) reactionsBenchmark[pid]?.set("total", player.totalReactionTimes.toInt())
                            }
                            player.reactions?.forEachIndexed { index, reaction ->
                                if (reaction.type == Reaction.ReactionType.HIT) {
                                    // Only hits count; the fastest time for each index is kept,
                                    // truncated to Int.
                                    if (reactionsBenchmark[pid]!![ReactionKeys.keyForIndex(index)] == null || reaction.time.toInt() < reactionsBenchmark[pid]!![ReactionKeys.keyForIndex(index)]!!)
                                        reactionsBenchmark[pid]!![ReactionKeys.keyForIndex(index)] = reaction.time.toInt()
                                }
                            }
                        }
                    }
                }
            }

            // Players with no benchmark entry get an empty one before merging.
            levelsBenchmark.forEach { current ->
                if (playerBenchmarks[current.key] == null) playerBenchmarks[current.key] = BPTestBenchmark(null, LinkedHashMap())
                // The stored "cues" is replaced only by a higher count; the write relies on the
                // benchmark map being mutable.
                if (playerBenchmarks[current.key]?.benchmark?.get("cues") == null || current.value > (playerBenchmarks[current.key]?.benchmark?.get("cues")!!)) playerBenchmarks[current.key]?.benchmark?.let { it as MutableMap<String, Int> }?.set("cues", current.value)
            }

            reactionsBenchmark.forEach { currentPlayer ->
                if (playerBenchmarks[currentPlayer.key] == null) playerBenchmarks[currentPlayer.key] = BPTestBenchmark(null, LinkedHashMap())
                currentPlayer.value.forEach {
                    // Each stored time is replaced only by a lower one, so 420 against 390 becomes
                    // 390; missing keys are added.
                    if (playerBenchmarks[currentPlayer.key]?.benchmark?.get(it.key) == null || it.value < playerBenchmarks[currentPlayer.key]?.benchmark?.get(it.key)!!)
                        playerBenchmarks[currentPlayer.key]?.benchmark?.let { it as MutableMap<String, Int> }?.set(it.key, it.value)
                }
            }
        }
    }

    /**
     * Builds in three parts: the timer row, then the live player rows, then the recorded cycles
     * from newest to oldest, each with a header and, when expanded, its player rows.
     */
    override fun buildModels() {
        // The timer row appears only when the timer, cycle and activity state data are all
        // present, and it carries every listener and the lifecycle owner.
        timerLiveData?.let { tld ->
            cycleLiveData?.let { cld ->
                activityStateLiveData?.let { asld ->
                    val isTest = (activityType == ActivityItem.ActivityType.TEST)
                    val shouldShowDialog = (!isStartOnHit && !isVisualCues)
                    TimerModel()
                            .id(tld.hashCode())
                            .isTimed(isTimed)
                            .totalCycles(totalCycles)
                            .cycleLiveData(cld)
                            .lifecycleOwner(lifecycleOwner)
                            .isTest(isTest)
                            .currentStationIndex(currentStationIndex)
                            .showBenchmarkListener(shouldShowBenchmarkListener)
                            .shouldShowShareListener(shouldShowShareListener)
                            .highlightsListener(endActivityHighlightsListener)
                            .timerLiveData(tld)
                            .activityStateLiveData(asld)
                            .workoutStateLiveData(workoutStateLiveData)
                            .listener(controllerListener)
                            .addTo(this)
                }
            }
        }
        // Once the recorded cycles number exactly minHeight, live rows are left out; with no cycle
        // data or any other count, the live players are shown.
        if (cyclesData != null && activityModel.minHeight == cyclesData?.size) {
            // Do not show current active based on min height threshold
        } else if (players.isNullOrEmpty().not()) {
            players?.forEach { player ->
                if (activityType == ActivityItem.ActivityType.TEST) {
                    buildModelsForTestPlayer(player)
                } else {
                    // Non-test players get their standing from the engine's top-level items and
                    // from whether the activity repeats.
                    buildModelsForPlayer(player, getCycleWinTypeForPlayer(player, activityModel.topLevelItems, activityModel.isRepeating))
                }
            }
        }
        // bestPlayerScore is -1 when there are no cycles, and a cycle without a first player
        // counts as 0, which makes it the lowest.
        cyclesData?.let {
            // index of the cycle whose first player has the lowest total reaction time
            val bestPlayerScore = it.withIndex().minByOrNull { data -> data.value?.players?.firstOrNull()?.totalReactionTimes ?: 0L }?.index ?: -1
            // Walks the cycles from the last index down, so the newest cycle appears first.
            for (i in it.indices.reversed()) {
                // Stops building if the list is shorter than the index.
                if (i >= it.size) return
                val currentCycleData: ScoreCycleData? = it[i]
                // Cycle numbers shown and used as map keys are 1-based.
                val nextForCycle = i + 1
                val players = currentCycleData?.players
                // A header is built unless the cycle has an empty player list; null cycle data
                // still gets one, with default values.
                if (currentCycleData == null || players == null || players.isEmpty().not()) {
                    // In repeating activities exactly one winner is a win and any other count,
                    // zero included, is a tie; otherwise there is no result.
                    val cycleWin = if (activityModel.isRepeating) {
                        if (currentCycleData?.winners?.size == 1) ResultType.WIN else ResultType.TIE
                    } else {
                        ResultType.NONE
                    }
                    // Winner names are listed only for results whose isSuccessful is true, with an
                    // empty name for winners without user data.
                    val cycleWinners: List<String> = if (cycleWin.isSuccessful) {
                        currentCycleData?.winners?.map { player -> player.playerUserData?.name ?: "" } ?: listOf()
                    } else {
                        listOf()
                    }
                    if (it.isNotEmpty()) {
                        val isTest = (activityType == ActivityItem.ActivityType.TEST)
                        // Non-test activities always get a header, tests only for the STABLE
                        // variation.
                        if (!isTest || isTest && engineVariation == EngineVariation.STABLE) {
                            CycleModel().apply {
                                id(currentCycleData?.hashCode() ?: 0)
                                isTest(isTest)
                                // The header shows the timer only for single-cycle activities.
                                showTimer(totalCycles == 1)
                                headerCycle(nextForCycle)
                                // Non-tests show the cycle's duration, and tests show the first
                                // player's total reaction time.
                                cycleDuration(
                                        if (!isTest) {
                                            currentCycleData?.duration ?: 0L
                                        } else {
                                            currentCycleData?.players?.firstOrNull()?.totalReactionTimes ?: 0L
                                        }
                                )
                                // STABLE ALL_AT_ONCE tests colour the header from the first
                                // player's reactions and mark the best cycle as completed.
                                if (isTest && engineType == EngineType.ALL_AT_ONCE && engineVariation == EngineVariation.STABLE) {
                                    colors(currentCycleData?.players?.get(0)?.reactions.orEmpty().mapNotNull { reaction -> reaction.color })
                                    isTest(isTest)
                                    if (isTest && isTest && bestPlayerScore == i) {
                                        val cycleWinnerTotalScoreTime = currentCycleData?.players?.firstOrNull()?.totalReactionTimes ?: 0L
                                        val currentCycleWinnerPid = currentCycleData?.players?.firstOrNull()?.playerUserData?.pid ?: ""
                                        if (!userRepository.isProUser(currentCycleWinnerPid)) {
                                            val refTime = playerBenchmarks?.get(currentCycleWinnerPid)?.benchmark?.get("total")
                                            // For a non-pro winner, personal best holds when the
                                            // saved total is at least this cycle's total, or when
                                            // no total is saved; pro winners get no flag.
                                            if (refTime != null) isPersonalBest(refTime >= cycleWinnerTotalScoreTime) else isPersonalBest(true)
                                        }
                                        isCompleted(true)
                                    }
                                }
                                cycleResult(cycleWin)
                                winner(cycleWinners)
                                // The expanded state comes from the cycle map, and missing entries
                                // are collapsed.
                                shouldShow(cycleItemsConditionMap[nextForCycle] == true)
                                cycleItemListener(object : CycleListener {
                                    override fun onCycleToggled(isEnabled: Boolean, cycle: Int) {
                                        // An isEnabled of false stores the cycle as expanded and
                                        // reports the header's current adapter position, while
                                        // true collapses it; either way a rebuild follows.
                                        cycleItemsConditionMap[cycle] = !isEnabled
                                        if (!isEnabled) controllerListener?.onCycleItemToggled(adapter.getModelPosition(this@apply))
                                        requestModelBuild()
                                    }
                                })
                            }.addTo(this)
                        }
                    }
                }
                // Player rows follow only for expanded cycles, and this also holds for tests that
                // get no header.
                if (cycleItemsConditionMap[nextForCycle] == true) {
                    currentCycleData?.players?.forEach { player ->
                        if (activityType == ActivityItem.ActivityType.TEST) {
                            // Passes the cycle's index and the best cycle's index, which decide
                            // the previous-total and new-record figures.
                            buildModelsForTestPlayerScoreData(player, player.totalReactionTimes, i, bestPlayerScore)
                        } else {
                            // The player's standing comes from this cycle's winners.
                            buildModelsForPlayerScoreData(player, getCycleWinTypeForPlayer(player, currentCycleData.winners.orEmpty(), activityModel.isRepeating))
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets to an empty cycle list rather than null, so no cycle rows remain and the live rows
     * return unless minHeight is 0; then re-seeds the expanded map and rebuilds.
     */
    fun clear() {
        cyclesData = CopyOnWriteArrayList()
        initCycleItemsMap()
        requestModelBuild()
    }

    /**
     * Takes effect on the next build, since no build is requested here.
     */
    fun notifyStationInCycleRecovery() {
        isInCycleRecovery = true
    }

    fun notifyStationResumedCycleRecovery() {
        isInCycleRecovery = false
    }

    fun notifyWorkoutStarted() {

    }

    /**
     * Detaches every player listener so that player updates no longer rebuild this controller,
     * then drops the data and the listener; setting lifecycleOwner to null starts no observer.
     */
    fun release() {
        players?.forEach { player ->
            player.setListener(null)
        }
        cyclesData = null
        players = null
        lifecycleOwner = null
        controllerListener = null
    }

    /**
     * Installs the first cyclesCount recorded cycles, and cyclesCount must lie between 0 and the
     * number of cycles or subList throws. For tests the benchmarks are updated before the rebuild,
     * so the new results count toward personal bests.
     */
    fun setPastCyclesData(runningWorkoutData: ScoreHistoryBuilder, activityData: CyclesCollection, cyclesCount: Int) {
        val pastCycles = activityData.cyclesData.subList(0, cyclesCount)
        // Copies the sublist view into a list of its own, so later changes to activityData do not
        // show through.
        cyclesData = CopyOnWriteArrayList(pastCycles)
        if (activityType == ActivityItem.ActivityType.TEST) {
            updatePlayerBenchmarks(runningWorkoutData, playerBenchmarks)
        }
        requestModelBuild()
    }

    /**
     * Callbacks to the screen hosting the station; this controller forwards player-detail
     * requests, highlights, benchmark and share buttons, and cycle toggles through it.
     */
    interface ControllerListener {
        fun onPlayerDetailsRequested(playerDetailsRequest: PlayerDetailsRequest)

        fun onCyclesCleared()
        fun onHighlightsDismissed()

        fun onBenchmarkShown(button: View?)
        fun onShareShown(button: View?)
        fun onCycleItemToggled(itemIndex: Int)
        fun onCycleRemoved(cycleCount: Int)
        fun onStationChanged(nextStationIndex: Int)
        fun onStationReset()

        fun onShareRequested()
    }

}

/** The result shown for a player or a cycle. */
typealias ResultType = CycleMode

/**
 * Treats a missing count as 0 for the level-hit and benchmark-cue figures.
 */
private fun Int?.orZero(): Int = this ?: 0

/** The average of the times, in milliseconds; 0 for none. */
private fun average(times: List<Long>?): Int = if (times.isNullOrEmpty()) 0 else (times.sum() / times.size).toInt()
