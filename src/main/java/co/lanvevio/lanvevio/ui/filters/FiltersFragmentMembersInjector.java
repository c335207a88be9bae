package co.lanvevio.lanvevio.ui.filters;

public abstract class FiltersFragmentMembersInjector {
  /**
   * Writes the field directly, so it must stay non-private and visible to this package.
   */
  public static void injectHapticManager(FiltersFragment filtersFragment, N3.a_2 hapticManager) {
    filtersFragment.hapticManager = hapticManager;
  }
}
