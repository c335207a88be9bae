/*
 * Runs the screen for a workout in progress. onCreate reads the launch extras and passes them to
 * the view model's start2; only if that succeeds does it build the station pager, observe the
 * workout state and try to start the countdown. Changes in workout state drive the intro overlay
 * and the keep-screen-on flag, while clicks and back presses pause, resume, restart or end the
 * workout through the view model. Event-bus subscribers handle pod disconnection, Bluetooth loss,
 * crashes and finished workouts. If the screen is not started or resumed when one arrives, the
 * dialog or results request is stored in pendingDisconnection or pendingRestart and shown later,
 * in onStart or onResume.
 */
package co.lanvevio.lanvevio.ui.during_activity

import app.analytics.AppAnalytics
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkActivity
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkDataModel
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkLifecycleListener
import co.lanvevio.lanvevio.ui.during_activity.epoxy.StationResultsController
import co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor.TapToStartMonitorFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.activity2.ActivityItem
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.IntroBinding
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import events.ActivityEvent
import events.BluetoothStateEvent
import events.CrashEvent
import events.WorkoutEvent
import app.navigation.avoidDoubleClick
import app.navigation.openBenchmark
import app.navigation.replaceFragmentBackward
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible
import app.navigation.showAlertDialog
import app.navigation.showMessageDialog
import app.navigation.showNoInternetDialog
import app.navigation.startShareFlow
import app.ui.HapticFeedbackType
import membership.HapticManager
import logging.Logger
import app.activity.WorkoutSummary
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gating.AppUtils
import app.gating.getIntentSerializable
import app.gating.postDelayedOnMain
import running.ResultsPagerAdapter
import running.RunningActivityViewModel
import workout.WorkoutState
import java.util.UUID
import javax.inject.Inject

/**
 * Hilt injects hapticManager. The activity also receives pager callbacks, benchmark callbacks and
 * event-bus events, and routes each of them to the view model or to a dialog.
 */
@AndroidEntryPoint
class RunningActivity : HiltRunningActivityBase(),
    View.OnClickListener, StationResultsController.ControllerListener,
    BenchmarkLifecycleListener {

    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Set in onCreate and cleared in onDestroy, so every access goes through a null-safe call.
     */
    private var binding: IntroBinding? = null
    private val viewModel: RunningActivityViewModel by viewModels()
    private var activityType: ActivityItem.ActivityType? = null
    /**
     * Read from the key_start_on_hit extra, defaulting to false. When true, the header shows the
     * tap-to-start text, and a back press while the monitor fragment is showing falls through to
     * the default back handling.
     */
    private var startOnHit = false
    /**
     * True only between onStart and onStop. The disconnection dialog is shown immediately only
     * while this is true; otherwise it is saved in pendingDisconnection.
     */
    private var isStarted = false
    /**
     * first records that a results screen is owed, and second holds the station index it belongs
     * to. onWorkoutCompleted sets it when the screen is not resumed, and onResume consumes it and
     * resets it to (false, 0).
     */
    private var pendingRestart = Pair(false, 0)
    /**
     * Holds the station index and whether all pods dropped; null means nothing is waiting. For
     * example, a Bluetooth loss while stopped stores (0, true), and the next onStart shows the
     * generic disconnection message.
     */
    private var pendingDisconnection: Pair<Int, Boolean>? = null
    /**
     * Stays 0 until setupViewPager runs. showDisconnectionDialog treats 0 the same as a single
     * station and uses the generic message.
     */
    private var stationCount = 0
    private var collectionId: String? = null
    private var source: String? = null
    /**
     * Registered as a property initializer, so it is in place before the activity starts. Result
     * code 7801 logs analytics and shows an alert whose first button calls onDiscardConfirmed;
     * 7802 shows the generic error dialog; any other code is ignored.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            7801 -> {
                AppAnalytics.logBenchPrefNoticeOpen()
                val title = getString(R.string.when_u_leave_dont_save)
                val positiveText = getString(R.string.ok)
                showAlertDialog(null, title, positiveText, onFirstClick = { onDiscardConfirmed() })
            }

            7802 -> {
                val errorMessage = getString(R.string.error_message)
                showMessageDialog(errorMessage)
            }
        }
    }

    companion object

    /**
     * The observer is bound to this activity's lifecycle, so it only fires while the activity is
     * active. Each state sets how the intro overlay looks; states not listed change nothing.
     */
    private fun observeWorkoutState() {
        viewModel.getStateLiveData().observe(this) { workoutState: WorkoutState ->
            when (workoutState) {
                WorkoutState.STARTED -> {
                    binding?.introView?.onTap()
                    // The screen is kept on while the workout runs, and the flag is cleared again
                    // on STOPPED.
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                WorkoutState.STOPPED -> {
                    if (binding?.introView?.isVisible == true) {
                        binding?.introView?.isVisible = false
                    }
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                WorkoutState.COUNTDOWN_RUNNING -> {
                    binding?.introView?.isVisible = true
                    binding?.introView?.resetLayout()
                }

                WorkoutState.COUNTDOWN_PAUSED -> {
                    binding?.introView?.pauseAnimations()
                    val count = viewModel.getCountdownLiveData().value
                    // Writes the countdown value into the title unless the value is exactly 0.
                    if (count == null || count != 0) {
                        binding?.introView?.binding?.titleText?.text = count.toString()
                    }
                    // A paused countdown hides the right icon and shows the center and bottom
                    // icons; in onClick these call startCountdown and pauseCountdown.
                    binding?.introView?.binding?.iconRight?.isGone = true
                    binding?.introView?.binding?.iconCenter?.isVisible = true
                    binding?.introView?.binding?.iconBottom?.isVisible = true
                }

                WorkoutState.WAITING_FOR_HIT -> {
                    binding?.introView?.isVisible = true
                    binding?.introView?.showTapToStart()
                    val cyclesCleared = viewModel.getCyclesData2().value
                    // The subtitle and the skip text appear only when cycle data exists and the
                    // activity is not of type TEST.
                    if (cyclesCleared.isNullOrEmpty() || viewModel.getActivity()?.type == ActivityItem.ActivityType.TEST) {
                        binding?.introView?.binding?.subtitleText?.setGone()
                        binding?.skipText?.setGone()
                    } else {
                        binding?.introView?.binding?.subtitleText?.setVisible()
                        binding?.skipText?.setVisible()
                    }
                }

                WorkoutState.ERROR -> {
                    Logger.error("Error in workout state")
                    val errorMessage = getString(R.string.error_message)
                    showMessageDialog(errorMessage)
                    // The error dialog is shown first, and then the activity finishes.
                    finish()
                }

                else -> {}
            }
        }
    }

    /**
     * station is zero-based, so the message shows station + 1. For example, station 2 of 3 with
     * pods still connected reads "station 3"; with allPodsDisconnected set, or with stationCount
     * at 1 or below, the generic message is used instead.
     */
    private fun showDisconnectionDialog(station: Int, allPodsDisconnected: Boolean = false) {
        val message = if (allPodsDisconnected || this.stationCount <= 1) {
            "The activity has ended due to disconnected Pods"
        } else {
            run {
                val stationNumber = station + 1
                "The activity in station $stationNumber has ended due to disconnected Pods"
            }
        }

        val positiveText = resources.getString(R.string.ok)
        val dialogConfig = DialogConfig(
            title = null,
            message = message,
            positiveText = positiveText,
            negativeText = null,
            icon = null
        )
        val dialog = AlertDialogFragment.newInstance(dialogConfig)
        dialogConfig.setCancelable(false)
        // Both buttons do nothing, so the dialog only informs the user.
        dialog.setListener(object : ConfirmDialogListener {
            override fun onConfirm() {}

            override fun onCancel() {}
        })
        dialog.show(this.supportFragmentManager, "disconnection")
    }

    /**
     * Makes the container visible before swapping in a new monitor fragment; onBackPressed checks
     * for this fragment type.
     */
    private fun showTapToStartMonitor() {
        binding?.fragmentContainer?.setVisible()
        val monitor = TapToStartMonitorFragment.newInstance()
        replaceFragmentBackward(R.id.fragment_container, monitor, true)
    }

    /**
     * Exit analytics are logged only when the state is PAUSED at this moment, for example after
     * the exit dialog has paused the workout. The view model then stops the workout and the
     * activity finishes.
     */
    private fun endWorkout() {
        if (viewModel.getStateLiveData().value == WorkoutState.PAUSED) {
            AppAnalytics.logInActivityExit(
                viewModel.getActivity(), startOnHit, viewModel.runningWorkoutData.scoreId, viewModel.getCurrentIndex(), source
            )
        }
        viewModel.stopWorkout()
        finish()
    }

    private fun onDiscardConfirmed() {
        AppAnalytics.logBenchPrefNoticeClose()
    }

    private fun updateTimerText(time: Long) {
        binding?.titleText?.text = AppUtils.formatTimeHms(time)
    }

    /**
     * Called once from onCreate through a delayed post, and delegates to updateHeader.
     */
    private fun refreshViews(): Unit {
        updateHeader()
    }

    /**
     * Does nothing unless the view model allows a benchmark. When the screen is resumed the
     * results open now; otherwise the station index is kept for onResume.
     */
    private fun onWorkoutCompleted(event: WorkoutEvent) {
        if (viewModel.canStartBenchmark()) {
            if (isInForeground()) {
                showResults(false, event.index)
            } else {
                pendingRestart = Pair(true, event.index)
            }
        }
    }

    /**
     * Opening the results is wrapped in runIfOnline, so the flow depends on the connection check
     * that helper makes.
     */
    private fun showResults(monitorMode: Boolean, index: Int) {
        runIfOnline({ openBenchmarkResultsFlow(monitorMode, index) })
    }

    private fun openBenchmarkResultsFlow(monitorMode: Boolean, index: Int) {
        // A single random id is shared by the analytics events and the opened benchmark, so the
        // events can be matched to that view.
        val analyticsViewId = UUID.randomUUID().toString()
        val activityId = viewModel.getActivity()?.id ?: ""
        val delay: Long
        // Monitor mode comes from onCycleRemoved, logs a button click and opens with delay 0. The
        // automatic path logs the auto-open and animation events and waits 450 before opening.
        if (monitorMode) {
            AppAnalytics.logBenchClickOnButton(
                activityId = activityId, benchViewId = analyticsViewId, source = "monitor_screen"
            )
            delay = 0L
        } else {
            AppAnalytics.logBenchOpenAuto(activityId = activityId, benchViewId = analyticsViewId)
            AppAnalytics.logBenchAnimationOpened()
            delay = 450L
        }
        Runnable { openBenchmarkResults(monitorMode, index, analyticsViewId) }.postDelayedOnMain(delay)
    }

    private fun openBenchmarkResults(
        userInitiated: Boolean,
        index: Int,
        analyticsViewId: String
    ) {
        // When there is no activity, this gives an empty contentId, no community benchmarks, an
        // empty score list and a null display name.
        val dataModel = BenchmarkDataModel(
            contentId = viewModel.getActivity()?.id ?: "",
            hasCommunityBenchmarks = viewModel.getActivity()?.bpActivity?.properties?.hasCommunityBenchmarks == true,
            scoreMarks = viewModel.getActivity()?.bpActivity?.properties?.scoreMarks ?: emptyList(),
            displayName = viewModel.getActivity()?.bpActivity?.properties?.displayName,
            userInitiated = userInitiated,
            stationIndex = index
        )
        openBenchmark(
            source = BenchmarkActivity.BenchmarkSource.MONITOR,
            model = dataModel,
            workoutSummary = WorkoutSummary(viewModel.runningWorkoutData),
            launcher = resultLauncher,
            analyticsViewId = analyticsViewId
        )
    }

    /**
     * The workout is paused before asking. The dialog cannot be cancelled, so the user must pick
     * keep going (resume) or stop (endWorkout).
     */
    private fun showExitConfirmDialog() {
        viewModel.pause()
        val message = getString(R.string.stop_workout_confirmation)
        val positiveText = getString(R.string.keep_going)
        val negativeText = getString(R.string.stop_workout)
        val dialog = AlertDialogFragment.newInstance(
            DialogConfig(
                message = message, positiveText = positiveText, negativeText = negativeText
            )
        )
        dialog.setCancelable(false)
        dialog.setListener(object : ConfirmDialogListener {
            override fun onConfirm() {
                viewModel.resume()
            }

            override fun onCancel() = endWorkout()
        })
        dialog.show(supportFragmentManager, AlertDialogFragment::class.java.simpleName)
    }

    /**
     * Offline, only the no-internet dialog appears. Online, the save prompt leads on to the share
     * flow, with the signed-in flag taken from the prompt.
     */
    private fun confirmBenchmarkSave(stationIndex: Int, saveResult: Boolean = false) {
        if (viewModel.isOnline()) {
            showErrorDialog(message = R.string.save_benchmark_message) { isLoggedIn: Boolean ->
                showResultsScreen(stationIndex, saveResult, isLoggedIn)
            }
        } else {
            showNoInternetDialog()
        }
    }

    /** The screen is in front of the user. */
    private fun isInForeground(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * Asks with the message whether to go on; the answer tells whether the user is signed in to
     * keep the result.
     */
    private fun showErrorDialog(message: Int, onConfirmed: (Boolean) -> Unit) {
        val dialog = AlertDialogFragment.newInstance(
            DialogConfig(message = getString(message), positiveText = getString(R.string.ok), negativeText = null)
        )
        dialog.setListener(object : ConfirmDialogListener {
            override fun onConfirm() {
                // The user counts as signed in when the user status LiveData currently holds a
                // non-null value.
                onConfirmed(viewModel.getUserStatus().value != null)
            }

            override fun onCancel() {}
        })
        dialog.show(supportFragmentManager, "benchmark_save")
    }

    /**
     * The signed-in flag from showErrorDialog arrives here as showLogin and is passed straight on
     * to startShareFlow.
     */
    private fun showResultsScreen(stationIndex: Int, saveResult: Boolean, showLogin: Boolean) {
        startShareFlow(viewModel.getShareModel(stationIndex), "results", saveResult, showLogin)
    }

    /**
     * Every registered view routes to onClick, which dispatches on the view id.
     */
    private fun setClickListeners() {
        binding?.logoImage?.setOnClickListener(this)
        binding?.nextText?.setOnClickListener(this)
        binding?.introView?.binding?.iconBottom?.setOnClickListener(this)
        binding?.introView?.binding?.iconCenter?.setOnClickListener(this)
        binding?.introView?.binding?.iconRight?.setOnClickListener(this)
        binding?.introView?.binding?.subtitleText?.setOnClickListener(this)
        binding?.skipText?.setOnClickListener(this)
    }


    private fun bindIntroView() {
        binding?.introView?.bindCountdown(this, viewModel.getCountdownLiveData())
    }

    /**
     * With startOnHit the tap-to-start text is shown; otherwise the view is made invisible, so it
     * still keeps its space in the layout. The timer then follows the length LiveData and is
     * formatted as hours, minutes and seconds.
     */
    private fun updateHeader() {
        if (startOnHit) {
            binding?.nextText?.setVisible()
            binding?.nextText?.setText(R.string.exc_tap_to_start)
        } else {
            binding?.nextText?.setInvisible()
        }
        binding?.subtitleText?.text = viewModel.activityName()
        viewModel.getLengthData().observe(this) { aLong: Long ->
            updateTimerText(aLong)
        }
    }

    private fun setupViewPager() {
        // A local non-null copy of binding lets the rest of the method skip null checks; if
        // binding is null, nothing is set up.
        val binding = binding ?: return
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The adapter gets one page per station, and the tab strip is hidden when there is exactly
        // one station.
        stationCount = viewModel.getStationCount()
        binding.viewPager.setAdapter(
            ResultsPagerAdapter(
                fm = supportFragmentManager,
                pageCount = stationCount,
                context = this.applicationContext,
                collectionId = collectionId
            )
        )
        if (stationCount == 1) {
            binding.tabLayout.visibility = View.GONE
        }
    }

    /**
     * A change of station leads into the benchmark-save confirmation for that station.
     */
    override fun onStationChanged(stationIndex: Int) {
        confirmBenchmarkSave(stationIndex)
    }

    override fun onStationReset() {
        viewModel.resume()
    }

    override fun onCycleItemToggled(index: Int) {
    }

    override fun onCyclesCleared() {
        viewModel.pause()
    }

    override fun onPlayerDetailsRequested(testResModel: PlayerDetailsRequest) {
        val dialog = TestResultDialog.newInstance(testResModel)
        dialog.show(supportFragmentManager, TestResultDialog.TAG)
        AppAnalytics.logBeepTestTableClicked("end_activity")
    }

    override fun onHighlightsDismissed() {
    }

    /**
     * Removing a cycle opens the results in monitor mode for that index, without the automatic
     * delay.
     */
    override fun onCycleRemoved(index: Int) {
        showResults(true, index)
    }


    /**
     * Only pod-disconnection endings are handled here. The dialog names the given station and is
     * deferred when the screen is not started.
     */
    @Subscribe
    fun onActivityEvent(event: ActivityEvent) {
        val eventType = event.type
        when (eventType) {
            ActivityEvent.ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION -> {
                if (isStarted) {
                    showDisconnectionDialog(event.index)
                } else {
                    pendingDisconnection = Pair(event.index, false)
                }
            }

            else -> {}
        }
    }

    /**
     * On the monitor fragment with startOnHit, the default back handling runs. Otherwise, a
     * workout that is not stopped and has no visible intro overlay asks for confirmation; every
     * other case shows the footer and ends the workout directly.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (startOnHit && fragment is TapToStartMonitorFragment) {
            super.onBackPressed()
        } else {
            if (viewModel.getStateLiveData().value != WorkoutState.STOPPED && (binding == null || binding?.introView == null || binding?.introView?.isVisible == false)) {
                showExitConfirmDialog()
            } else {
                binding?.footerView?.visibility = View.VISIBLE
                endWorkout()
            }
        }
    }

    override fun onBenchmarkShown(view: View?) {
    }

    /**
     * Delivered on the main thread. A Bluetooth loss while the workout is not stopped stops it and
     * reports that all pods disconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothEvent(event: BluetoothStateEvent) {
        if (!event.connected && viewModel.getStateLiveData().value != WorkoutState.STOPPED) {
            viewModel.stopWorkout()
            if (isStarted) {
                showDisconnectionDialog(0, true)
            } else {
                pendingDisconnection = Pair(0, true)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The logo acts like back: a workout that is not stopped needs confirmation, while a
            // stopped one ends at once.
            R.id.logo_image -> if (viewModel.getStateLiveData().value != WorkoutState.STOPPED) {
                showExitConfirmDialog()
            } else {
                endWorkout()
            }

            R.id.stop_tv -> {
                binding?.footerView?.visibility = View.VISIBLE
                endWorkout()
            }

            R.id.icon_center -> viewModel.startCountdown()
            // Resumes the overlay animations before the view model restarts, so the paused
            // countdown view comes back to life.
            R.id.icon_right -> {
                binding?.introView?.resumeAnimations()
                viewModel.restartWorkout()
            }

            R.id.icon_bottom -> viewModel.pauseCountdown()
            R.id.next_text, R.id.subtitle_text -> {
                // Blocks repeat taps for 500 before showing the monitor.
                view.avoidDoubleClick(500L)
                showTapToStartMonitor()
            }
        }
    }

    /**
     * POSTING runs on the thread that posted the event, so the release call may run off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCrashEvent(event: CrashEvent) {
        viewModel.release(this)
    }

    /**
     * Inflates the layout and reads the intent extras, then hands everything to start2. Pager
     * setup, state observation and the countdown run only if start2 reports success.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroBinding.inflate(layoutInflater)
        val root = binding?.root
        if (root != null) {
            setContentView(root)
        } else {
            finish()
        }
        AppUtils.setLightStatusBarForActivity(this)
        setClickListeners()
        activityType = intent.getIntentSerializable("key_type", ActivityItem.ActivityType::class.java) as? ActivityItem.ActivityType
        startOnHit = intent.extras?.getBoolean("key_start_on_hit", false) ?: false
        collectionId = intent.extras?.getString("args_key_collection_id")
        source = intent.extras?.getString("source")
        val activityId = intent.extras?.getString("activity_key")
        val success = viewModel.start2(this, activityId, activityType, startOnHit, source)
        // On failure, an exception is recorded with the user id, activity id and type, an error is
        // shown and the activity finishes.
        if (!success) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "RunningActivity init failure! " + "userId: " + viewModel.getUserStatus().value?.uid + ", activity id: " + activityId + ", activity type: " + activityType
                )
            )
            val errorMessage = getString(R.string.error_activity_unknown)
            showErrorMessage(errorMessage)
            finish()
        } else {
            Logger.log("RunningActivity onCreate with activity: $activityId")
            setupViewPager()
            // The header refresh is posted with a 300 delay rather than run inline.
            Runnable { refreshViews() }.postDelayedOnMain(300L)
            observeWorkoutState()
            bindIntroView()
            viewModel.tryStartCountdown()
        }
    }

    /**
     * The view model is released before super.onDestroy, and binding is dropped last.
     */
    override fun onDestroy() {
        viewModel.release(this)
        super.onDestroy()
        binding = null
    }

    protected override fun onResume() {
        super.onResume()
        // Coming back to a running workout calls the overlay's onTap again, the same call the
        // STARTED observer makes.
        if (viewModel.getStateLiveData().value == WorkoutState.STARTED) {
            binding?.introView?.onTap()
        }
        // Opens any results that were deferred while the screen was in the background, then clears
        // the flag so they open only once.
        if (pendingRestart.first == true) {
            showResults(false, pendingRestart.second)
            pendingRestart = Pair(false, 0)
        }
    }

    override fun onShareShown(view: View?) {
    }

    /**
     * isStarted is set before the stored disconnection is replayed; the stored value is then
     * cleared so the dialog shows once.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        if (pendingDisconnection != null) {
            showDisconnectionDialog(
                pendingDisconnection!!.first, pendingDisconnection!!.second
            )
            pendingDisconnection = null
        }
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Aligns the intro view's start position with the pager's top edge
        val locationOnScreen = IntArray(2)
        binding?.viewPager?.getLocationInWindow(locationOnScreen)
        // getLocationInWindow fills the array as x then y, so index 1 is the pager's vertical
        // position.
        val y = locationOnScreen[1]
        binding?.introView?.setYtoStart(y)
    }

    @Subscribe
    fun onWorkoutEvent(event: WorkoutEvent) {
        // Only events with code 4 are handled: they trigger a success haptic, then
        // onWorkoutCompleted is posted to the main thread.
        if (event.code == 4) {
            hapticManager.perform(HapticFeedbackType.RegularSuccess)
            Runnable { onWorkoutCompleted(event) }.postDelayedOnMain(0L, true)
        }
    }

    /**
     * Reuses the back-press logic, so the same confirm-or-end rules apply.
     */
    override fun onStart2() {
        onBackPressed()
    }

    override fun onShareRequested() {
        viewModel.restartWorkout()
    }

    /**
     * Shows the generic error dialog first, then runs the back-press logic.
     */
    override fun onStop2() {
        val errorMessage = getString(R.string.error_message)
        showMessageDialog(errorMessage)
        onBackPressed()
    }
}
