/*
 * Injection entry point for an AnalyticsFragment; HiltScoreHistoryFragment calls it once.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface AnalyticsDayInjector {
    void inject(AnalyticsFragment fragment);
}
