/*
 * Declares one member-injection method; the implementing component supplies what the statistics
 * fragment needs.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryFragment;

/**
 * The injector that InjectableStatsFragment casts its component to: fills the @Inject fields of a
 * ScoreHistoryFragment.
 */
public interface StatsFragmentComponent {
  void inject(ScoreHistoryFragment scoreHistoryFragment);
}
