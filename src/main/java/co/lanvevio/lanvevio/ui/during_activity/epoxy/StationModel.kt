/*
 * Drives one station's timer card in an Epoxy list. On bind it stores the holder, subscribes four
 * LiveData streams to lifecycleOwner and wires the buttons to the controller listener; unbind
 * removes the observers, clears the click listeners and stops the pulse animation. Timer ticks
 * rewrite only the digits that changed, and workout state moves the MotionLayout button bar
 * between states. On STOPPED it may show the results button and attach a one-shot transition
 * listener that starts a looping pulse once the shared layout is reached. The four lateinit
 * LiveData fields must be set before bind and unbind, and without an owner nothing is observed.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.gating.AppUtils
import app.gating.postDelayedOnMain
import app.navigation.ViewUtils
import app.workout.engine.EngineState
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.TestPhase
import com.airbnb.epoxy.EpoxyModelWithHolder
import workout.WorkoutState

abstract class StationModel : EpoxyModelWithHolder<TimerHolder>() {
    /**
     * Gates the RED timer state in onTimerTick.
     */
    @JvmField var highlightEnabled = true
    /**
     * Chooses show_next over show_reset on pause, and the primary icon over the next icon for the
     * pause button.
     */
    @JvmField var showAlternate = false
    /**
     * Must be true, together with the share listener being enabled, for the stopped bar to go to
     * the shared layout.
     */
    @JvmField var autoAdvance = false
    @JvmField var isTimed = false
    @JvmField var isTest = false
    @JvmField var isDisplayShare = false
    var listener: StationResultsController.ControllerListener? = null
    /**
     * Passed to the controller callbacks and to isIndexValid, so it must match this station's
     * position.
     */
    var currentStationIndex = 0
    var shouldShowShareListener: ShareListener? = null
    lateinit var timerLiveData: LiveData<Long>
    lateinit var cycleLiveData: LiveData<Int>
    lateinit var activityStateLiveData: LiveData<EngineState>
    lateinit var workoutStateLiveData: LiveData<WorkoutState>
    var highlightsListener: HighlightsListener? = null
    var showBenchmarkListener: BenchmarkListener? = null
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * The cycle message is written only when this is above 1.
     */
    var totalCycles = 0
    /**
     * Set in observeLiveData and read by every observer and click path; while it is null those
     * paths do nothing.
     */
    private var holder: TimerHolder? = null
    /**
     * Copied from the share listener's isChecked on STOPPED; it decides whether the pulse starts
     * and whether clicks cancel it.
     */
    private var animating = false
    /**
     * The looping pulse; it stays non-null after cancelPulse and is cleared only in unbind.
     */
    private var pulseAnimator: AnimatorSet? = null

    /**
     * The observers are kept as fields so that removeObservers can detach the same instances that
     * were registered.
     */
    private val timerObserver = Observer<Long> { time -> onTimerTick(time) }

    private val cycleObserver = Observer<Int> { cycle -> onCycleChanged(cycle) }

    private val activityStateObserver = Observer<EngineState> { state -> onActivityStateChanged(state) }

    private val workoutStateObserver = Observer<WorkoutState> { state -> onWorkoutStateChanged(state) }

    /**
     * Once the owner is started, LiveData delivers its latest value to a new observer, so the card
     * catches up with the current state right after bind.
     */
    private fun observeLiveData(holder: TimerHolder) {
        this.holder = holder
        val owner = lifecycleOwner
        if (owner != null) {
            activityStateLiveData.observe(owner, activityStateObserver)
            timerLiveData.observe(owner, timerObserver)
            cycleLiveData.observe(owner, cycleObserver)
            workoutStateLiveData.observe(owner, workoutStateObserver)
        }
    }

    /**
     * RUNNING sets the REGULAR phase, which also clears a RED phase set by onTimerTick; any other
     * state leaves the views as they are.
     */
    private fun onActivityStateChanged(activityState: EngineState) {
        holder?.let { h ->
            when (activityState) {
                EngineState.ON_RECOVERY -> {
                    h.tvMessage2.visibility = View.VISIBLE
                    h.tvMessage2.text = h.containerView.context.getString(R.string.recovery)
                    h.layoutTimer2.setState(TestPhase.RECOVERY)
                }
                EngineState.RUNNING -> {
                    h.layoutTimer2.setState(TestPhase.REGULAR)
                }
                else -> {
                }
            }
        }
    }

    /**
     * With totalCycles 3 and cycle 2, the marquee text is formatted with 2 and 3; a single-cycle
     * station keeps its current text.
     */
    private fun onCycleChanged(cycle: Int) {
        holder?.let { h ->
            if (totalCycles > 1) {
                h.tvMessage2.text =
                    h.tvMessage2.context.resources.getString(
                        R.string.marquee_cycle_text,
                        cycle,
                        totalCycles
                    )
            }
        }
    }

    private fun onTimerTick(time: Long) {
        // The range runs from 1 to 9999 inclusive, so 0 and 10000 never turn the timer red.
        val range = 1 until 10000L
        holder?.let { h ->
            updateTimerDigits(time, h)
            // The timer turns RED only while the activity state's current value is RUNNING; for
            // example, 5000 while RUNNING gives RED, and 5000 while in recovery leaves the phase
            // unchanged.
            if (time <= range.last && range.first <= time && highlightEnabled) {
                if (activityStateLiveData.value == EngineState.RUNNING) {
                    h.layoutTimer2.setState(TestPhase.RED)
                }
            }
        }
    }

    /**
     * Every view access goes through holder?, so a state that arrives with no holder changes
     * nothing.
     */
    private fun onWorkoutStateChanged(workoutState: WorkoutState) {
        when (workoutState) {
            WorkoutState.STARTED -> {
                holder?.benchmarkBtn2?.let { ViewUtils.setGone(it) }
                holder?.mlClockButtons2?.transitionToState(R.id.show_recording)
                holder?.tvWellDone2?.visibility = View.GONE
                holder?.clockLayout2?.visibility = View.VISIBLE
                holder?.tvMessage2?.text = ""
            }
            WorkoutState.PAUSED -> {
                holder?.mlClockButtons2?.transitionToState(if (showAlternate) R.id.show_next else R.id.show_reset)
                holder?.tvWellDone2?.visibility = View.GONE
                holder?.clockLayout2?.visibility = View.VISIBLE
                holder?.tvMessage2?.text = ""
            }
            WorkoutState.STOPPED -> {
                // Elvis binds tighter than &&, so a null shouldShowShareListener means false here.
                val benchmarkAvailable = autoAdvance && shouldShowShareListener?.isEnabled() ?: false
                animating = shouldShowShareListener?.isChecked() ?: false
                // If no benchmark listener is set, this is false and the results button is hidden.
                val samplesAvailable = showBenchmarkListener != null && showBenchmarkListener?.isIndexValid(currentStationIndex) ?: false
                val layoutState: Int
                if (samplesAvailable) {
                    holder?.benchmarkBtn2?.let { ViewUtils.setVisible(it) }
                    holder?.benchmarkBtn2?.let { element ->
                        element.context?.let { context ->
                            holder?.benchmarkBtn2?.findViewById<LinearLayout>(
                                R.id.resultsLayoutMarquee
                            )?.background?.setTint(ContextCompat.getColor(context, R.color.Gray135))
                        }
                    }
                    highlightsListener?.onCancelled()
                    // The callback reads holder when it runs, 300 ms later, and not when it is
                    // posted.
                    Runnable { applyDelayedEffect() }.postDelayedOnMain(300L)
                    holder?.benchmarkBtn2?.setOnClickListener { onResultsClick(it) }
                } else {
                    holder?.benchmarkBtn2?.let { ViewUtils.setGone(it) }
                    highlightsListener?.onViewClicked(null)
                }
                // The listener is attached before transitionToState is called below with the shared layout.
                if (benchmarkAvailable) {
                    highlightsListener?.onCancelled()
                    holder?.mlClockButtons2?.setTransitionListener(MotionTransitionListener(this))
                } else {
                    highlightsListener?.onViewLongClicked(null)
                }
                // For example, autoAdvance true and an enabled share listener give show_shared;
                // either one false gives show_stopped.
                layoutState =
                    if (benchmarkAvailable) R.id.show_shared else R.id.show_stopped

                holder?.mlClockButtons2?.transitionToState(layoutState)
                holder?.tvWellDone2?.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the clock's space in the layout while the
                // well-done text is shown.
                holder?.clockLayout2?.visibility = View.INVISIBLE
                holder?.tvMessage2?.visibility = View.VISIBLE
                holder?.tvMessage2?.text = holder?.containerView?.context?.getText(R.string.lets_see_your_results)
                holder?.layoutTimer2?.setState(TestPhase.REGULAR)
            }
            else -> {
            }
        }
    }

    private fun applyDelayedEffect() = highlightsListener?.onViewClicked(holder?.benchmarkBtn2)

    private fun onResultsClick(view: View) {
        listener?.onCycleRemoved(currentStationIndex)
    }

    private fun removeObservers() {
        timerLiveData.removeObserver(timerObserver)
        cycleLiveData.removeObserver(cycleObserver)
        activityStateLiveData.removeObserver(activityStateObserver)
        workoutStateLiveData.removeObserver(workoutStateObserver)
    }

    private fun onTimerClick(view: View) {
        listener?.onStationReset()
    }

    /**
     * A running pulse is stopped before the share request is forwarded.
     */
    private fun onHolderResetClick(holder: TimerHolder, view: View) {
        if (animating) {
            cancelPulse()
        }
        holder.tvMessage2.text = ""
        listener?.onShareRequested()
        ViewUtils.avoidDoubleClick(view)
    }

    private fun onNextClick(view: View) {
        listener?.onCyclesCleared()
        ViewUtils.avoidDoubleClick(view)
    }

    private fun onStationClick(view: View) {
        if (animating) {
            cancelPulse()
        }
        listener?.onStationChanged(currentStationIndex)
        ViewUtils.avoidDoubleClick(view)
    }

    /**
     * Removing the listeners stops the end listener from restarting the set, but the current run
     * is allowed to finish. Detaching the transition listener stops a pending transition from
     * starting a new pulse. The animating flag is left unchanged.
     */
    private fun cancelPulse() {
        pulseAnimator?.removeAllListeners()
        holder?.mlClockButtons2?.setTransitionListener(null)
        holder?.ivShareAnim2?.let { ViewUtils.setInvisible(it) }
    }

    override fun bind(holder: TimerHolder) {
        observeLiveData(holder)
        holder.ivPlayBtn2.setOnClickListener { view -> onTimerClick(view) }
        holder.ivReplayBtn2.setOnClickListener { view -> onHolderResetClick(holder, view) }
        // The pause button's icon is chosen at bind time, so a later change to showAlternate shows
        // only after a rebind.
        holder.ivPauseBtn2.setImageResource(if (showAlternate) R.drawable.ic_station_primary else R.drawable.ic_next)
        holder.ivPauseBtn2.setOnClickListener { view -> onNextClick(view) }
        holder.ivShareBtn2.setOnClickListener { view -> onStationClick(view) }
    }

    /**
     * The listeners are removed before cancel because cancelling an AnimatorSet also calls
     * onAnimationEnd, which would otherwise restart the pulse through AnimatorEndListener.
     */
    override fun unbind(holder: TimerHolder) {
        removeObservers()
        holder.ivPlayBtn2.setOnClickListener(null)
        holder.ivReplayBtn2.setOnClickListener(null)
        holder.ivPauseBtn2.setOnClickListener(null)
        holder.ivShareBtn2.setOnClickListener(null)
        holder.benchmarkBtn2.setOnClickListener(null)
        pulseAnimator?.removeAllListeners()
        pulseAnimator?.cancel()
        pulseAnimator = null
    }

    /**
     * Splitting with limit 0 drops trailing empty strings. The code needs at least three groups,
     * and the first two must each have two characters, or indexing throws.
     */
    private fun updateTimerDigits(time: Long, holder: TimerHolder) {
        val completeTimerValue = AppUtils.formatTimeHms(time)
        val groups = AppUtils.getTimeFormatter().split(completeTimerValue, 0)
        val minutes = groups[0]
        val tensMinutes = minutes[0].toString()
        val unitsMinutes = minutes[1].toString()
        val seconds = groups[1]
        val tensSecond = seconds[0].toString()
        val unitsSecond = seconds[1].toString()
        val milliSeconds = groups[2]

        // Each switcher is set only when its shown digit differs, so setText does not swap views
        // again when the digit is unchanged.
        if ((holder.tsTimerTensMinutes2.currentView as TextView).text != tensMinutes) {
            holder.tsTimerTensMinutes2.setText(tensMinutes)
        }
        if ((holder.tsTimerUnitsMinutes2.currentView as TextView).text != unitsMinutes) {
            holder.tsTimerUnitsMinutes2.setText(unitsMinutes)
        }
        if ((holder.tsTimerTensSecond2.currentView as TextView).text != tensSecond) {
            holder.tsTimerTensSecond2.setText(tensSecond)
        }
        if ((holder.tsTimerUnitsSecond2.currentView as TextView).text != unitsSecond) {
            holder.tsTimerUnitsSecond2.setText(unitsSecond)
        }
        holder.tvTimerMs2.text = milliSeconds
    }

    /**
     * Only onTransitionCompleted acts. It fires the highlight callback, starts the pulse if
     * animating is set, and then detaches itself, so each attach on STOPPED runs at most once.
     */
    class MotionTransitionListener(private val station: StationModel) : MotionLayout.TransitionListener {

        override fun onTransitionChange(unused: MotionLayout?, unused1: Int, unused2: Int, unused3: Float) {
        }

        override fun onTransitionCompleted(motionLayout: MotionLayout?, j: Int) {
            station.highlightsListener?.onViewLongClicked(station.holder?.ivShareBtn2)
            if (station.animating) {
                val benchmarkAnim: View? = station.holder?.ivShareAnim2?.also { ViewUtils.setVisible(it) }
                if (benchmarkAnim != null) {
                    // Any earlier pulse loses its listeners before it is cancelled, so its end
                    // callback cannot restart it.
                    station.pulseAnimator?.removeAllListeners()
                    station.pulseAnimator?.cancel()
                    // One run scales the view from 1 to 1.5 and fades it from 0.5 to 0 over 800
                    // ms; AnimatorEndListener starts it again, so it loops until its listeners are
                    // removed.
                    station.pulseAnimator = AnimatorSet().apply {
                        val sY: ObjectAnimator =
                            ObjectAnimator.ofFloat(benchmarkAnim, "scaleY", 1f, 1.5f)
                        val sX: ObjectAnimator =
                            ObjectAnimator.ofFloat(benchmarkAnim, "scaleX", 1f, 1.5f)
                        val opacity: ObjectAnimator =
                            ObjectAnimator.ofFloat(benchmarkAnim, "alpha", 0.5f, 0f)
                        duration = 800
                        playTogether(sX, sY, opacity)
                        addListener(AnimatorEndListener(this))
                        start()
                    }
                }
            }
            station.holder?.mlClockButtons2?.setTransitionListener(null)
        }

        override fun onTransitionStarted(motionLayout: MotionLayout, j: Int, j1: Int) {
        }

        override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
        }

        /**
         * Restarts the same set each time it ends, which makes the pulse loop.
         */
        class AnimatorEndListener(private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator)  {
                animatorSet.start()
            }
        }
    }
}
