/*
 * Declares the lifecycle a workout controller offers and implements it in Session. load turns each
 * station of a WorkoutModel into a game activity, bound to its SessionEngine and paused, and
 * attachListener can then wait for the first hit on a workout pod. start, pause, resume and stop
 * drive every activity together, while a main-thread ticker refreshes the workout clock and each
 * station's remaining time once a second. reset rebinds for another run, and release must be
 * called to leave the EventBus that the constructor joined.
 */
package app.workout.engine;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.game.DistractionActivityModel;
import app.game.FocusHomeBaseEngine;
import app.game.LevelEngine;
import app.game.RandomCornersMode;
import app.game.SequenceMode;
import app.game.ShuffleActivityModel;
import app.game.ShufflePodsMode;
import app.session.ActivityEntry;
import app.session.BaseActivity;
import events.PodDisconnectedEvent;
import events.WorkoutEvent;
import pod.bluetooth.AppHolder;
import pod.bluetooth.Attachable;
import pod.bluetooth.Pod;
import timers.Stopwatch;

/**
 * Runs a workout: one game activity per station, started, paused, resumed and stopped together,
 * with the workout clock and each station's state as live data.
 */
public abstract class WorkoutController {

    /** Told about the pods while waiting for the hit that starts a workout. */
    public interface WorkoutListener {
        void onPodHit();

        void onDisconnected();
    }

    /** What a station's host sees of the controller. */
    public interface EngineTimers {
        WorkoutModel getWorkoutModel();

        List<ActivityEntry> getEngines();

        void stop();
    }

    /** Told when every station has stopped. */
    public interface StopListener {
        void onAllStopped();
    }

    /** Lets the stations reach their controller's entries and stop listener. */
    public static final class Access {
        private Access() {
        }

        public static List<ActivityEntry> entries(EngineTimers controller) {
            return controller.getEngines();
        }

        /**
         * The cast holds for Session, which implements both interfaces; any other EngineTimers
         * passed here must also be a StopListener.
         */
        public static StopListener listener(EngineTimers controller) {
            return (StopListener) controller;
        }
    }

    public abstract WorkoutModel getWorkoutModel();

    public abstract void load();

    public abstract boolean validate();

    public abstract boolean isEngineComplete(int station);

    public abstract void attachListener(WorkoutListener listener);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void releaseAll();

    public abstract LiveData<Long> getTimerData();

    public abstract LiveData<Long> getRemainingData(int station);

    public abstract LiveData<EngineState> getStateData(int station);

    public abstract LiveData<Integer> getCyclesData(int station);

    /** The game activity that plays an engine type and variation. */
    public static BaseActivity createActivity(EngineType type, EngineVariation variation) {
        // Differs from SessionEngine.Factory: FOCUS splits on the HOME_BASE variation, ALL_AT_ONCE
        // and RANDOM get different activities, and only the type is passed on.
        switch (type) {
            case SEQUENCE:
                return variation == EngineVariation.LEVELS ? new LevelEngine(type) : new SequenceMode(type);
            case HOME_BASE:
                return new RandomCornersMode(type);
            case FOCUS:
                return variation == EngineVariation.HOME_BASE ? new FocusHomeBaseEngine(type) : new DistractionActivityModel(type);
            case ALL_AT_ONCE:
                return new ShuffleActivityModel(type);
            default:
                return new ShufflePodsMode(type);
        }
    }

    /** The controller of one workout session. */
    public static class Session extends WorkoutController implements EngineTimers, StopListener {
        public final WorkoutModel model;
        public final ActivityHost host;
        public final List<ActivityEntry> entries = new ArrayList<>();
        /**
         * Starts at 0 so observers see a value before the first tick.
         */
        private final MutableLiveData<Long> timerData = new MutableLiveData<>(0L);
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Stopwatch clock = new Stopwatch("WorkoutController");
        /**
         * The callback of the pending wait for a first hit and the hit callback given to the
         * manager; both are null when nothing is waiting.
         */
        private WorkoutListener waitingListener;
        private Attachable hitWaiter;
        /**
         * running tells the ticker to keep posting and lets pause and resume act. onAllStopped
         * clears it but leaves started set.
         */
        private boolean running;
        /** started and not stopped since */
        private boolean started;

        private final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                // Reposts itself a second later only while running, so clearing running ends the
                // loop after this tick.
                tick();
                if (running) handler.postDelayed(this, 1000);
            }
        };

        public Session(WorkoutModel model) {
            this.model = model;
            // The host holds this controller, and activities reach the host only through a weak
            // reference.
            this.host = new ActivityHost(this);
            // Registered once here and unregistered only in release.
            EventBus.getDefault().register(this);
        }

        @Override
        public WorkoutModel getWorkoutModel() {
            return model;
        }

        @Override
        public List<ActivityEntry> getEngines() {
            return entries;
        }

        /** Creates the stations' activities and gives them their pods; throws if it cannot. */
        @Override
        public void load() {
            // Rebuilds the entries from scratch. stepIndex keeps each activity tied to its
            // engine's position, which start and reset use to rebind it.
            entries.clear();
            for (int i = 0; i < model.getEngineCount(); i++) {
                SessionEngine engine = model.getEngine(i);
                BaseActivity activity = createActivity(engine.getEngineType(), engine.getEngineVariation());
                activity.stepIndex = i;
                activity.activityRef = new WeakReference<>(host);
                entries.add(new ActivityEntry(activity));
                bind(activity, engine);
            }
        }

        private void bind(BaseActivity activity, SessionEngine engine) {
            activity.bindSession(engine);
            // Bound and paused until start, with the cycle timer holding its full duration.
            activity.inForeground = false;
            activity.pauseCycle();
        }

        /** Every pod of every station is still connected. */
        @Override
        public boolean validate() {
            if (entries.isEmpty()) return false;
            // Stops at the first incomplete station; a station that never got pods counts as
            // incomplete.
            for (int i = 0; i < entries.size(); i++) {
                if (!isEngineComplete(i)) return false;
            }
            return true;
        }

        @Override
        public boolean isEngineComplete(int station) {
            // An index past the entries counts as incomplete rather than an error.
            if (station >= entries.size()) return false;
            BaseActivity activity = entries.get(station).activity;
            if (activity.podSet == null) return false;
            for (Pod pod : activity.podSet.getPods()) {
                if (pod.getConnectionState() != Pod.ConnectionState.READY) return false;
            }
            return true;
        }

        /** Waits for the first hit on a pod of the workout, once. */
        @Override
        public void attachListener(WorkoutListener listener) {
            // Only one wait runs at a time: any earlier waiter is withdrawn first.
            detachWaiter();
            waitingListener = listener;
            // Ignores hits on pods outside the workout and any hit after the wait ended. The
            // listener is copied before detaching because detachWaiter clears waitingListener.
            hitWaiter = (podHash, value) -> {
                if (waitingListener == null || !isWorkoutPod(podHash)) return;
                WorkoutListener l = waitingListener;
                detachWaiter();
                l.onPodHit();
            };
            // The waiter goes to the pod manager's activity handler as a message; detachWaiter
            // sends the same waiter with a different code and then forgets it.
            AppHolder.manager.activityHandler.obtainMessage(2, hitWaiter).sendToTarget();
        }

        private void detachWaiter() {
            if (hitWaiter != null) {
                AppHolder.manager.activityHandler.obtainMessage(1, hitWaiter).sendToTarget();
                hitWaiter = null;
            }
            waitingListener = null;
        }

        /**
         * Pods are matched by hash code, the key that podSet.contains takes.
         */
        private boolean isWorkoutPod(int podHash) {
            for (ActivityEntry entry : entries) {
                if (entry.activity.podSet != null && entry.activity.podSet.contains(podHash)) return true;
            }
            return false;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPodDisconnected(PodDisconnectedEvent event) {
            // Acts only while a wait is pending, and ends that wait, so a listener hears either
            // onPodHit or onDisconnected, once.
            if (waitingListener != null && isWorkoutPod(event.device.hashCode())) {
                WorkoutListener l = waitingListener;
                detachWaiter();
                l.onDisconnected();
            }
        }

        @Override
        public void start() {
            // Starting ends any pending first-hit wait.
            detachWaiter();
            running = true;
            started = true;
            // The workout clock restarts from zero on every start, not only the first.
            clock.reset();
            clock.start();
            for (ActivityEntry entry : entries) {
                BaseActivity activity = entry.activity;
                // A station stopped by stop() is bound again, as reset() does, so a kept controller can run again.
                if (activity.inForeground) { activity.finished = false; bind(activity, model.getEngine(activity.stepIndex)); }
                // Activities join the EventBus on start; the check avoids registering one twice
                // across repeated starts.
                if (!EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().register(activity);
                activity.restartCycle();
                activity.resumeCycle();
                entry.state.setValue(EngineState.RUNNING);
            }
            timerData.setValue(0L);
            // Removing before posting keeps a single ticker even if start runs while one is
            // pending.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
            EventBus.getDefault().post(WorkoutEvent.of(0));
        }

        @Override
        public void pause() {
            // Does nothing when not running. pause itself leaves running set, so resume still
            // works afterwards.
            if (!running) return;
            clock.pause();
            for (ActivityEntry entry : entries) {
                if (!entry.activity.finished) entry.activity.pauseCycle();
            }
            handler.removeCallbacks(ticker);
            EventBus.getDefault().post(WorkoutEvent.of(1));
        }

        @Override
        public void resume() {
            if (!running) return;
            clock.start();
            for (ActivityEntry entry : entries) {
                if (!entry.activity.finished) entry.activity.resumeCycle();
            }
            handler.removeCallbacks(ticker);
            handler.post(ticker);
            EventBus.getDefault().post(WorkoutEvent.of(2));
        }

        @Override
        public void stop() {
            // started is captured and cleared first, so only the first stop after a start posts
            // the stop event; repeated or early stops stay quiet.
            boolean wasStarted = started;
            started = false;
            running = false;
            clock.pause();
            handler.removeCallbacks(ticker);
            // The final tick runs after the clock pauses, so the last published time and remaining
            // values are the stopped ones.
            tick();
            for (ActivityEntry entry : entries) {
                // Every activity is stopped, including finished ones.
                entry.activity.stop(false);
                entry.state.setValue(EngineState.STOPPED);
            }
            if (wasStarted) EventBus.getDefault().post(WorkoutEvent.of(3));
        }

        @Override
        public void onAllStopped() {
            // Runs when the stations end on their own. It freezes the clock and publishes a last
            // tick, but leaves the activities, the states and started as they are, so a later stop
            // still posts its event.
            running = false;
            clock.pause();
            handler.removeCallbacks(ticker);
            tick();
        }

        /** Binds every station again for a new run. */
        @Override
        public void reset() {
            // reset always stops first, then clears finished and binds each activity to the engine
            // at its stepIndex, leaving them paused as after load.
            stop();
            for (ActivityEntry entry : entries) {
                entry.activity.finished = false;
                bind(entry.activity, model.getEngine(entry.activity.stepIndex));
            }
            timerData.setValue(0L);
        }

        @Override
        public void release() {
            detachWaiter();
            stop();
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }

        @Override
        public void releaseAll() {
            release();
            // Once the entries are cleared, the per-station getters return null and validate
            // returns false until load runs again.
            entries.clear();
        }

        private void tick() {
            timerData.setValue(clock.elapsed());
            for (ActivityEntry entry : entries) {
                BaseActivity activity = entry.activity;
                long played = activity.logger.elapsed();
                SessionEngine engine = activity.session;
                // Timed stations count down and the rest count up. With a 60000 ms duration, 45000
                // played shows 15000 and 70000 played shows 0. While recoveryPending is set, a
                // timed station shows played time instead.
                if (engine != null && engine.getUnit().isTimed() && !activity.recoveryPending) {
                    entry.remaining.setValue(Math.max(0L, engine.getUnit().getDuration() - played));
                } else {
                    entry.remaining.setValue(played);
                }
            }
        }

        @Override
        public LiveData<Long> getTimerData() {
            return timerData;
        }

        @Override
        public LiveData<Long> getRemainingData(int station) {
            // A station out of range gives null rather than throwing.
            return station < entries.size() ? entries.get(station).remaining : null;
        }

        @Override
        public LiveData<EngineState> getStateData(int station) {
            return station < entries.size() ? entries.get(station).state : null;
        }

        @Override
        public LiveData<Integer> getCyclesData(int station) {
            return station < entries.size() ? entries.get(station).activity.cycleCounter : null;
        }
    }
}
