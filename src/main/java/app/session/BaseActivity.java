package app.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import analytics.AnalyticsTracker;

import app.timing.ActivityTimeoutState;

import app.workout.engine.ActivityHost;
import app.workout.engine.EngineState;
import app.workout.engine.EngineType;
import app.workout.engine.Player;
import app.workout.engine.SessionEngine;
import app.workout.engine.WorkoutController;

import com.lanvevio.blazepodcore.exceptions.PodsAllocationException;

import events.ActivityEvent;
import events.ActivityEvent.ActivityEventType;
import events.PodDisconnectedEvent;
import events.WorkoutEvent;

import avatar.AvatarStrokeStyle;
import app.workout.options.CompetitionMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pod.bluetooth.AppHolder;
import pod.bluetooth.AppServices;
import pod.bluetooth.Attachable;
import pod.bluetooth.Pod;

import pods.PodSet;

import statemachine.Listener;
import statemachine.StateMachine;

import timers.Stopwatch;
import timers.TimeoutCallback;
import timers.TimeoutTimer;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity implements Attachable, Listener {
    /**
     * used to log how long an activity took
     */
    public final Stopwatch logger;
    /**
     * the session
     */
    public SessionEngine session;
    /**
     * plays the start sequence before the next activity is started.<br>
     * It is used only if {@link #session}.{@link SessionEngine#isRepeating() isRepeating()} is true
     */
    public SequenceController sequencer;
    /**
     * pods of this activity, set in {@link #bindSession(SessionEngine)}
     */
    public PodSet podSet;
    /**
     * the timer which controls what is triggered on which pod index
     */
    public StateMachine timer;
    /**
     * list of rounds participating in this activity
     */
    public List<Player> rounds;
    public WeakReference<ActivityTimerListener> activityRef;
    /**
     * index in list of items within a workout
     */
    public int stepIndex;
    /**
     * the number of cycles completed so far. It is reset in {@link #restartCycle()} unless a recovery is pending
     */
    public int repeatCount;
    /**
     * flag that tells rest that activity is still running (not ended,destroyed,etc)
     */
    public boolean active = true;
    /**
     * set to true in {@link #pauseCycle()} and cleared in {@link #stop(boolean)}
     */
    public boolean paused = false;
    /**
     * set to true in {@link #resumeCycle()} and cleared in {@link #pauseCycle()} and {@link #stop(boolean)}
     */
    public boolean ending = false;
    /**
     * while true, {@link #pauseCycle()} only stops the start sequence and {@link #resumeCycle()} does nothing
     */
    public boolean inForeground = true;
    public final HashSet<Pod>  activeEffects = new HashSet<>();
    /**
     * timer that ends the current cycle when the cycle duration elapses.<br> Use {@link #warningTimer} for the
     * warning before the cycle ends.
     */
    public final TimeoutTimer cycleTimer = new TimeoutTimer(mainLooper(), "BaseActivity");

    /**
     * fires 5.3 seconds before {@link #cycleTimer} to announce that the activity ends in 5 seconds
     */
    public final TimeoutTimer warningTimer = new TimeoutTimer(mainLooper(), "BaseActivity");

    public long                 cycleStartTime;
    /**
     * if true then it means that this activity was paused and automatically resumes after {@link #recoveryTimer} fires
     */
    public boolean   recoveryPending = false;
    /** set when the cycle ended because its timer fired */
    public boolean   cycleEnded = false;
    /**
     * timer to count the recovery interval between cycles
     */
    public final ActivityTimeoutState recoveryTimer = new ActivityTimeoutState(mainLooper());
    public final EngineType                mode;
    public final           MutableLiveData<Integer> cycleCounter = new MutableLiveData<>();
    /** set in {@link #finishActivity(boolean)} once every cycle is done */
    public boolean finished = false;

    public BaseActivity(EngineType mode) {
        logger = new Stopwatch("BaseActivity");
        this.mode = mode;

        // The sequencer is created on the main thread, possibly after the constructor returns when
        // called from another thread.
        runOnMainThread(() -> sequencer = new SequenceController());
    }

    /**
     * a hit on a pod, by the pod's hash code, with the time the pod reported (0 when it reported
     * none)
     */
    public abstract void onPodHit(int code, int value);

    /** pod notifications reach the activity while it is attached to the pods' listener handler */
    @Override
    public void onUpdate(int argA, int argB) {
        onPodHit(argA, argB);
    }

    /**
     * restart all the rounds which is equivalent to finishing one cycle (round) and starting next one
     */
    public void restartCycle() {
        if (!recoveryPending)
            repeatCount = 0;
        logger.reset();
        cycleCounter.postValue(repeatCount + 1);

        for (Player round : rounds)
            round.reset();

        cycleEnded = false;
    }

    public static void runOnMainThread(Runnable runnable) {
        AppServices app;
        synchronized (AppServices.class) {
            app = AppHolder.manager;
        }
        Handler handler = app.mainHandler;
        if (Looper.myLooper() != handler.getLooper())
            handler.post(runnable);
        else
            runnable.run();
    }

    public static Looper mainLooper() {
        AppServices app;
        synchronized (AppServices.class) {
            app = AppHolder.manager;
        }
        return app.mainHandler.getLooper();
    }

    /**  binds the session and schedules the cycle timers */
    public void bindSession(SessionEngine engine) {
        //a paused activity is stopped before it is bound again
        if(paused) stop(true);

        session = engine;
        // Pod allocation failure aborts binding before podSet and rounds are replaced.
        if(!engine.startEngine())
            throw new PodsAllocationException();

        podSet = engine.getResult();
        rounds = engine.getItems();

        //warningTimer fires 5.3 secs before cycleTimer, only for cycles longer than 6 secs
        if(engine.getUnit().isTimed()){
            cycleTimer.start(engine.getUnit().getDuration(),onCycleTimeout);
            if (engine.getUnit().getDuration() > 6000) {
                // With a 10000 ms cycle the warning fires at 4700 ms, 5.3 s before the end.
                warningTimer.start(engine.getUnit().getDuration() - 5300, onWarningTimeout);
            }
        }
    }

    public void registerEffect(Pod pod, AvatarStrokeStyle effect){
        if(pod == null) return;

        //effects stay on only if the hit type allows it, except for FOCUS, ALL_AT_ONCE
        //and RANDOM first-to-hit with a multiplier above 1
        boolean forever	 = false;
        EngineType playMode = mode;
        // When the hit type is disabled, forever stays false for every mode.
        if(session.getHitType().isEnabled()){
            if(playMode == EngineType.FOCUS || playMode== EngineType.ALL_AT_ONCE)
                forever = false;
            else if(playMode==EngineType.RANDOM && session.getMultiplier() > 1 && session.getMode() == CompetitionMode.FIRST_TO_HIT)
                forever = false;
            else
                forever	 = true;
        }
        pod.playEffect(effect, forever);
        // Pods are remembered so clearEffects can turn off every effect this activity started.
        activeEffects.add(pod);
    }

    /**
     * stops this activity and hands over to {@link ActivityHost#onActivityFinished(int)}, after the start
     * sequence if requested and the session repeats
     */
    public final void finishActivity(boolean bra) {
        finished = true;
        // stop returns early if active is false, but the host bookkeeping below still runs.
        stop(false);
        if(getActivity() != null) {
            ActivityHost host = (ActivityHost) getActivity();
            int index = stepIndex;
            if (index < WorkoutController.Access.entries(host.controller).size()) {
                ((ActivityEntry) WorkoutController.Access.entries(host.controller).get(index)).state.setValue(EngineState.STOPPED);
            }
            //notify once every activity of the workout is in foreground state
            boolean allInForeground = true;
            for (Object entry : WorkoutController.Access.entries(host.controller)) {
                if (!((ActivityEntry) entry).activity.inForeground) {
                    allInForeground = false;
                    break;
                }
            }
            // Listener fires each time an activity finishes while every entry is in foreground
            // state, so it may fire more than once.
            if (allInForeground) {
                WorkoutController.Access.listener(host.controller).onAllStopped();
            }
        }
        // Only a repeating session plays the start sequence; the host is told after it completes
        // or is stopped, since stop also calls its listener.
        if(bra && session.isRepeating()) {
            sequencer.start(session,podSet,()->{
                if(getActivity() != null) {
                    ((ActivityHost) getActivity()).onItemFinished(stepIndex);
                }
            });
        }
        else if(getActivity() != null){
            ((ActivityHost) getActivity()).onItemFinished(stepIndex);
        }

    }

    public final void advanceCycle(boolean playSequence, boolean timedOut) {
        // Recovery splits timing: cycleStartTime holds the time measured before the pause, so a
        // cycle ended during recovery reports that value, not the recovery time.
        long duration = timedOut ? session.getUnit().getDuration() : (recoveryPending ? cycleStartTime : logger.elapsed());

        EventBus.getDefault().post(
                ActivityEvent.builder.withType(ActivityEventType.CYCLE_ENDED).withSession(session).withRounds(rounds).withIndex(stepIndex).withRepeat(repeatCount).withDuration(duration));

        // Incremented before the comparison, so with getMinHeight() of 3 the first two cycle ends
        // enter recovery and the third finishes the activity.
        if(++repeatCount < session.getMinHeight()) {
            pauseCycle();
            recoveryPending = true;
            // Time spent in the cycle so far is kept before the logger is reset to measure the
            // recovery interval.
            cycleStartTime = logger.elapsed();
            logger.reset();
            logger.start();

            cycleTimer.cancel();
            warningTimer.cancel();
            if(getActivity() != null) {
                ActivityHost host = (ActivityHost) getActivity();
                int index = stepIndex;
                if (index < WorkoutController.Access.entries(host.controller).size()) {
                    ((ActivityEntry) WorkoutController.Access.entries(host.controller).get(index)).state.setValue(EngineState.ON_RECOVERY);
                }
            }

            EventBus.getDefault().post(
                    ActivityEvent.builder.withType(ActivityEventType.ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY).withSession(session).withIndex(stepIndex).withRepeat(repeatCount));

            //cancel the recovery timer, then post its two tasks: 3.3 secs before and at the end of the recovery interval
            ActivityTimeoutState recovery = recoveryTimer;
            // Pre-end fires 3.3 s before recovery ends; getMaxHeight() below 3300 gives a negative
            // delay, which Handler treats as immediate.
            int preEndDelay = session.getMaxHeight() - 3300;
            int endDelay = session.getMaxHeight();
            RecoveryCallback callback = new RecoveryCallback(this);
            // Pending tasks from an earlier recovery are removed before the new delays are stored,
            // so only one pair of tasks is ever queued.
            recovery.handler.removeCallbacks(recovery.preEndTask);
            recovery.handler.removeCallbacks(recovery.endTask);
            recovery.active.set(false);
            recovery.stopwatch.reset();
            recovery.preEndDelay = preEndDelay;
            recovery.endDelay = endDelay;
            recovery.callback = callback;
            recovery.handler.removeCallbacks(recovery.preEndTask);
            recovery.handler.removeCallbacks(recovery.endTask);
            recovery.active.set(true);
            recovery.handler.postDelayed(recovery.preEndTask, recovery.preEndDelay);
            recovery.handler.postDelayed(recovery.endTask, recovery.endDelay);
            recovery.stopwatch.reset().start();
        }

        /* all cycles done */
        else {
            // cycleEnded is set only when the final cycle ended by its timer.
            if(timedOut) cycleEnded=true;
            finishActivity(playSequence);
            EventBus.getDefault().post(
                    ActivityEvent.builder.withType(ActivityEventType.ACTIVITY_ENDED).withSession(session).withRounds(rounds).withIndex(stepIndex));
        }
    }

    public final ActivityTimerListener getActivity() {
        //the reference can be null
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * stops the activity and releases its timers, effects and event subscription.<br> Don't confuse this with
     * {@link #pauseCycle()}
     *
     * @param resetLogger true if it needs to reset the logger
     */
    public final void stop(boolean resetLogger) {
        // Guard keeps repeated calls from sending the message again or unregistering twice.
        if(!active) return;
        // pauseCycle is called while inForeground may still be false, so the full pause runs
        // before the flags are reset.
        pauseCycle();
        paused 		= false;
        ending 		= false;
        inForeground= true;
        //stop the start sequence if it is playing
        if(sequencer.timer.running){
            sequencer.timer.running = false;
            sequencer.timer.stop();
            //reset pods
            for(Pod pod: sequencer.podSet.getPods())
                pod.turnOff();

            sequencer.listener.onFinished();
        }
        runOnMainThread(this::clearEffects);
        if(resetLogger)
            logger.reset();
        AppServices app;
        synchronized (AppServices.class) {
            app = AppHolder.manager;
        }
        // what 1 is sent on stop and what 2 on resume; the handler tells them apart by this code.
        Message msg = app.activityHandler.obtainMessage();
        msg.what = 1;
        msg.obj  = this;
        app.activityHandler.sendMessage(msg);
        cycleTimer.cancel();
        warningTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    public final TimeoutCallback onCycleTimeout=this::onCycleTimeout;
    public final TimeoutCallback onWarningTimeout=this::onWarningTimeout;

    public final void onCycleTimeout() {
        // Cycle timeouts are acted on only while paused is true; otherwise the timeout is ignored.
        if (paused) advanceCycle(true,true);
    }

    public final void onWarningTimeout(){
        if(ending && getActivity() != null){
            ActivityHost host = (ActivityHost) getActivity();
            int index = stepIndex;
            EventBus.getDefault().post(
                    ActivityEvent.builder.withType(ActivityEventType.ACTIVITY_WILL_END_IN_5_SEC)
                            .withSession(host.controller.getWorkoutModel().getEngine(index))
                            .withRepeat(((ActivityEntry) WorkoutController.Access.entries(host.controller).get(index)).activity.repeatCount)
                            .withIndex(index));
            //counts activities warned in their last cycle; when the count reaches the session count, post workout event 8
            if (((ActivityEntry) WorkoutController.Access.entries(host.controller).get(index)).activity.repeatCount + 1 == host.controller.getWorkoutModel().getEngine(index).getMinHeight()
                    && ++host.endingCount == host.controller.getWorkoutModel().getEngineCount()) {
                EventBus.getDefault().post(WorkoutEvent.of(8));
                host.endingCount = 0;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPodDisconnectionEvent(PodDisconnectedEvent event) {
        // Pods are matched by the device hash code, not by a MAC string.
        int macAddress = event.device.hashCode();

        //only pods of this activity's pod set are handled
        if(podSet != null && podSet.contains(macAddress)) {
            EventBus.getDefault().post(
                    ActivityEvent.builder.withType(ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION).withIndex(stepIndex));
            // false skips the start sequence, so the host is notified right away.
            finishActivity(false);
            AnalyticsTracker.getInstance().onPodDisconnected(event.device);
        }
    }

    public final void clearEffects() {
        // Removal goes through the iterator so the set can be emptied while it is walked.
        Iterator<Pod> iterator = activeEffects.iterator();
        while(iterator.hasNext()){
            Pod pod = iterator.next();
            pod.turnOff();
            iterator.remove();
        }
    }

    /** pauses the activity. While {@link #inForeground} is true only the start sequence is stopped */
    public void pauseCycle() {
        // In foreground state only the start sequence is stopped; timers, logger and effects keep
        // running.
        if(inForeground){
            if(sequencer.timer.running){
                sequencer.timer.running = false;
                sequencer.timer.stop();
                //reset pods
                for(Pod pod: sequencer.podSet.getPods())
                    pod.turnOff();

                sequencer.listener.onFinished();
            }
            return;
        }

        paused 		= true;
        ending 		= false;
        logger.pause();
        if (timer != null) {
            timer.running = false;
            timer.stop();
        }

        runOnMainThread(this::clearEffects);
        cycleTimer.pause();
        warningTimer.pause();

        // Recovery tasks are removed so the recovery interval does not end while paused.
        if (recoveryPending)
            stopRecovery();
    }

    public final void stopRecovery(){
        if(!recoveryPending) return;
        logger.pause();
        if(recoveryTimer.active.get()){
            recoveryTimer.handler.removeCallbacks(recoveryTimer.preEndTask);
            recoveryTimer.handler.removeCallbacks(recoveryTimer.endTask);
            recoveryTimer.stopwatch.pause();
            recoveryTimer.active.set(false);
            // cycleFlag marks that recovery was interrupted while its tasks were queued.
            recoveryTimer.cycleFlag = true;
        }
    }

    /**
     * resumes the activity, starting a new cycle if a recovery was pending
     */
    public void resumeCycle() {
        // ending is set on resume, so a second resume without a pause in between does nothing.
        if (!paused || ending) return;
        if(inForeground) return;
        ending 		= true;
        AppServices app;
        synchronized (AppServices.class) {
            app = AppHolder.manager;
        }
        Message msg = app.activityHandler.obtainMessage();
        msg.what = 2;
        msg.obj  = this;
        app.activityHandler.sendMessage(msg);

        // Resuming after recovery begins a fresh cycle; repeatCount survives restartCycle because
        // recoveryPending is still true there.
        if(recoveryPending){
            cycleCounter.postValue(repeatCount + 1);
            cycleTimer.restart();
            warningTimer.restart();
            // recoveryPending is cleared only after restartCycle so the repeat count is kept.
            restartCycle();
            recoveryPending = false;
        }
        else{
            cycleTimer.resume();
            warningTimer.resume();
        }
        //restart activity
        logger.start();
        // The state machine is started on the main thread, where the timers also run.
        runOnMainThread(()->{
            if (timer != null) timer.start();
        });
    }
}
