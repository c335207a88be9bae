package app.timing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import timers.Stopwatch;

/**
 * Shared state for one activity's recovery timeout; both tasks hold this instance and post on its
 * handler.
 */
public final class ActivityTimeoutState {

    /**
     * Atomic because the tasks read it when they run while other code may clear it.
     */
    public final AtomicBoolean active = new AtomicBoolean(false);

    /** delay of the pre-end task: it fires this long after recovery starts */
    public int preEndDelay;
    public Binding callback;
    /** delay of the end task */
    public int endDelay;
    public final String TAG = "BaseActivity";
    public boolean cycleFlag = false;
    public final ResumeReminderTask preEndTask = new ResumeReminderTask(this);
    public final ResumeRecoveryTask endTask = new ResumeRecoveryTask(this);
    public final Handler handler;
    public final Stopwatch stopwatch;

    public ActivityTimeoutState(Looper looper) {
        // Tasks run on the given looper's thread.
        this.handler = new Handler(looper);
        this.stopwatch = new Stopwatch("TimeoutHelper of BaseActivity");
    }
}
