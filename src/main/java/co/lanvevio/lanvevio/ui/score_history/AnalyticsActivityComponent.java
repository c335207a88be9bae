/*
 * Declares a single inject method, so a component that implements it can inject this one activity
 * type and nothing else.
 */
package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.ui.score_history.AnalyticsInsideListsActivity;

/**
 * The injector that InjectableAnalyticsActivity casts its component to: fills the @Inject fields of a
 * AnalyticsInsideListsActivity.
 */
public interface AnalyticsActivityComponent {
  void inject(AnalyticsInsideListsActivity analyticsInsideListsActivity);
}
