/*
 * Injection entry point for an AnalyticsInsideListsActivity instance.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface AnalyticsInsideListsInjector {
    void inject(AnalyticsInsideListsActivity app);
}
