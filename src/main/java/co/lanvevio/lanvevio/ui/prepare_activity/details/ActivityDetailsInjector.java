/*
 * Injection contract that fills the dependencies of an ActivityDetailsActivity.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

public interface ActivityDetailsInjector {
  void inject(ActivityDetailsActivity activity);
}
