/*
 * Fluent setter contract for the per-player stats model: ten int values, three boolean show flags,
 * and ids through withValues. Each setter returns the builder for chaining, and
 * GameScorePlayerEpoxyModel implements them all with its own return type.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface GameScorePlayerModelBuilder {
    GameScorePlayerModelBuilder setLightsOut(int lightsOut);

    GameScorePlayerModelBuilder setStrikeOuts(int strikeOuts);

    GameScorePlayerModelBuilder setTotalLightsOut(int totalLightsOut);

    GameScorePlayerModelBuilder setStrikes(int strikes);

    GameScorePlayerModelBuilder setAverageRepTimeMs(int averageRepTimeMs);

    GameScorePlayerModelBuilder setAverageReactionTimeMs(int averageReactionTimeMs);

    GameScorePlayerModelBuilder setTotalHits(int totalHits);

    GameScorePlayerModelBuilder setTimeoutMisses(int timeoutMisses);

    GameScorePlayerModelBuilder setTotalReps(int totalReps);

    GameScorePlayerModelBuilder setReps(int reps);

    GameScorePlayerModelBuilder setShowMissHits(boolean showMissHits);

    GameScorePlayerModelBuilder setShowAverageRepTime(boolean showAverageRepTime);

    GameScorePlayerModelBuilder setShowReactionTime(boolean showReactionTime);

    /**
     * The model passes these numbers to its base id(Number...) overload, which derives one id from
     * them.
     */
    GameScorePlayerModelBuilder withValues(Number... data);
}
