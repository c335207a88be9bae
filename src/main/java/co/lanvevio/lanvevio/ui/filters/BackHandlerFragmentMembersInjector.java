package co.lanvevio.lanvevio.ui.filters;

public abstract class BackHandlerFragmentMembersInjector {
  /**
   * Assigns the field directly, so hapticManager must stay visible to this package.
   */
  public static void injectHapticManager(BackHandlerFragment backHandlerFragment, N3.a_2 hapticManager) {
    backHandlerFragment.hapticManager = hapticManager;
  }
}
