/*
 * Builds one SmallAnalyticsHomeModel per workout summary and routes each model's click and
 * score-click callbacks to the shared ScoreHistoryListener. The public fields are read only while
 * buildModels runs, so callers set them before requesting a model build.
 */
package co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor

import app.activity.WorkoutSummary
import co.lanvevio.lanvevio.ui.main.fragment.SmallAnalyticsHomeModel
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryListener
import com.airbnb.epoxy.EpoxyController

class WorkoutsController : EpoxyController() {

    var teamIds: List<String> = emptyList()

    var hasBenchmark = false

    var workoutClickListener: ScoreHistoryListener? = null

    var workouts: List<WorkoutSummary>? = null

    override fun buildModels() {

        // A null list builds no models, and reversed() shows the last summary in workouts first.
        workouts?.reversed()?.let {

            for (workout in it) {

                // Equal summaries share a hashCode and so share a model id. The benchmark flag
                // needs hasBenchmark, a valid workout, and isPlayedByTeamsOnly(teamIds) to be
                // false.
                add(
                    SmallAnalyticsHomeModel().id(workout.hashCode())
                        .workoutData(workout)
                        .hasBenchmark(hasBenchmark && workout.isValid() && !workout.isPlayedByTeamsOnly(teamIds))
                        .workoutListener { _ -> workoutClickListener?.onWorkoutClick(workout) }
                        .scoreClickCallback { _ -> workoutClickListener?.onWorkoutSelected(workout) }
                )

            }
        }
    }

}
