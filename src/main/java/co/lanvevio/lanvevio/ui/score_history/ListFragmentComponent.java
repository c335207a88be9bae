/*
 * Declares one member-injection method; the implementing component supplies what the list fragment
 * needs.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryListFragment;

/**
 * The injector that InjectableListFragment casts its component to: fills the @Inject fields of a
 * ScoreHistoryListFragment.
 */
public interface ListFragmentComponent {
  void inject(ScoreHistoryListFragment scoreHistoryListFragment);
}
