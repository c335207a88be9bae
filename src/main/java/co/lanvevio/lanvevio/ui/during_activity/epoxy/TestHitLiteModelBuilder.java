/*
 * Fluent setter contract for a lighter hit row: hit index, last time, personal best, guest flag
 * and id, each returning the builder.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface TestHitLiteModelBuilder {
  TestHitLiteModelBuilder hitIndex(Integer firstHit);

  TestHitLiteModelBuilder id(Number... number);

  TestHitLiteModelBuilder lastTimeValue(Long lastTime);

  TestHitLiteModelBuilder isGuestPlayer(boolean isGuest);

  TestHitLiteModelBuilder personalBestValue(long personalBest);
}
