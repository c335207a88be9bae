/*
 * Injection contract that fills the dependencies of a SaveActivityFiltersFragment.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters;

public interface SaveFiltersEntryPoint {
  void inject(SaveActivityFiltersFragment fragment);
}
