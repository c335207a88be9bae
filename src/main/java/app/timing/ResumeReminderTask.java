/*
 * Runnable that warns before a background cycle resume. When its ActivityTimeoutState is active
 * and the activity is active, waiting on recovery and not in the foreground, it posts the
 * ACTIVITY_WILL_RESUME_CYCLE_IN_3_SEC event with session and step index. It reads the activity
 * through the state's callback, which must be a RecoveryCallback.
 */
package app.timing;

import events.ActivityEvent;
import events.ActivityEvent.ActivityEventType;
import app.session.BaseActivity;
import app.session.RecoveryCallback;
import org.greenrobot.eventbus.EventBus;

public final class ResumeReminderTask implements Runnable {

    public final ActivityTimeoutState timeoutState;

    public ResumeReminderTask(ActivityTimeoutState timeoutState) {
        this.timeoutState = timeoutState;
    }

    @Override
    public final void run() {
        if (timeoutState.active.get()) {
            RecoveryCallback activityContext = (RecoveryCallback) timeoutState.callback;

            BaseActivity activity = activityContext.activity;
            // If the activity has come back to the foreground, or recovery is no longer pending,
            // no warning is posted.
            if (activity.active && activity.recoveryPending && !activity.inForeground) {
                EventBus.getDefault().post(ActivityEvent.builder
                        .withType(ActivityEventType.ACTIVITY_WILL_RESUME_CYCLE_IN_3_SEC)
                        .withSession(activityContext.activity.session)
                        .withIndex(activityContext.activity.stepIndex));
            }
        }
    }
}
