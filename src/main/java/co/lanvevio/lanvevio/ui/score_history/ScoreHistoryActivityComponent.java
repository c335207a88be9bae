/*
 * Declares one member-injection method; the implementing component supplies what the score history
 * activity needs.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryActivity;

/**
 * The injector that InjectableScoreHistoryActivity casts its component to: fills the @Inject fields of a
 * ScoreHistoryActivity.
 */
public interface ScoreHistoryActivityComponent {
  void inject(ScoreHistoryActivity scoreHistoryActivity);
}
