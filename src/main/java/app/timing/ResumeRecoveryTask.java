package app.timing;

import app.events.ActivityEvent;
import app.events.ActivityEvent.ActivityEventType;
import app.session.ActivityReference;
import app.session.BaseActivity;
import app.session.RecoveryCallback;
import app.workout.engine.ActivityHost;
import app.workout.engine.EngineState;
import app.workout.engine.WorkoutController;
import te.c_2;

/**
 * Runs when the recovery timeout expires and resumes the cycle of a backgrounded activity.
 */
public final class ResumeRecoveryTask implements Runnable {

    public final ActivityTimeoutState timeoutState;

    public ResumeRecoveryTask(ActivityTimeoutState timeoutState) {
        this.timeoutState = timeoutState;
    }

    @Override
    public final void run() {
        // A cleared active flag means the timeout was cancelled, so a late run does nothing.
        if (timeoutState.active.get()) {
            RecoveryCallback activityContext = (RecoveryCallback) timeoutState.pendingRequest;

            // Stop the activity's own timeout state before resuming the cycle.
            if (activityContext.activity.recoveryTimer.active.get()) {
                ActivityTimeoutState recoveryTimer = activityContext.activity.recoveryTimer;
                recoveryTimer.handler.removeCallbacks(recoveryTimer.reminderTask);
                recoveryTimer.handler.removeCallbacks(recoveryTimer.recoveryTask);
                recoveryTimer.active.set(false);
                recoveryTimer.timeoutHelper.stop();
            }

            BaseActivity activity = activityContext.activity;
            // Same condition as the reminder, so the resume event follows only if the warning was
            // eligible.
            if (activity.active && activity.recoveryPending && !activity.inForeground) {
                // The log is cleared before resumeCycle, so the resumed cycle starts with an empty
                // log.
                activity.log.clear();
                activityContext.activity.resumeCycle();

                if (activityContext.activity.getActivity() != null) {
                    ActivityReference reference = activityContext.activity.getActivity();
                    int stepIndex = activityContext.activity.stepIndex;
                    ActivityHost host = (ActivityHost) reference;
                    // The bounds check keeps a stale step index from throwing when the controller
                    // has fewer entries.
                    if (stepIndex < WorkoutController.Lookup.entries(host.controller).size()) {
                        WorkoutController.Lookup.entries(host.controller).get(stepIndex).engine
                                .setState(EngineState.RUNNING);
                    }
                }

                c_2.c().l(ActivityEvent.FACTORY
                        .create(ActivityEventType.ACTIVITY_RESUMED_CYCLE_RECOVERY)
                        .withSession(activityContext.activity.session)
                        .withStepIndex(activityContext.activity.stepIndex)
                        .withRepeatCount(activityContext.activity.repeatCount));
            }
        }
    }
}
