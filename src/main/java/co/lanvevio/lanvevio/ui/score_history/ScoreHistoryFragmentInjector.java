/*
 * Injection entry point for a ScoreHistoryFragment instance.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface ScoreHistoryFragmentInjector {
    void inject(ScoreHistoryFragment fragment);
}
