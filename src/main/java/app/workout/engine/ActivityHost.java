/*
 * Handles a finished item in a workout. It first reports that item's elapsed time to analytics.
 * Once every engine's activity is finished, it stops the controller and posts a workout event.
 */
package app.workout.engine;

import app.session.ActivityTimerListener;
import app.session.ActivityTimerState;
import analytics.AnalyticsTracker;
import events.WorkoutEvent;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import app.session.ActivityEntry;

public final class ActivityHost implements ActivityTimerListener {
   public int index;
   /** counts stations warned in their last cycle, see BaseActivity.onWarningTimeout */
   public int endingCount;
   public final WorkoutController.EngineTimers controller;

   public ActivityHost( WorkoutController.EngineTimers controller) {
      this.controller = controller;
   }

   @Override
   public final void onItemFinished( int position ) {
      AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (tracker != null) {
         // Elapsed time is divided by 1000 and truncated, so 2500 becomes 2. Reporting is skipped
         // when no tracker instance exists.
         tracker.track(controller.getWorkoutModel().describe(position),(int)((controller.getEngines().get( position )).activity.logger.elapsed()/1000));
      }
      // Any activity still unfinished ends the call here, so only the last item to finish stops
      // the workout.
      for (ActivityEntry engine : controller.getEngines()) {
         if (!engine.activity.finished) {
            return;
         }
      }

      controller.stop();
      // Posted only after stop(). It carries the workout model and the position of the item that
      // finished last.
      EventBus.getDefault().post( WorkoutEvent.of(4).withChoice(controller.getWorkoutModel()).withIndex(position) );
   }
}
