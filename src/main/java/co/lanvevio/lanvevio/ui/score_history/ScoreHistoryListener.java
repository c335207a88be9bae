package co.lanvevio.lanvevio.ui.score_history;

import app.activity.WorkoutSummary;

public interface ScoreHistoryListener {
    /**
     * Selection and a click each carry the workout concerned.
     */
    void onWorkoutSelected(WorkoutSummary selected);

    void onWorkoutClick(WorkoutSummary workout);
}
