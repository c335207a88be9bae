/*
 * Static setter that stores the given HapticManager in a FiltersFragment's hapticManager field
 * during injection.
 */
package co.lanvevio.lanvevio.ui.filters;

public abstract class FiltersFragmentMembersInjector {
  public static void injectHapticManager(FiltersFragment filtersFragment, membership.HapticManager hapticManager) {
    filtersFragment.hapticManager = hapticManager;
  }
}
