/*
 * Runs one workout session for the screen: it starts and binds a foreground WorkoutService, gets a
 * WorkoutController from its binder, and wires that controller's per-station timer, state and
 * cycle streams into StationHolder mediators read by the UI. start2 must run first, because it
 * sets the activity, the lateinit runningWorkoutData and the station holders. A start request runs
 * a three-second countdown, or in guided mode waits for a pod hit. If the controller is not loaded
 * yet, the request is kept as pendingStart and replayed once loading succeeds. EventBus events
 * then record cycles, fetch benchmarks, save the score history and log analytics, and release must
 * be called to undo the binding, subscription and wake lock.
 */
package running

import co.lanvevio.lanvevio.R
import app.activity2.ActivityItem
import app.activity2.FitnessTest
import app.analytics.AppAnalytics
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
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.PreferencesRepository
import co.lanvevio.lanvevio.repositories.ScoresRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmModel
import co.lanvevio.lanvevio.ui.during_activity.RunningActivity
import co.lanvevio.lanvevio.ui.during_activity.epoxy.BenchmarkListener
import co.lanvevio.lanvevio.ui.during_activity.epoxy.StationResultsController
import co.lanvevio.lanvevio.ui.manage_players.ParticipantType
import com.lanvevio.blazepodcore.exceptions.PodsAllocationException
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException
import com.lanvevio.blazepodcore.services.WorkoutService
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPTestBenchmark
import events.ActivityEvent
import events.ActivityEvent.ActivityEventType.ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY
import events.ActivityEvent.ActivityEventType.ACTIVITY_RESUMED_CYCLE_RECOVERY
import events.ActivityEvent.ActivityEventType.CYCLE_ENDED
import events.WorkoutEvent
import app.gating.BeepTestCues
import app.activity.mapper.WorkoutModelBuilder
import app.workout.options.ActivityLengthType
import logging.Logger2
import app.activity.HighlightsItem
import app.activity.RunningWorkoutData as ScoreHistoryBuilder
import app.activity.PlayerDemographics
import app.activity.ScoreHistoryPlayer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.lanvevio.blazepodnetwork.managers.NetworkSettings
import timer.CountdownTimer
import workout.WorkoutState as RunningState
import app.workout.engine.EngineState
import app.workout.engine.EngineVariation
import app.workout.engine.WorkoutController
import app.workout.engine.WorkoutModel

class RunningActivityViewModel(
    private val mUserRepository: UserRepository,
    private val mScoresRepository: ScoresRepository,
    private val highlightsRepository: HighlightsRepository,
    private val walkthroughsRepository: WalkthroughsRepository,
    private val preferencesRepository: PreferencesRepository
) : BaseViewModel(mUserRepository) {

    /**
     * Holds bindService's return value, so release unbinds only a binding that was actually made.
     */
    private var serviceBound: Boolean = false
    /**
     * Becomes true only at the end of a successful onWorkoutConnected; release and
     * onServiceDisconnected clear it, and restartWorkout and tryStartCountdown check it.
     */
    private var workoutLoaded = false
    /**
     * Records a start request that arrived before loading finished; onWorkoutConnected clears it
     * and calls tryStartCountdown again.
     */
    private var pendingStart = false

    /**
     * Null until the service connects, so the UI commands before then only change stateData.
     */
    private var workoutController: WorkoutController? = null

    fun getActivity(): ActivityItem? {
        return activity
    }

    //COUNTDOWN TIMER
    private var countdownTimer: CountdownTimer? = null
    /**
     * Reset to countdownSeconds by start2 and restartWorkout; startCountdown adds one before the
     * first tick, so 3 becomes 4 and the ticks emit 3, 2, 1, 0.
     */
    private var countdownTicks = 3
    private val countdownSeconds = 3

    /**
     * Posted 300 ms after the countdown reaches zero or after a valid pod hit;
     * removeCallbacksAndMessages(null) drops it if it is still pending.
     */
    private val countdownRunnable = Runnable { startWorkout() }
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Created in start2, acquired for at most 60 minutes on workout event 0, and released on event
     * 3 or in release.
     */
    private var pr: PowerManager.WakeLock? = null

    private lateinit var activityType: ActivityItem.ActivityType
    private var activity: ActivityItem? = null
    /**
     * start2 sets it to -1 and every workout event 0 adds one, so the first run is 0;
     * canStartBenchmark only passes at 0.
     */
    private var cycleIndex = -1
    private var guidedMode = false

    private var workoutModel: WorkoutModel? = null
    /**
     * Assigned in start2 and replaced by resetStations; reading it before start2 throws
     * UninitializedPropertyAccessException.
     */
    lateinit var runningWorkoutData: ScoreHistoryBuilder
        private set

    private val stateData = MutableLiveData<RunningState>()
    private val countdownData = MutableLiveData<Int>()

    private var tag: String? = null

    init {
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(WorkoutEvent.create(6))
    }
    /**
     * Lets the dynamic leaderboard update run on the first workout start only, not on restarts.
     */
    private var firstRun = true

    //DATA for UI

    private val cyclesLiveData = MutableLiveData<MutableList<ScoreHistoryBuilder>>()
    private val cyclesData: LiveData<MutableList<ScoreHistoryBuilder>> = cyclesLiveData
    /**
     * In guided mode each completed run's data is appended to this list.
     */
    fun getCyclesData2(): LiveData<MutableList<ScoreHistoryBuilder>> {
        return cyclesData
    }

    /**
     * Filled by fetchBenchmarks and handed to every StationResultsController, so one response
     * reaches all stations.
     */
    private val benchmarksData = MutableLiveData<MutableMap<String, BPTestBenchmark>?>()

    /**
     * Follows controller.timerData once loaded, and is overwritten with the calculated length when
     * the workout completes.
     */
    private val lengthData = MediatorLiveData<Long>()
    fun getLengthData(): MediatorLiveData<Long> = lengthData

    /**
     * Given to every StationResultsController. It reports true for station pos only when
     * hasBenchmarkData holds and the station has data with at least one recorded player whose
     * participant type is PLAYER.
     */
    private val playerFilter = object: BenchmarkListener {
        override fun isIndexValid(pos: Int): Boolean {
            if (hasBenchmarkData() && runningWorkoutData.activityData[pos].hasData()) {
                val sp = ArrayList<ScoreHistoryPlayer>()
                for (ll in runningWorkoutData.activityData[pos].cyclesData) {
                    sp.addAll(ll.players)
                }
                for (sph in sp) {
                    val pid = sph.playerUserData?.pid ?: ""
                    if (mUserRepository.getParticipantType(pid) == ParticipantType.PLAYER) {
                        return true
                    }
                }
            }
            return false
        }
    }

    private var label: String? = null

    //EVENTS UI
    fun pause() {
        // The state changes even when no controller is attached yet.
        stateData.value = RunningState.PAUSED
        workoutController?.pause()
    }

    fun resume() {
        stateData.value = RunningState.STARTED
        workoutController?.resume()
    }

    /**
     * Cancelling the timer and the pending runnable first means a stop during the countdown or its
     * 300 ms delay cannot start the workout afterwards.
     */
    fun stopWorkout() {
        countdownTimer?.cancel()
        uiHandler.removeCallbacksAndMessages(null)
        stateData.value = RunningState.STOPPED
        workoutController?.stop()
    }

    /**
     * Ignored until loading succeeds. It stops, swaps in fresh score data, resets the count to 3
     * and then goes through the normal guided or countdown start.
     */
    fun restartWorkout() {
        if (!workoutLoaded) {
            return
        }
        stopWorkout()
        resetStations()
        countdownTicks = countdownSeconds
        uiHandler.removeCallbacksAndMessages(null)
        tryStartCountdown()
    }

    /**
     * Undoes in one place what init, start2 and onWorkoutConnected set up. The view model cannot
     * receive events or restart after this runs.
     */
    fun release(context: Context) {
        countdownTimer?.cancel()
        uiHandler.removeCallbacksAndMessages(null)

        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(WorkoutEvent.create(5))
        // The isHeld check avoids releasing an unheld reference-counted wake lock, which throws a
        // RuntimeException.
        if (pr != null && pr!!.isHeld) {
            pr!!.release()
        }
        workoutController?.release()
        for(holder in stationControllers) {
            holder.controller?.release()
        }
        if (serviceBound) {
            context.unbindService(serviceConnection)
            serviceBound = false
        }
        // Unbinding alone does not end a started service, so the foreground service from start2 is
        // also stopped.
        context.stopService(Intent(context, WorkoutService::class.java))
        workoutLoaded = false
    }

    fun isStationConnected(pos: Int): Boolean {
        return workoutController?.isEngineComplete(pos)?:false
    }

    /**
     * The per-station getters return null for an index outside the holders, for example before
     * start2 has run.
     */
    fun timerLiveDataFor(station: Int): LiveData<Long>? {
        return stationControllers.getOrNull(station)?.timerLiveData
    }

    fun stateLiveDataFor(station: Int): LiveData<EngineState>? {
        return stationControllers.getOrNull(station)?.stateLiveData
    }

    fun cycleLiveDataFor(station: Int): LiveData<Int>? {
        return stationControllers.getOrNull(station)?.cycleLiveData
    }

    fun controllerFor(station: Int): LiveData<StationResultsController>? {
        return stationControllers.getOrNull(station)?.resultsController
    }

    /**
     * Only for tests. It gathers the distinct non-null pids not excluded from benchmarks, in
     * engine order, and asks for the FitnessTest found in the model metadata. On success the map
     * replaces benchmarksData; on failure it is only logged, and without a FitnessTest nothing is
     * requested.
     */
    fun fetchBenchmarks() {
        if (activity?.isTest == true) {
            val pids = LinkedHashSet<String>()
            workoutModel?.engines?.let {
                for (engine in it) {
                    for (player in engine.items) {
                        val pid = player.pid
                        if (pid != null && !mUserRepository.isExcludedFromBenchmarks(pid)) {
                            pids.add(pid)
                        }
                    }
                }
            }

            (workoutModel?.metadata?.get(WorkoutModelBuilder.getTestKey()) as? FitnessTest)?.let { test ->
                BPNetwork.getInstance()
                    .getTestBenchmarks(test.id, pids.toTypedArray())
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // The response's data field is untyped, so it is cast to the benchmark
                            // map.
                            @Suppress("UNCHECKED_CAST")
                            benchmarksData.value = (task.result as BPAppResponse<*>).data as MutableMap<String, BPTestBenchmark>?
                        } else {
                            Logger2.exception("error getting test benchmarks for test " + test.id + " / players " + pids, task.exception)
                        }
                    }
            }
        }
    }

    fun activityName(): String {
        return activity?.properties?.displayName ?: ""
    }

    /**
     * Also needs cycleIndex 0, so benchmarks can only start on the first run since start2.
     */
    fun canStartBenchmark(): Boolean {
        return isBenchmarkEnabled() && hasBenchmarkData() && getCurrentIndex() == 0 && preferencesRepository.areBenchmarksEnabled()
    }

    /**
     * Throws if station is outside runningWorkoutData.activityData.
     */
    fun getShareModel(station: Int): ShareToSmModel {
        val engine = workoutModel?.getEngine(station)
        return ShareToSmModel(
            activityName(),
            activity?.properties?.id ?: "",
            activity?.type,
            engine,
            runningWorkoutData.activityData[station],
            runningWorkoutData.startTime
        )
    }

    fun getRunningActivities(): List<HighlightsItem> {
        return highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.RUNNING_ACTIVITY.key)
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    //TIMER MANAGEMENT
    fun startCountdown() {
        // Creates a new timer on each call; the callback counts down, and at zero it cancels the
        // timer and schedules the start.
        stateData.value = RunningState.COUNTDOWN_RUNNING
        countdownTimer = CountdownTimer({
            countdownTicks--
            countdownData.value = countdownTicks
            if (countdownTicks == 0) {
                countdownTimer!!.cancel()
                uiHandler.postDelayed(countdownRunnable, 300)
            }
        }, 1000)
        // Because the count is not reset here, a countdown resumed after pauseCountdown at 2
        // becomes 3 and shows 2 again on its first tick.
        countdownTicks++
        countdownTimer!!.start(true)
    }

    /**
     * Three cases: loaded and valid starts guided waiting or the countdown; not loaded defers the
     * start; loaded but invalid does nothing.
     */
    fun tryStartCountdown() {
        if (workoutLoaded && workoutController != null && workoutController!!.validate()) {
            if (guidedMode) {
                waitForHit()
            } else {
                startCountdown()
            }
        } else if (!workoutLoaded) {
            pendingStart = true
        }
    }

    /**
     * Runs on the main looper through countdownRunnable; the score data's clock starts together
     * with the controller.
     */
    private fun startWorkout() {
        stateData.value = RunningState.STARTED
        workoutController?.start()
        runningWorkoutData.start()
    }

    /**
     * A fresh ScoreHistoryBuilder keeps cycles of the previous run out of the new one, and every
     * station's results controller is cleared.
     */
    private fun resetStations() {
        workoutController?.reset()
        activity?.let {
            runningWorkoutData = ScoreHistoryBuilder(it)
        }
        stationControllers.forEach {
            it.controller?.clear()
        }
    }

    /**
     * A hit is checked against validate again, so a hit that arrives while the workout is not
     * valid ends the session with a pod-disconnection event.
     */
    private fun waitForHit() {
        stateData.value = RunningState.WAITING_FOR_HIT
        workoutController?.attachListener(object : WorkoutController.WorkoutListener {
            override fun onPodHit() {
                if (workoutController?.validate() == true) {
                    resetStations()
                    // Shows 0 right away in place of a countdown, then starts after the same 300
                    // ms delay as the countdown.
                    countdownData.value = 0
                    uiHandler.postDelayed(countdownRunnable, 300)
                } else {
                    stateData.value = RunningState.STOPPED
                    EventBus.getDefault().post(
                        ActivityEvent.of(ActivityEvent.ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION)
                    )
                }
            }

            override fun onDisconnected() {
                stateData.value = RunningState.STOPPED
                EventBus.getDefault().post(
                    ActivityEvent.of(ActivityEvent.ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION)
                )
            }
        })
    }

    /**
     * The remaining tick count is kept for the next startCountdown. The posted WorkoutEvent type 1
     * is only logged by onWorkoutEvent.
     */
    fun pauseCountdown() {
        stateData.value = RunningState.COUNTDOWN_PAUSED
        countdownTimer?.cancel()
        EventBus.getDefault().post(
            WorkoutEvent.create(1)
        )
    }

    //REACTIVE EVENTS
    //ACTIVITY
    @Subscribe
    fun onActivityEvent(event: ActivityEvent) {
        // event.index is used as the station index, and an index outside the holders throws
        // IndexOutOfBoundsException.
        when (event.type) {
            ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY ->
                stationControllers[event.index].controller?.notifyStationInCycleRecovery()
            ACTIVITY_RESUMED_CYCLE_RECOVERY -> {
               stationControllers[event.index].controller?.notifyStationResumedCycleRecovery()
               stationControllers[event.index].controller?.setPastCyclesData(runningWorkoutData, runningWorkoutData.activityData[event.index], event.cycle)

            }
           //adds cycles here
            CYCLE_ENDED -> {
                // Null results are stored as an empty list. When the engine's minHeight equals
                // cycle + 1, the controller gets past cycles data with that count: for minHeight
                // 3, ending cycle 2 passes 3.
                runningWorkoutData.setCycleData(event.index, event.cycle, event.time, event.results ?: emptyList())
                val e = workoutModel?.getEngine(event.index)
                if (e!=null && e.minHeight == event.cycle + 1) {
                    stationControllers[event.index].controller?.setPastCyclesData(runningWorkoutData, runningWorkoutData.activityData[event.index], event.cycle + 1)
                }
            }
            else -> {
            }
        }
    }

    //WORKOUT

    private fun logActivityEnded() {
        // Player details are sent only for a test whose id resolves to BEEP_TEST, and player
        // levels only for tests with the LEVELS variation.
        val benchRetries: Map<Int, PlayerDemographics>? = activity?.let {
            if (it.isTest && FitnessTest.fromGuid(it.properties.id) == FitnessTest.BEEP_TEST) {
                getCountOfTestSharesAndShares(it)
            } else null
        }
        val benchPlayerLevels: Map<Int, Pair<Any?, Any?>>? =
            if (activity?.isTest == true &&
                activity?.engineVariation == EngineVariation.LEVELS
            ) {
                buildPlayerBenchmarks()
            } else null
        val length = runningWorkoutData.calculateLength()
        AppAnalytics.logActivityEnded(
            activity, guidedMode, runningWorkoutData.scoreId, cycleIndex,
            length,
            benchRetries, benchPlayerLevels, tag
        )
    }

    /**
     * Reads activity.workoutModel, not the workoutModel field. The map is keyed by player index,
     * so a repeated index keeps the last player's progress.
     */
    private fun buildPlayerBenchmarks(): Map<Int, Pair<Any?, Any?>> {
        val params: MutableMap<Int, Pair<Any?, Any?>> = LinkedHashMap()
        activity?.workoutModel?.engines?.let { engines ->
            for (engine in engines) {
                for (player in engine.items) {
                    val me = mUserRepository.mainPlayer
                    // The current participant is left out, so only the other players' beep test
                    // level and step are reported.
                    if (me?.pid != player.pid) {
                        params[player.index] = BeepTestCues.resolveProgress(engine, player.cues)
                    }
                }
            }
        }
        return params
    }

    /**
     * Returns true when every recorded player is of participant type TEAM. It also returns true
     * when no players are recorded, which makes hasBenchmarkData false.
     */
    private fun isTeamOnly(): Boolean {

        val sp2 = ArrayList<ScoreHistoryPlayer>()
        for (each in runningWorkoutData.activityData) {
            for (ll in each.cyclesData) {
                sp2.addAll(ll.players)
            }
        }
        for (sph in sp2) {
            val pid = sph.playerUserData?.pid ?: ""
            if (mUserRepository.getParticipantType(pid) == ParticipantType.TEAM) {
                continue
            }
            return false
        }
        return true
    }

    @Subscribe
    fun onWorkoutEvent(event: WorkoutEvent) {
        // The types handled here are 0 start, 1 paused, 2 resumed, 3 stopped and 4 completed; any
        // other type is ignored.
        when (event.type) {
            0 -> {
                pr?.let {
                    if (!it.isHeld) {
                        it.acquire((60 * 60 * 1000).toLong()) // 60 minutes
                    }
                }
                mUserRepository.incrementSessionOnce()
                fetchBenchmarks()
                stationControllers.forEach {
                    it.resultsController.value?.notifyWorkoutStarted()
                }
                Logger2.info("Workout started with settings: ${runningWorkoutData.originActivity.settings.asFixedMap }")
                // Counts runs since start2; restarts each add one.
                cycleIndex++
                var more: Map<Int, PlayerDemographics>? = null
                if (BeepTestCues.isBeepTest(activity?.id)) {
                    more = getCountOfTestSharesAndShares(activity)
                }
                AppAnalytics.logStartingActivity(
                    activity, guidedMode, cycleIndex, runningWorkoutData.scoreId,
                    label, more, NetworkSettings.instance.sessionId, tag
                )
                // the leaderboard is updated only once, for activities with benchmarks
                if (firstRun && activity?.bpActivity?.properties?.hasBenchmark == true) {
                    firstRun = false
                    BPNetwork.getInstance().updateDynamicLeaderboard(
                        activity?.bpActivity?.properties?.id?:""
                    )
                }
            }

            1 -> {
                Logger2.info("Workout paused")
            }

            2 -> {
                Logger2.info("Workout resumed")
            }

            3 -> {
                Logger2.info("Workout stopped")
                stateData.value = RunningState.STOPPED
                // In a guided non-test run that is still valid, the pod is re-armed after 3 s. The
                // early return skips the wake-lock release below, so the lock stays held. A null
                // activity makes the condition false.
                if (activity?.isTest == false && guidedMode) {
                    if (workoutController?.validate() == true) {
                        uiHandler.postDelayed({
                            // re-arm only if nothing moved the state on meanwhile
                            if (stateData.value == RunningState.STOPPED && workoutController?.validate() == true) {
                                waitForHit()
                            }
                        }, 3000)
                        return
                    }
                }
                if (pr?.isHeld == true) {
                    pr?.release()
                }
            }

            4 -> {
                Logger2.info("Workout completed")
                if (guidedMode) {
                    // The same list is changed and assigned again, because setValue notifies
                    // observers even for the same instance.
                    val newList = cyclesLiveData.value ?: ArrayList()
                    newList.add(runningWorkoutData)
                    cyclesLiveData.value = newList
                }

                runningWorkoutData.setBeepTestResults()
                // The last argument marks the score history as saved while offline.
                mScoresRepository.saveScoreHistory2(runningWorkoutData, label, !isOnline())
                logActivityEnded()

                AppAnalytics.incrementCount(
                    if(activity?.isTest==true) "finished_tests_count"
                    else "finished_activities_count"
                )


                lengthData.value = runningWorkoutData.calculateLength()
                walkthroughsRepository.markWalkthroughSeen("getToKnowYourPods")
            }
        }
    }

    fun getCountdownLiveData(): LiveData<Int> {
        return countdownData
    }

    fun getStateLiveData(): LiveData<RunningState> {
        return stateData
    }

    /** The activity compares scores with the community's benchmarks. */
    private fun isBenchmarkEnabled(): Boolean {
        return activity?.bpActivity?.properties?.hasCommunityBenchmarks == true
    }

    /**
     * The details (gender, age group) the players of the activity were given, by player index, for
     * the beep test analytics.
     */
    private fun getCountOfTestSharesAndShares(item: ActivityItem?): Map<Int, PlayerDemographics> {
        val details = LinkedHashMap<Int, PlayerDemographics>()
        item?.workoutModel?.engines?.forEach { engine ->
            engine.items.forEach { player ->
                (player.extras["playerDetails"] as? PlayerDemographics)?.let { details[player.index] = it }
            }
        }
        return details
    }

    /**
     * Guided runs qualify only for the TEST type. It also calls isTeamOnly and isValid on the
     * score data, so it must not run before start2.
     */
    fun hasBenchmarkData(): Boolean {
        return activity?.hasBenchmark == true &&
            (activity?.type == ActivityItem.ActivityType.TEST || !guidedMode) &&
            !isTeamOnly() &&
            runningWorkoutData.isValid()
    }

    fun getCurrentIndex(): Int {
        return cycleIndex
    }

    /**
     * Returns 0 when no model or engine exists for pos.
     */
    fun getStationCycle(pos: Int): Int {
        val stationModel = workoutModel?.getEngine(pos)
        return stationModel?.minHeight ?: 0
    }

    fun getStationCount(): Int {
        return workoutModel?.engineCount ?: 0
    }

    // true unless the station's length is measured in time
    fun isTimeBased(pos: Int): Boolean {
        return workoutController?.workoutModel?.getEngine(pos)?.unit != ActivityLengthType.TIME
    }

    /**
     * A player without pid becomes an empty string; when no players are loaded the list is empty.
     */
    fun getPids(): List<String>{
        return mUserRepository.playersLiveData.value?.map{
            it.pid?:""
        }?: emptyList()

    }


    /**
     * Returns false for a null type, no current activity, or an activity without a workout model.
     * The activity comes from the repository, and id is only used in log messages.
     */
    fun start2(context: Context, id: String?, type: ActivityItem.ActivityType?, guided: Boolean, tag: String?): Boolean{
        if (type==null) { return false }

        this.tag = tag
        activityType = type
        guidedMode = guided
        cycleIndex = -1
        activity = mUserRepository.getCurrentActivity()
        if (activity==null) {
            Logger2.warn(" Activity was not available: $id")
            return false
        }
        val model = activity!!.workoutModel
        if (model==null) {
            Logger2.warn("Activity was not configured $id")
            return false
        }
        workoutModel = model
        runningWorkoutData = ScoreHistoryBuilder(activity!!)

        val intent = Intent(context, WorkoutService::class.java)

        //ADD CUSTOM NOTIFICATION DATA!
        val prefix: String?
        prefix = when (activity!!.type) {
            // These four types get a notification prefix with the activity's display name; any
            // other type gets the generic prefix.
            ActivityItem.ActivityType.PREDEFINED,
            ActivityItem.ActivityType.SAVED,
            ActivityItem.ActivityType.TEST,
            ActivityItem.ActivityType.SHARED -> context.getString(R.string.workout_notification_prefix_named, activity!!.properties.displayName)
            else -> context.getString(R.string.workout_notification_prefix)
        }
        val notification =
            WorkoutService.NotificationBundle(
                context.getString(R.string.workout_notification_title),
                context.getString(R.string.workout_notification_text),
                R.drawable.ic_notification,
                context.getString(R.string.workout_notification_channel),
                prefix,
                RunningActivity::class.java,
                0
            )
        intent.putExtra("notification_bundle", notification)
        context.startForegroundService(intent)
        // The controller arrives later through serviceConnection.onServiceConnected; the return
        // value only tells whether binding started.
        serviceBound = context.bindService(
            intent,
            serviceConnection,
            Context.BIND_IMPORTANT
        ) // Bind to the service

        countdownTicks = countdownSeconds
        val mgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        pr = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Trainer:Running Activity")

        // One holder per engine. The connection callback comes later on the main thread, so the
        // holders exist before onWorkoutConnected indexes them.
        for(each in 0..<getStationCount()) {
            stationControllers.add(StationHolder(MutableLiveData(),MediatorLiveData(),MediatorLiveData(),MediatorLiveData()))
        }

        return true
    }

    /* SERVICE SPECIFIC */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // If workoutModel is null, nothing is started or loaded.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as WorkoutService.WorkoutBinder
            workoutModel?.let {
                onWorkoutConnected(binder.startWorkout(it))
            }
        }

        // Clearing workoutLoaded makes later start requests wait for the next connection.
        override fun onServiceDisconnected(name: ComponentName) {
            workoutLoaded = false
        }
    }

    /**
     * A wrong model or illegal argument sets ERROR and stops here. A pods-allocation failure sets
     * ERROR only when online; offline, wiring continues as if loading had worked.
     */
    fun onWorkoutConnected(controller: WorkoutController) {
        workoutController = controller
        try {
            controller.load()
        } catch (e: WrongActivityModelException) {
            Logger2.error("workout load error", e)
            stateData.value = RunningState.ERROR
            return
        } catch (e: PodsAllocationException) {
            if (isOnline()) {
                Logger2.error("workout allocation error", e)
                stateData.value = RunningState.ERROR
                return
            }
        } catch (e: IllegalArgumentException) {
            Logger2.error("workout load general error", e)
            stateData.value = RunningState.ERROR
            return
        }

        // Each controller gets the station's holder mediators, which receive their sources below.
        // It reads the station number from the engine's rangeMax and the connection flag once, at
        // construction.
        val stationResultsControllers = controller.workoutModel.engines.map { model ->
            val station = model.rangeMax
            StationResultsController(
                model,
                activityType,
                timerLiveDataFor(station),
                cycleLiveDataFor(station),
                stateLiveDataFor(station),
                getStateLiveData(),
                benchmarksData,
                getStationCycle(station),
                isStationConnected(station),
                guidedMode,
                station,
                FitnessTest.fromGuid(activity?.id),
                playerFilter,
                mUserRepository
            )
        }

        lengthData.addSource(controller.timerData) {
            lengthData.value = it
        }

        // Holder i gets the i-th controller and controller i's remaining, state and cycle streams;
        // a stream that is null is left unattached.
        for(i in 0 until getStationCount()) {
            stationControllers[i].resultsController.value = stationResultsControllers[i]

            val remainingData = controller.getRemainingData(i)
            if (remainingData != null) {
                stationControllers[i].timerLiveData.addSource(remainingData){
                    stationControllers[i].timerLiveData.value = it
                }
            }

            val stateSource = controller.getStateData(i)
            if (stateSource != null) {
                stationControllers[i].stateLiveData.addSource(stateSource){
                    stationControllers[i].stateLiveData.value = it
                }
            }

            val cyclesSource = controller.getCyclesData(i)
            if (cyclesSource != null) {
                stationControllers[i].cycleLiveData.addSource(cyclesSource){
                    stationControllers[i].cycleLiveData.value = it
                }
            }
        }

        // Set only after all streams are wired, so a replayed pending start sees a complete setup.
        workoutLoaded = true
        if (pendingStart) {
            pendingStart = false
            tryStartCountdown()
        }
    }

    /**
     * Holds one station's results controller and the mediators that forward the controller's
     * streams to the UI.
     */
    class StationHolder(
        val resultsController: MutableLiveData<StationResultsController>,
        val timerLiveData: MediatorLiveData<Long>,
        val stateLiveData: MediatorLiveData<EngineState>,
        val cycleLiveData: MediatorLiveData<Int>
    ) {
        /**
         * Null until onWorkoutConnected stores the results controller.
         */
        val controller: StationResultsController?
            get() = resultsController.value

    }
    /**
     * Filled by start2 and indexed by station number in the getters, event handlers and
     * onWorkoutConnected.
     */
    private val stationControllers = ArrayList<StationHolder>()

    companion object
}
