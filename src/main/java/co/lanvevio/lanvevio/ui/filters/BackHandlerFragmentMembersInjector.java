/*
 * Static setter that stores the supplied HapticManager in a BackHandlerFragment's hapticManager
 * field during member injection.
 */
package co.lanvevio.lanvevio.ui.filters;

public abstract class BackHandlerFragmentMembersInjector {
  public static void injectHapticManager(BackHandlerFragment backHandlerFragment, membership.HapticManager hapticManager) {
    backHandlerFragment.hapticManager = hapticManager;
  }
}
