package app.timing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import app.helpers.TimeoutHelper;

/**
 * Shared state for one activity's recovery timeout; both tasks hold this instance and post on its
 * handler.
 */
public final class ActivityTimeoutState {

    /**
     * Atomic because the tasks read it when they run while other code may clear it.
     */
    public final AtomicBoolean active = new AtomicBoolean(false);

    public int pendingCount;
    public Binding pendingRequest;
    public int requestCount;
    public final String TAG = "BaseActivity";
    public boolean cycleFlag = false;
    public final ResumeReminderTask reminderTask = new ResumeReminderTask(this);
    public final ResumeRecoveryTask recoveryTask = new ResumeRecoveryTask(this);
    public final Handler handler;
    public final TimeoutHelper timeoutHelper;

    public ActivityTimeoutState(Looper looper) {
        // Tasks run on the given looper's thread.
        this.handler = new Handler(looper);
        this.timeoutHelper = new TimeoutHelper("TimeoutHelper of BaseActivity");
    }
}
