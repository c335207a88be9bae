/*
 * Declares one member-injection method; the implementing component supplies what the second score
 * history fragment needs.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryFragment2;

/**
 * The injector that InjectableSupportFragment casts its component to: fills the @Inject fields of a
 * ScoreHistoryFragment2.
 */
public interface SupportFragmentComponent {
  void inject(ScoreHistoryFragment2 scoreHistoryFragment2);
}
