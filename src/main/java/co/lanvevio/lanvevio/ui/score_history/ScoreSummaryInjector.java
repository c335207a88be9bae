/*
 * Injection entry point for a ScoreSummaryFragment instance.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface ScoreSummaryInjector {
    void inject(ScoreSummaryFragment fragment);
}
