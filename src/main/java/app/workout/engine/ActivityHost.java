package app.workout.engine;

import app.session.ActivityTimerListener;
import app.session.ActivityTimerState;
import analytics.AnalyticsTracker;
import event.WorkoutEvent;
import java.util.List;
import bus.EventDispatcher;

public final class ActivityHost implements ActivityTimerListener {
   public int index;
   public final WorkoutController.EngineTimers host;

   public ActivityHost( WorkoutController.EngineTimers host) {
      this.host = host;
   }

   @Override
   public final void onItemFinished( int position ) {
      // Tracking is skipped when there is no tracker instance.
      AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (tracker != null) {
         // Reports the finished item with its timer's elapsed value divided by 1000 and truncated.
         tracker.track(host.getWorkoutModel().describe(position),(int)(((ActivityTimerState)host.getEngines().get( position )).activity.timer.elapsed()/1000));
      }
      // Returns early until every engine's activity is finished. Only the last one to finish stops
      // the host and posts the event.
      for (ActivityTimerState engine : (List<ActivityTimerState>)host.getEngines()) {
         if (!engine.activity.finished) {
            return;
         }
      }

      host.stop();
      EventDispatcher.getDefault().post( WorkoutEvent.of(4).withChoice(host.getWorkoutModel()) );
   }
}
