/*
 * View contract to show a count, show a titled message, and retry.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface AnalyticsView {

    void showCount(int count);

    void showMessage(String title);

    void onRetry();
}
