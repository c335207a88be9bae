/*
 * Injection entry point for a ScoreHistoryActivity instance.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface ScoreHistoryActivityInjector {
    void inject(ScoreHistoryActivity activity);
}
