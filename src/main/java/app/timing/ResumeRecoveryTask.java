/*
 * Runnable that ends the background recovery wait by resuming the activity's cycle. It does
 * nothing unless its ActivityTimeoutState is still active. It first cancels the activity's
 * recoveryTimer tasks and stops that timer's stopwatch. Then, if the activity still qualifies, it
 * resets the logger, resumes the cycle, marks the current step RUNNING and posts a resumed-cycle
 * event on the default EventBus.
 */
package app.timing;

import events.ActivityEvent;
import events.ActivityEvent.ActivityEventType;
import app.session.ActivityTimerListener;
import app.session.BaseActivity;
import app.session.RecoveryCallback;
import app.workout.engine.ActivityHost;
import app.workout.engine.EngineState;
import app.workout.engine.WorkoutController;
import org.greenrobot.eventbus.EventBus;

public final class ResumeRecoveryTask implements Runnable {

    public final ActivityTimeoutState timeoutState;

    public ResumeRecoveryTask(ActivityTimeoutState timeoutState) {
        this.timeoutState = timeoutState;
    }

    @Override
    public final void run() {
        if (timeoutState.active.get()) {
            // The state's callback must be a RecoveryCallback, or this cast throws
            // ClassCastException.
            RecoveryCallback activityContext = (RecoveryCallback) timeoutState.callback;

            // Stop the activity's own timeout state before resuming the cycle.
            if (activityContext.activity.recoveryTimer.active.get()) {
                ActivityTimeoutState recoveryTimer = activityContext.activity.recoveryTimer;
                recoveryTimer.handler.removeCallbacks(recoveryTimer.preEndTask);
                recoveryTimer.handler.removeCallbacks(recoveryTimer.endTask);
                recoveryTimer.active.set(false);
                recoveryTimer.stopwatch.stop();
            }

            BaseActivity activity = activityContext.activity;
            // This is the same gate ResumeReminderTask uses: active, recovery pending and not in
            // the foreground. So a resume only happens under the conditions that allowed the
            // reminder.
            if (activity.active && activity.recoveryPending && !activity.inForeground) {
                activity.logger.reset();
                activityContext.activity.resumeCycle();

                if (activityContext.activity.getActivity() != null) {
                    ActivityTimerListener reference = activityContext.activity.getActivity();
                    int stepIndex = activityContext.activity.stepIndex;
                    ActivityHost host = (ActivityHost) reference;
                    // The bounds check skips the state update when stepIndex is past the list. For
                    // example, with 3 entries, stepIndex 3 changes nothing.
                    if (stepIndex < WorkoutController.Access.entries(host.controller).size()) {
                        WorkoutController.Access.entries(host.controller).get(stepIndex).state
                                .setValue(EngineState.RUNNING);
                    }
                }

                // Unlike the reminder event, this event also carries the repeat count.
                EventBus.getDefault().post(ActivityEvent.builder
                        .withType(ActivityEventType.ACTIVITY_RESUMED_CYCLE_RECOVERY)
                        .withSession(activityContext.activity.session)
                        .withIndex(activityContext.activity.stepIndex)
                        .withRepeat(activityContext.activity.repeatCount));
            }
        }
    }
}
