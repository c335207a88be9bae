/*
 * Fluent setter contract for the level test summary, implemented by LevelTestSummaryModel. For
 * each int setter, the parameter name is the ScoreSummaryModel2 field that the implementation
 * writes. Every method returns the builder, so calls chain.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface LevelTestSummaryModelBuilder {
  LevelTestSummaryModelBuilder setScoreLabelRes(int lastHits);

  LevelTestSummaryModelBuilder setScoreBottomValue(int bestHits);

  LevelTestSummaryModelBuilder setPersonalBestShuttle(int currentHits);

  LevelTestSummaryModelBuilder setLastTimeLevel(int bestMisses);

  LevelTestSummaryModelBuilder setLastTimeShuttle(int currentMisses);

  LevelTestSummaryModelBuilder setPersonalBestLevel(int score);

  LevelTestSummaryModelBuilder id(Number... value);

  LevelTestSummaryModelBuilder setScoreTopValue(int lastMisses);

  LevelTestSummaryModelBuilder setGuestPlayer(boolean guestPlayer);
}
