/*
 * Injection entry point for a ScoreHistoryListFragment instance.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface GameScoreDetailInjector {
    void inject(ScoreHistoryListFragment mainMenuFragment);
}
