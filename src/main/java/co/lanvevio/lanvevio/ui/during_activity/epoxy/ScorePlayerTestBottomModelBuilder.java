/*
 * Fluent setter contract implemented by ScorePlayerTestBottomModel; each method returns the
 * builder so a row is described in one chain. Parameter names give the stored meaning behind each
 * position-based name, such as leftValue for strikes hit.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface ScorePlayerTestBottomModelBuilder {
  ScorePlayerTestBottomModelBuilder leftValue(int strikesHit);

  ScorePlayerTestBottomModelBuilder centerLabelRes(int scoreValue);

  ScorePlayerTestBottomModelBuilder displayCenterTile(boolean showStreak);

  ScorePlayerTestBottomModelBuilder id(Number... number);

  ScorePlayerTestBottomModelBuilder totalMissedHitsAllowed(int strikeMax);

  ScorePlayerTestBottomModelBuilder centerValue(int streak);

  ScorePlayerTestBottomModelBuilder rightValue(String labelText);

  ScorePlayerTestBottomModelBuilder leftLabelRes(int bestScore);

  ScorePlayerTestBottomModelBuilder rightLabelRes(int rawScore);
}
