/*
 * Chainable setters for a ScorePlayerModel, covering hit, light and rep counts, timing values, an
 * ActivityLengthType and the show flags. Each returns the builder. The implementing setters call
 * onMutation, so all calls come before the model is added to a controller.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import activity.ActivityLengthType;

public interface ScorePlayerModelBuilder {
    ScorePlayerModelBuilder setHits(int hits);

    ScorePlayerModelBuilder setTotalHits(int totalHits);

    ScorePlayerModelBuilder setTimeoutMisses(int timeoutMisses);

    ScorePlayerModelBuilder setLightsOut(int lightsOut);

    ScorePlayerModelBuilder setTotalLightsOut(int totalLightsOut);

    ScorePlayerModelBuilder setTotalReps(int totalReps);

    ScorePlayerModelBuilder setActivityLengthType(ActivityLengthType activityLengthType);

    ScorePlayerModelBuilder setShowReactionTime(boolean showReactionTime);

    /**
     * Several numbers are combined into one model id.
     */
    ScorePlayerModelBuilder setIds(Number... ids);

    ScorePlayerModelBuilder setReps(int reps);

    ScorePlayerModelBuilder setShowMissHits(boolean showMissHits);

    ScorePlayerModelBuilder setShowReps(boolean showReps);

    ScorePlayerModelBuilder setShowAverageRepTime(boolean showAverageRepTime);

    ScorePlayerModelBuilder setAverageRepTimeMs(int averageRepTimeMs);

    ScorePlayerModelBuilder setAverageReactionTimeMs(int averageReactionTimeMs);

    ScorePlayerModelBuilder setShowTitleGraph(boolean showTitleGraph);
}
