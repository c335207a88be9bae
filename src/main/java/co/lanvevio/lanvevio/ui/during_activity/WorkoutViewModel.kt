/*
 * Runs one workout session for the running-activity screen. initializeWorkout reads the activity
 * and its model, starts and binds the foreground WorkoutService, and creates one StationSlot per
 * station. When the service connects, a handler is built from the model; attachWorkoutHandler
 * loads it, builds a StationResultsController per station, and forwards the handler's
 * elapsed-time, timer, state and cycle LiveData into the slots. Starting goes through
 * startWhenReady, which either counts down or waits for a pod hit, and defers the start when it is
 * called before loading. EventBus events from the engine then update results, the wake lock,
 * analytics and saved scores, and releaseWorkout tears all of this down.
 */
package co.lanvevio.lanvevio.ui.during_activity

import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.PreferencesRepository
import co.lanvevio.lanvevio.repositories.ScoresRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import app.viewmodel.BaseViewModel

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.ui.during_activity.epoxy.BenchmarkListener as StationListener
import co.lanvevio.lanvevio.ui.during_activity.epoxy.StationResultsController
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import co.lanvevio.lanvevio.activities.core.Player

import com.lanvevio.blazepodcore.exceptions.PodsAllocationException
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException
import com.lanvevio.blazepodcore.services.WorkoutService
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPTestBenchmark

import app.workout.engine.EngineVariation
import app.workout.engine.EngineState as StationState
import app.workout.engine.WorkoutController as WorkoutHandler
import app.workout.engine.WorkoutModel

import workout.WorkoutState as ManageActivitiesHeaderModel
import app.gating.BeepTestCues as LevelCalculator

import events.ActivityEvent
import events.WorkoutEvent

import app.activity.HighlightsItem as ContentItem
import app.activity.RunningWorkoutData
import app.activity.PlayerDemographics
import app.activity.ScoreHistoryPlayer
import app.workout.engine.SessionEngine

import app.activity2.ActivityItem as ActivityDetail
import app.activity2.ActivityItem.ActivityType as Type
import app.activity2.FitnessTest as WorkoutTest

import app.workout.options.ActivityLengthType as MeasurementType

import timer.CountdownTimer

import app.analytics.AppAnalytics as Analytics

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.activity.mapper.WorkoutModelBuilder as ActivityVariables

import com.lanvevio.blazepodnetwork.managers.NetworkSettings as SessionManager

import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmModel as ShareData

/**
 * The init block registers this instance with EventBus at construction, and only releaseWorkout
 * unregisters it.
 */
class WorkoutViewModel(private val mUserRepository: UserRepository,
                       private val mScoresRepository: ScoresRepository,
                       private val highlightsRepository: HighlightsRepository,
                       private val walkthroughsRepository: WalkthroughsRepository,
                       private val preferencesRepository: PreferencesRepository)
    : BaseViewModel(mUserRepository) {

    companion object

    /**
     * Created in initializeWorkout but not acquired there. It is acquired on start event 0,
     * released on stop event 3 unless a wait-for-hit re-arm is scheduled, and released in
     * releaseWorkout.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Passed to start analytics and to score saving on completion.
     */
    private var tag: String? = null

    /**
     * Set to true only at the end of a successful attachWorkoutHandler. It is cleared by
     * releaseWorkout and onServiceDisconnected, and it gates startWhenReady and restartWorkout.
     */
    private var workoutLoaded = false
    /**
     * Holds the result of bindService, so releaseWorkout unbinds only when binding actually
     * succeeded.
     */
    private var serviceBound = false
    /**
     * Set in initializeWorkout. attachWorkoutHandler reads it, so the service connection must not
     * complete before initializeWorkout has run.
     */
    private lateinit var activityType: Type

    /**
     * When true, a run starts on a pod hit instead of after a countdown. It also changes stop
     * handling, collection of completed runs and benchmark eligibility.
     */
    private var waitForHit = false
    /**
     * Records a start request made before the handler loaded; attachWorkoutHandler consumes it
     * once loading succeeds.
     */
    private var startPending = false


    /**
     * Assigned in initializeWorkout and replaced by resetWorkout. Any getter called before
     * initializeWorkout throws UninitializedPropertyAccessException.
     */
    private lateinit var runningWorkoutData: RunningWorkoutData
    /**
     * The service connection builds a handler only when this is non-null.
     */
    private var workoutModel: WorkoutModel? = null
    private var activity: ActivityDetail? = null
    private var workoutHandler: WorkoutHandler? = null

    private var countdownTimer: CountdownTimer? = null
    /**
     * Starts at -1 and is incremented on every start event, so the first run is 0. restartWorkout
     * does not reset it, so later runs count 1, 2 and so on.
     */
    private var currentCycle = -1
    /**
     * The countdown value last shown. pauseCountdown leaves it unchanged, so a later
     * startCountdown continues from it.
     */
    private var countdownRemaining = 3
    private val countdownStart = 3

    /**
     * Header state, always written with postValue. Because postValue is applied later on the main
     * thread, getValue can lag behind the latest post.
     */
    private val stateLiveData: MutableLiveData<ManageActivitiesHeaderModel>
            = MutableLiveData()
    private val countdownLiveData: MutableLiveData<Int>
            = MutableLiveData()

    /**
     * Main-thread handler for the delayed start and the wait-for-hit re-arm.
     * removeCallbacksAndMessages(null) cancels both.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val startWorkoutRunnable = Runnable {
        startWorkout()
    }

    /**
     * Ensures the dynamic leaderboard update is requested at most once per model, and only for an
     * activity that has a benchmark.
     */
    private var benchmarkPending = true

    /**
     * Appended to only on completion of wait-for-hit runs.
     */
    private val completedWorkoutsData = MutableLiveData<List<RunningWorkoutData>>()
    private val completedWorkouts: LiveData<List<RunningWorkoutData>> = completedWorkoutsData
    /**
     * Shared with every StationResultsController and filled asynchronously by loadBenchmarks. It
     * keeps its old value when a request fails.
     */
    private val testBenchmarks = MutableLiveData<MutableMap<String, BPTestBenchmark>?>()

    /**
     * Fed from the handler's overall timer in attachWorkoutHandler, and overwritten with the
     * computed run length on completion.
     */
    private val elapsedTime = MediatorLiveData<Long>()

    fun setTag(tag: String?) {
        this.tag = tag
    }

    /**
     * All four checks must pass, and the cycle check limits saving to the first run after
     * initializeWorkout. For example, a benchmark-eligible activity with saving enabled gives true
     * when currentCycle is 0 and false after a restart, when it is 1.
     */
    fun shouldSaveScore(): Boolean =
        canSaveScores() && canRunBenchmark() && (currentCycle == 0) && preferencesRepository.isSaveScoresEnabled()

    /**
     * There are three outcomes: loaded and valid starts the run, not loaded remembers the request,
     * and loaded but invalid does nothing.
     */
    fun startWhenReady() {
        if (workoutLoaded && workoutHandler?.validate() == true) {
            if (waitForHit) {
                startWaitingForHit()
            } else {
                startCountdown()
            }
        } else if (!workoutLoaded) {
            startPending = true
        }
    }

    /**
     * Each timer callback runs onCountdownTick. The increment offsets the decrement in the first
     * tick, so with countdownRemaining at 3 the ticks post 3, 2, 1 and then 0. After a pause that
     * left 2 showing, it becomes 3 and the next tick shows 2 again.
     */
    fun startCountdown() {
        stateLiveData.postValue(ManageActivitiesHeaderModel.COUNTDOWN_RUNNING)

        countdownTimer = CountdownTimer(
            { onCountdownTick(countdownRemaining) },
            1000
        )
        countdownRemaining++ // Increase one because next function is going to remove one second
        countdownTimer!!.start(true)
    }

    /**
     * The value shown is the field, not the parameter, and reaching 0 is the only thing that ends
     * the countdown.
     */
    private fun onCountdownTick(remaining: Int) {
        countdownRemaining--
        countdownLiveData.postValue(countdownRemaining)
        if (countdownRemaining == 0) {
            countdownTimer!!.cancel()
            // The run starts 300 ms after 0 is shown; stopWorkout and restartWorkout can still
            // cancel it in that window.
            handler.postDelayed(startWorkoutRunnable, 300)
        }
    }

    /**
     * The listener handles both the hit and a pod disconnection, and both failure paths end in
     * STOPPED plus an ACTIVITY_ENDED_POD_DISCONNECTION event.
     */
    private fun startWaitingForHit() {
        stateLiveData.postValue(ManageActivitiesHeaderModel.WAITING_FOR_HIT)
        workoutHandler?.waitForHit(object: WorkoutHandler.WorkoutListener {
            override fun onPodHit() {
                // Validity is checked again at hit time because pods can drop while waiting.
                if (workoutHandler?.validate() == true) {
                    // Set data to initial values
                    resetWorkout()
                    // Posting 0 lets countdown observers see the same end state as in the
                    // countdown path.
                    countdownLiveData.postValue(0)
                    handler.postDelayed(startWorkoutRunnable, 300)
                } else {
                    stateLiveData.postValue(ManageActivitiesHeaderModel.STOPPED)
                    val event = ActivityEvent.of(ActivityEvent.ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION)
                    EventBus.getDefault().post(event)
                }
            }

            override fun onDisconnected() {
                stateLiveData.postValue(ManageActivitiesHeaderModel.STOPPED)
                val event = ActivityEvent.of(ActivityEvent.ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION)
                EventBus.getDefault().post(event)

            }
        })
    }

    /**
     * State is posted before the engine starts, and the run data is started last.
     */
    private fun startWorkout() {
        stateLiveData.postValue(ManageActivitiesHeaderModel.STARTED)
        workoutHandler?.start()
        runningWorkoutData.start()
    }

    /**
     * Gives each run fresh RunningWorkoutData when an activity is present, otherwise the previous
     * data is kept. Only slots whose controller is already a StationResultsController are cleared,
     * so a null controller is skipped.
     */
    private fun resetWorkout() {
        workoutHandler?.reset()

        activity?.let {
            runningWorkoutData = RunningWorkoutData(it)
        }
        stations.map { it.getResultsController() }
            .forEach {
                if (it is StationResultsController) {
                    it.clear()
                }
            }
    }


    /**
     * Maps player index to the pair from resolveProgress for every station's players except the
     * main user, matched by pid. A later station overwrites an earlier one for the same index.
     * With no main player, the comparison is against null, so players without a pid are left out.
     */
    private fun getLevelsByPlayer(): Map<Int, Pair<Int, Int>> {
        val map = mutableMapOf<Int, Pair<Int, Int>>()
        activity?.workoutModel?.getStations()?.forEach { station ->
                station.getRunPlayers().filter {
                    getUserRepository().getPlayerData()?.pid != it.pid
                }.forEach {
                    map[it.index] = LevelCalculator.resolveProgress(station, it.cues)
                }
            }
        return map
    }

    /**
     * Collects players from every cycle of every station. With none, for example before any cycle
     * has ended, it returns true, which makes canRunBenchmark false. A null pid is looked up as an
     * empty string.
     */
    private fun hasOnlyTeamPlayers(): Boolean {
        val players = runningWorkoutData.activityData
            .flatMap { it.cyclesData }
            .flatMap { it.players }
        return if (players.isEmpty()) {
            true
        } else {
            players
                .all { runner ->
                    getUserRepository().participantTypeOf(
                        runner.getPlayerUserData()?.pid ?: ""
                    ) == ParticipantType.TEAM
                }
        }
    }

    /**
     * Beep-test demographics are sent only for tests resolving to BEEP_TEST, and per-player levels
     * only for tests with the LEVELS variation. Otherwise both are null.
     */
    private fun reportWorkoutResults() {
        val beepTestData =
            activity
                ?.takeIf {
                    activity!!.isTest && WorkoutTest.fromGuid(activity!!.properties.id) == WorkoutTest.BEEP_TEST
                }
                ?.let { getBeepTestLevels(it) }

        val custom =
            activity
                ?.takeIf {
                    activity!!.isTest && activity!!.engineVariation == EngineVariation.LEVELS
                }
                ?.let { getLevelsByPlayer() }

        val workoutLength = runningWorkoutData.calculateLength()
        Analytics.trackWorkoutResults(
            activity,
            waitForHit,
            runningWorkoutData.getScoreId(),
            currentCycle,
            workoutLength,
            beepTestData,
            custom
        )
    }

    /**
     * Runs 3 s after a stop event. It re-arms only if the state is still STOPPED and the pods
     * validate, so a new start or pause in between cancels the effect.
     */
    private fun restartWaitingForHitIfStopped() {
        if (stateLiveData.getValue() == ManageActivitiesHeaderModel.STOPPED && workoutHandler?.validate() == true) {
            startWaitingForHit()
        }
    }

    /**
     * stopWorkout cancels the timer and callbacks and stops the engine, and the reset then
     * replaces the run data. The second removeCallbacksAndMessages drops anything scheduled during
     * those steps, such as a re-arm posted by a stop event, before the countdown value is restored
     * and the run is started again.
     */
    fun restartWorkout() {
        if (!workoutLoaded) return
        stopWorkout()
        resetWorkout()
        countdownRemaining = countdownStart
        handler.removeCallbacksAndMessages(null)
        startWhenReady()
    }

    /**
     * State is posted even when no handler is attached.
     */
    fun resumeWorkout() {
        stateLiveData.postValue(ManageActivitiesHeaderModel.STARTED)
        workoutHandler?.resume()
    }

    fun pauseWorkout() {
        stateLiveData.postValue(ManageActivitiesHeaderModel.PAUSED)
        workoutHandler?.pause()
    }

    /**
     * Cancelling the timer and pending callbacks first stops a scheduled start from firing after
     * the stop.
     */
    fun stopWorkout() {
        countdownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        stateLiveData.postValue(ManageActivitiesHeaderModel.STOPPED)
        workoutHandler?.stop()
    }

    /**
     * The timer is cancelled without touching countdownRemaining. Code 1 also reaches this model's
     * own subscriber, which logs a pause.
     */
    fun pauseCountdown() {
        stateLiveData.postValue(ManageActivitiesHeaderModel.COUNTDOWN_PAUSED)
        countdownTimer?.cancel()
        EventBus.getDefault().post(WorkoutEvent.of(1))
    }

    /**
     * Unregistering before posting code 5 keeps this model from receiving it. The engine, every
     * results controller, the binding and the service are released after that. The stations list
     * is not cleared, and the model does not re-register.
     */
    fun releaseWorkout(context: Context) {
        countdownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(WorkoutEvent.of(5))
        wakeLock?.apply {
            if (isHeld) {
                release()
            }
        }
        workoutHandler?.destroy()
        stations.map { it.getResultsController() }.forEach { it?.release() }
        if (serviceBound) {
            context.unbindService(serviceConnection)
            serviceBound = false
        }
        context.stopService(Intent(context, WorkoutService::class.java))
        workoutLoaded = false
    }

    fun getActivity(): ActivityDetail? = activity

    /**
     * Returns null for an index with no slot, including every index before initializeWorkout.
     */
    fun getStationState(stationIndex: Int): LiveData<StationState>? =
        stations.getOrNull(stationIndex)?.getStateLiveData()

    fun getStationTimer(stationIndex: Int): LiveData<Long>? =
        stations.getOrNull(stationIndex)?.getTimerLiveData()

    /**
     * Runs only for tests. The set removes duplicate pids across stations and skips null pids and
     * pids the repository excludes from benchmarks. It returns early when the model's metadata has
     * no WorkoutTest under the test key. It is called on every start event.
     */
    fun loadBenchmarks() {
        if (activity?.isTest == true) {
            val pidToRequest = mutableSetOf<String>()
            workoutModel?.getStations()?.forEach { station ->
                station.getRunPlayers().forEach { player ->
                    if (player.pid != null && !getUserRepository().isTeam(player.pid)) {
                        pidToRequest.add(player.pid)
                    }
                }
            }

            val test = workoutModel
                ?.getVariables()
                ?.get(ActivityVariables.testKey()) as? WorkoutTest ?: return

            BPNetwork.getInstance().getTestBenchmarks(test.id, pidToRequest.toTypedArray())
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // Success replaces the whole map; on failure only an error is logged.
                        testBenchmarks.postValue(it.result.data?.toMutableMap())
                    } else {
                        AppLogger.recordError("error getting test benchmarks for test ${test.id} / players $pidToRequest", it.exception)
                    }
                }
        }
    }

    fun getCountdown(): LiveData<Int> = countdownLiveData

    /**
     * A station index is valid only when benchmarks can run, the station has data, and some cycle
     * includes a PLAYER participant. An index outside activityData throws.
     */
    private val stationListener = object: StationListener {
        override fun isIndexValid(station: Int): Boolean {
            var res = false
            if (canRunBenchmark()) {
                res = getRunningWorkoutData().activityData[station].hasData()
                res = res && getRunningWorkoutData().activityData[station].cyclesData
                        .map { it.players }
                        .flatten()
                        .any( {
                            getUserRepository().participantTypeOf(it.playerUserData?.pid ?: "") == ParticipantType.PLAYER }
                        )
            }
            return res
        }
    }

    fun getStationCycle(stationIndex: Int): LiveData<Int>? =
        stations.getOrNull(stationIndex)?.getCycleLiveData()

    /**
     * Returns 0 when the model or the station is missing.
     */
    fun getStationCycleCount(stationIndex: Int): Int =
        workoutModel?.getStation(stationIndex)?.cycleCount ?: 0


    /**
     * The station may be null, but an index outside activityData throws.
     */
    fun createShareData(stationIndex: Int): ShareData {
        val station = workoutModel?.getStation(stationIndex)
        return ShareData(
            getActivityName(),
            activity?.properties?.id ?: "",
            activity?.type,
            station,
            getRunningWorkoutData().activityData[stationIndex],
            getRunningWorkoutData().startTime
        )
    }

    fun getRunningActivities(): List<ContentItem> {
        return highlightsRepository.getHighlights(ContentItem.HighlightFlow.RUNNING_ACTIVITY.key)
    }

    fun getActivityName(): String = activity?.properties?.displayName ?: ""

    fun getCurrentCycle(): Int = currentCycle

    fun getStationResults(stationIndex: Int): LiveData<StationResultsController>? =
        stations.getOrNull(stationIndex)?.getResultsControllerLiveData()

    fun getRunningWorkoutData(): RunningWorkoutData = runningWorkoutData

    fun getCompletedWorkouts(): LiveData<List<RunningWorkoutData>> = completedWorkouts

    /**
     * For example, a non-test activity run with waitForHit fails the second check, while a test
     * passes it either way. Without cycle data, hasOnlyTeamPlayers is true, so this returns false.
     */
    fun canRunBenchmark(): Boolean {
        return   activity?.hasBenchmark == true &&
                (activity?.type == Type.TEST || !waitForHit) &&
                !hasOnlyTeamPlayers() &&
                getRunningWorkoutData().isValid()
    }

    /**
     * Returns 0 before a model is set, which makes initializeWorkout create no slots.
     */
    fun getStationCount(): Int = workoutModel?.getStationCount() ?: 0

    /**
     * A missing pid becomes an empty string, and the list is empty while the LiveData holds no
     * value.
     */
    fun getPlayerPids(): List<String> =
        mUserRepository.getUsersLiveData().getValue()
            ?.map { runner -> runner.pid ?: "" } ?: emptyList()

    fun getState(): LiveData<ManageActivitiesHeaderModel> = stateLiveData

    fun getElapsedTime(): MediatorLiveData<Long> = elapsedTime

    // The per-station view of the running workout that the results pages (RunningActivityResultsFragment) read.

    private val playerAdapters = mutableMapOf<Int, PlayerAdapter>()

    /** One results row per player of the station; the same adapter is handed out for a station. */
    fun getPlayerAdapter(stationIndex: Int): PlayerAdapter? {
        // Returns null when the model or station is missing. The player list is captured on the
        // first call and cached per index.
        val station = workoutModel?.getStation(stationIndex) ?: return null
        return playerAdapters.getOrPut(stationIndex) {
            PlayerAdapter(station, station.getRunPlayers().map { Player(it, station) })
        }
    }

    /** The station's time played in the current cycle (the engine counts timed stations down). */
    fun getElapsedTime(stationIndex: Int): LiveData<Long>? {
        // For a timed station the timer value is subtracted from the duration: with a duration of
        // 30000 and a timer value of 12000, this gives 18000. Otherwise the raw timer is returned.
        val unit = workoutModel?.getStation(stationIndex)?.timerMode
        val timer = getStationTimer(stationIndex) ?: return null
        return if (unit?.isTimed == true) timer.map { unit.duration - it } else timer
    }

    fun getCurrentCycle(stationIndex: Int): LiveData<Int>? = getStationCycle(stationIndex)

    fun getActivityState(stationIndex: Int): LiveData<StationState>? = getStationState(stationIndex)

    /** The recovery interval between the station's cycles, in ms. */
    fun getRecoveryTime(stationIndex: Int): Long = workoutModel?.getStation(stationIndex)?.maxHeight?.toLong() ?: 0L

    /** Every station runs the activity's settings, so the first one tells the cycles and the duration. */
    fun getCyclesCount(): Int = getStationCycleCount(0)

    /**
     * Like getDuration, this reads only station 0, and it returns false when there is no model.
     */
    fun hasDuration(): Boolean = workoutModel?.getStation(0)?.timerMode?.isTimed == true

    /**
     * Returns 0 when station 0 is untimed or missing.
     */
    fun getDuration(): Long = workoutModel?.getStation(0)?.timerMode?.duration?.toLong() ?: 0L

    /** Ends the station's recovery now: the engine's own end-of-recovery task runs, starting the next cycle. */
    fun skipCycle(stationIndex: Int) {
        (workoutHandler as? WorkoutHandler.EngineTimers)?.engines?.getOrNull(stationIndex)
            ?.activity?.recoveryTimer?.endTask?.run()
    }

    @Subscribe
    fun onActivityEvent(event: ActivityEvent) {
        // Each branch indexes stations directly, so an event for a station without a slot throws.
        // EventBus's default delivery runs this on the posting thread, which is why results flow
        // through postValue.
        when (event.getType()) {
            ActivityEvent.ActivityEventType.ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY -> {
                stations[event.getStationIndex()].getResultsController()?.notifyStationInCycleRecovery()
            }
            ActivityEvent.ActivityEventType.ACTIVITY_RESUMED_CYCLE_RECOVERY -> {
                stations[event.getStationIndex()].getResultsController()?.notifyStationResumedCycleRecovery()
                // Hands the controller the cycles completed so far, up to the event's cycle index.
                stations[event.getStationIndex()].getResultsController()?.setPastCyclesData(
                    getRunningWorkoutData(),
                    getRunningWorkoutData().activityData[event.getStationIndex()],
                    event.getCycleIndex()
                )
            }
            ActivityEvent.ActivityEventType.CYCLE_ENDED -> {
                // A null player list is stored as empty.
                getRunningWorkoutData().setCycleData(
                    event.getStationIndex(),
                    event.getCycleIndex(),
                    event.getCycleTime(),
                    event.getPlayers() ?: emptyList()
                )
                // True only for the final cycle. For example, with 3 cycles, cycle index 2 ends
                // the station and passes 3 so the last cycle is included.
                if (workoutModel?.getStation(event.getStationIndex())?.cycleCount == event.getCycleIndex() + 1) {
                    stations[event.getStationIndex()].getResultsController()?.setPastCyclesData(
                        getRunningWorkoutData(),
                        getRunningWorkoutData().activityData[event.getStationIndex()],
                        event.getCycleIndex() + 1
                    )
                }
            }
            else -> {}
        }
    }

    // Event codes: 0 started, 1 paused, 2 resumed, 3 stopped, 4 completed
    @Subscribe
    fun onWorkoutEvent(event: WorkoutEvent) {
        // Codes 5 and 6 are posted by this model but have no branch here, so they are ignored.
        when (event.getCode()) {
            0 -> {
                wakeLock?.let {
                    if (!it.isHeld) {
                        // Acquired with a timeout of 3600000 ms, one hour, and only if not already
                        // held, so repeated starts do not stack acquisitions.
                        it.acquire(3600000L)
                    }
                }
                mUserRepository.onWorkoutStarted()
                loadBenchmarks()
                stations.forEach {
                    it.getResultsControllerLiveData().getValue()?.notifyWorkoutStarted()
                }
                AppLogger.info("Workout started with settings: " + getRunningWorkoutData().originActivity.settings.asFixedMap)
                // Incremented before start analytics, so the first run reports 0.
                currentCycle++
                val beepTestData = if (LevelCalculator.isBeepTest(activity?.id)) getBeepTestLevels(activity) else null
                Analytics.trackWorkoutStarted(
                    activity,
                    waitForHit,
                    currentCycle,
                    getRunningWorkoutData().getScoreId(),
                    tag,
                    beepTestData,
                    SessionManager.getInstance().getSessionId()
                )
                // The flag stays true for an activity without a benchmark, so the check repeats on
                // every start.
                if (benchmarkPending) {
                    if (activity?.bpActivity?.properties?.hasBenchmark == true) {
                        benchmarkPending = false
                        BPNetwork.getInstance().updateDynamicLeaderboard(activity?.bpActivity?.properties?.id ?: "")
                    }
                }
            }
            1 -> AppLogger.info("Workout paused")
            2 -> AppLogger.info("Workout resumed")
            3 -> {
                AppLogger.info("Workout stopped")
                stateLiveData.postValue(ManageActivitiesHeaderModel.STOPPED)
                // For a valid non-test wait-for-hit run, a re-arm is scheduled and the method
                // returns early, so the wake lock stays held between runs.
                if (activity != null && !activity!!.isTest && waitForHit && workoutHandler?.validate() == true) {
                    handler.postDelayed({ restartWaitingForHitIfStopped() }, 3000L)
                    return
                }
                if (wakeLock?.isHeld == true) {
                    wakeLock?.release()
                }
            }
            4 -> {
                AppLogger.info("Workout completed")
                if (waitForHit) {
                    // The current value is cast to a mutable list, and a new ArrayList is used
                    // when there is none.
                    val list = (completedWorkoutsData.getValue() ?: ArrayList()) as MutableList<RunningWorkoutData>
                    list.add(getRunningWorkoutData())
                    completedWorkoutsData.postValue(list)
                }
                // Beep-test results are set before the score is saved. shouldSaveScore is
                // evaluated at this moment, using the current cycle.
                getRunningWorkoutData().setBeepTestResults()
                mScoresRepository.saveScore(getRunningWorkoutData(), tag, shouldSaveScore())
                reportWorkoutResults()
                Analytics.incrementCount(
                    if (activity?.isTest == true) "finished_tests_count" else "finished_activities_count"
                )
                elapsedTime.postValue(getRunningWorkoutData().calculateLength())
                walkthroughsRepository.markCompleted("getToKnowYourPods")
            }
        }
    }

    fun reloadUserData() {
        mUserRepository.startRunningActivity()
    }

    /**
     * Returns false, without starting the service, when the type, the activity or its model is
     * missing. Type and flags are stored before binding because the connection callback, which
     * arrives later on the main thread, reads them.
     */
    fun initializeWorkout(context: Context, preselectedRunners: String?, type: Type?, waitForHit: Boolean): Boolean {
        if (type == null) return false


        activityType = type
        this.waitForHit = waitForHit
        currentCycle = -1

        activity = mUserRepository.getActivityDetail()

        if (activity == null) {
            AppLogger.warn(" Activity was not available: $preselectedRunners")
            return false
        }

        activity!!.workoutModel.also {
            if (it == null) {
                AppLogger.warn("Activity was not configured $preselectedRunners")
                return false
            } else {
                workoutModel = it
            }
        }

        runningWorkoutData = RunningWorkoutData(activity!!)


        val intent = Intent(context, WorkoutService::class.java)
        val notificationText: String =
            when(activity!!.type) {
                Type.PREDEFINED,
                Type.SAVED,
                Type.TEST,
                Type.SHARED -> context.getString(R.string.running_activity_notification_text_with_format, activity!!.properties.displayName)
                else -> context.getString(R.string.running_activity_notification_text_default)
            }

        val notificationChannelName = context.getString(R.string.running_activity_notification_channel_name)
        val notificationChannelDescription = context.getString(R.string.running_activity_notification_channel_description)
        val notificationTitle = context.getString(R.string.running_activity_notification_title)
        val notificationDestinationIntent = RunningActivity::class.java

        val notificationIconId: Int = R.drawable.ic_stat_onesignal_default

        val bpData =
            WorkoutService.NotificationBundle(
                notificationChannelName,
                notificationChannelDescription,
                notificationIconId,
                notificationTitle,
                notificationText,
                notificationDestinationIntent,
                0
            )
        // The bundle is attached before startForegroundService so the service can build its
        // notification.
        intent.putExtra("notification_bundle", bpData)

        context.startForegroundService(intent)
        // The stored result decides whether releaseWorkout unbinds.
        serviceBound = context.bindService(intent, serviceConnection, 0b1000000)
        // Normalize the countdown start
        countdownRemaining = countdownStart

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off. It is acquired only on
        // start event 0.
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "Trainer:Running Activity"
        )

        // Init stations data
        repeat(getStationCount()) {
            // Slots are appended in station order. attachWorkoutHandler needs them in place
            // because it indexes stations by position.
            stations += StationSlot(
                resultsController = MutableLiveData(),
                timerLiveData = MediatorLiveData(),
                stateLiveData = MediatorLiveData(),
                cycleLiveData = MediatorLiveData()
            )
        }
        return true
    }

    /**
     * Also true when the handler or the station is missing, because null differs from TIME.
     */
    fun isStationNotTimed(stationIndex: Int): Boolean =
            workoutHandler
                ?.getWorkoutModel()
                ?.getStation(stationIndex)?.timerMode != MeasurementType.TIME

    fun isStationReady(stationIndex: Int): Boolean =
        workoutHandler?.isStationReady(stationIndex) == true

    /**
     * The handler is stored before loading, so pause, stop and release reach it even when loading
     * fails. A pods-allocation failure is fatal only while online; offline, setup continues.
     */
    fun attachWorkoutHandler(workoutHandler: WorkoutHandler) {
        this.workoutHandler = workoutHandler
        try {
            workoutHandler.load()
        } catch (e: WrongActivityModelException) {
            AppLogger.error("workout load error", e)
            stateLiveData.postValue(ManageActivitiesHeaderModel.ERROR)
            return
        } catch (e: PodsAllocationException) {
            if (isOnline()) {
                AppLogger.error("workout allocation error", e)
                stateLiveData.postValue(ManageActivitiesHeaderModel.ERROR)
                return
            }
        } catch (e: IllegalArgumentException) {
            AppLogger.error("workout load general error", e)
            stateLiveData.postValue(ManageActivitiesHeaderModel.ERROR)
            return

        }

        // Each controller is built with its station's own index, shares testBenchmarks and the
        // header state, and is placed in a slot by list position below.
        val resultsControllerList = workoutHandler.getWorkoutModel().getStations()
            .map { station ->
                val right = station.getStationIndex()
                StationResultsController(
                    station,
                    activityType,
                    getStationTimer(right),
                    getStationCycle(right),
                    getStationState(right),
                    getState(),
                    testBenchmarks,
                    getStationCycleCount(right),
                    isStationReady(right),
                    waitForHit,
                    right,
                    WorkoutTest.fromGuid(activity?.id),
                    stationListener,
                    getUserRepository()
                )
            }

        // Forwards the handler's overall timer into elapsedTime with postValue.
        elapsedTime.addSource(workoutHandler.getElapsedTimeLiveData()) { time ->
            getElapsedTime().postValue(time)
        }

        // getStationCount must not exceed the number of slots or controllers, or indexing throws.
        repeat(getStationCount()) {
            stations[it].getResultsControllerLiveData().postValue(resultsControllerList[it])
            workoutHandler.getStationTimerLiveData(it)?.let { stationTimerLiveData ->
                stations[it].getTimerLiveData().addSource(stationTimerLiveData) { time ->
                    stations[it].getTimerLiveData().postValue(time)
                }
            }
            workoutHandler.getStationStateLiveData(it)?.let { stationStateLiveData ->
                stations[it].getStateLiveData().addSource(stationStateLiveData) { state ->
                    stations[it].getStateLiveData().postValue(state)
                }
            }
            workoutHandler.getStationCycleLiveData(it)?.let { cycleLiveData ->
                stations[it].getCycleLiveData().addSource(cycleLiveData) { state ->
                    stations[it].getCycleLiveData().postValue(state)
                }
            }
        }

        // Set only after every slot has been wired, so a start cannot reach slots without
        // controllers.
        workoutLoaded = true

        // Replays a start requested before loading and clears the flag first, so it runs once.
        if (startPending) {
            startPending = false
            startWhenReady()
        }
    }

    private val stations = mutableListOf<StationSlot>()

    /**
     * onServiceConnected builds a handler only when a model is set. onServiceDisconnected only
     * marks the workout as unloaded, so later start requests are queued and the old handler
     * reference stays.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {

            // Any binder other than a WorkoutBinder throws ClassCastException here.
            val binder = service as WorkoutService.WorkoutBinder
            workoutModel?.let {
                val workoutHandler = binder.createWorkoutHandler(it)
                attachWorkoutHandler(workoutHandler)
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {
            workoutLoaded = false
        }
    }

    init {
        // stations and serviceConnection are initialised before this block because property
        // initialisers run in declaration order.
        EventBus.getDefault().register(this)
        // Code 6 reaches this model's own subscriber, which has no branch for it.
        EventBus.getDefault().post(WorkoutEvent.of(6))
    }

    /** Scores are compared with the community's benchmarks only for activities that have them. */
    private fun canSaveScores(): Boolean = activity?.bpActivity?.properties?.hasCommunityBenchmarks == true

    /**
     * Bundles one station's LiveData. The mediators are fed by the handler once it is attached.
     */
    class StationSlot(private val resultsController: MutableLiveData<StationResultsController>,
                      private val timerLiveData: MediatorLiveData<Long>,
                      private val stateLiveData: MediatorLiveData<StationState>,
                      private val cycleLiveData: MediatorLiveData<Int>) {

        /**
         * Null until attachWorkoutHandler posts a controller and that post is applied.
         */
        fun getResultsController(): StationResultsController? = resultsController.getValue()

        fun getCycleLiveData() = cycleLiveData

        fun getResultsControllerLiveData() = resultsController

        fun getStateLiveData() = stateLiveData

        fun getTimerLiveData() = timerLiveData

    }

}

/**
 * The pods engine, repositories and analytics of the tree under the member names this model calls them by
 * (the same calls as running.RunningActivityViewModel makes).
 */
private fun WorkoutHandler.waitForHit(listener: WorkoutHandler.WorkoutListener) = attachListener(listener)
/**
 * The bindings below only rename members; for example, destroy calls release and isStationReady
 * calls isEngineComplete.
 */
private fun WorkoutHandler.destroy() = release()
private fun WorkoutHandler.isStationReady(stationIndex: Int) = isEngineComplete(stationIndex)
private fun WorkoutHandler.getElapsedTimeLiveData() = timerData
/**
 * This is the value getElapsedTime subtracts from the duration for timed stations.
 */
private fun WorkoutHandler.getStationTimerLiveData(stationIndex: Int) = getRemainingData(stationIndex)
private fun WorkoutHandler.getStationStateLiveData(stationIndex: Int) = getStateData(stationIndex)
private fun WorkoutHandler.getStationCycleLiveData(stationIndex: Int) = getCyclesData(stationIndex)
private fun WorkoutService.WorkoutBinder.createWorkoutHandler(model: WorkoutModel) = startWorkout(model)
private fun WorkoutModel.getStations() = engines
private fun WorkoutModel.getStation(stationIndex: Int): SessionEngine? = getEngine(stationIndex)
private fun WorkoutModel.getVariables() = metadata
private fun WorkoutModel.getStationCount() = engineCount
/**
 * A station's index is read from rangeMax, its cycle count from minHeight and its timer mode from
 * unit.
 */
private fun SessionEngine.getStationIndex() = rangeMax
private fun SessionEngine.getRunPlayers() = items
private val SessionEngine.cycleCount get() = minHeight
private val SessionEngine.timerMode get() = unit
private fun ActivityEvent.getType() = type
private fun ActivityEvent.getStationIndex() = index
private fun ActivityEvent.getCycleIndex() = cycle
private fun ActivityEvent.getCycleTime() = time
private fun ActivityEvent.getPlayers() = results
private fun RunningWorkoutData.getScoreId() = scoreId
private fun ScoreHistoryPlayer.getPlayerUserData() = playerUserData
private fun UserRepository.getPlayerData() = mainPlayer
private fun UserRepository.participantTypeOf(pid: String) = getParticipantType(pid)
/**
 * The exclusion flag used by loadBenchmarks comes from isExcludedFromBenchmarks.
 */
private fun UserRepository.isTeam(pid: String) = isExcludedFromBenchmarks(pid)
private fun UserRepository.onWorkoutStarted() = incrementSessionOnce()
private fun UserRepository.startRunningActivity() = fetchUser()
private fun UserRepository.getUsersLiveData() = playersLiveData
/**
 * The benchmark argument receives shouldSaveScore from the completion handler.
 */
private fun ScoresRepository.saveScore(data: RunningWorkoutData, uid: String?, benchmark: Boolean) =
    saveScoreHistory2(data, uid, benchmark)
private fun WalkthroughsRepository.markCompleted(key: String) = markWalkthroughSeen(key)
private fun PreferencesRepository.isSaveScoresEnabled() = areBenchmarksEnabled()
private fun ActivityVariables.testKey() = getTestKey()
private fun SessionManager.Companion.getInstance() = instance
private fun SessionManager.getSessionId() = sessionId
/**
 * Both analytics wrappers pass null as the last argument.
 */
private fun Analytics.trackWorkoutResults(activity: ActivityDetail?, waitForHit: Boolean, scoreId: String, cycle: Int, length: Long,
    beepTestData: Map<Int, PlayerDemographics>?, levels: Map<Int, Pair<Int, Int>>?) =
    logActivityEnded(activity, waitForHit, scoreId, cycle, length, beepTestData, levels, null)
private fun Analytics.trackWorkoutStarted(activity: ActivityDetail?, waitForHit: Boolean, cycle: Int, scoreId: String, tag: String?,
    beepTestData: Map<Int, PlayerDemographics>?, sessionId: String) =
    logStartingActivity(activity, waitForHit, cycle, scoreId, tag, beepTestData, sessionId, null)

/** The details (gender, age group) the players were given, by player index, for the beep test analytics. */
private fun getBeepTestLevels(item: ActivityDetail?): Map<Int, PlayerDemographics> {
    // Insertion order follows stations, then players. A null item gives an empty map.
    val details = LinkedHashMap<Int, PlayerDemographics>()
    item?.workoutModel?.engines?.forEach { engine ->
        engine.items.forEach { player ->
            (player.extras["playerDetails"] as? PlayerDemographics)?.let { details[player.index] = it }
        }
    }
    return details
}
