/*
 * Static helper that stores a HapticManager in a SeeAllFragment's hapticManager field, replacing
 * any previous value.
 */
package co.lanvevio.lanvevio.ui.see_all;

import membership.HapticManager;

public abstract class SeeAllFragmentMembersInjector {
  public static void injectHapticManager(SeeAllFragment instance, HapticManager hapticManager) {
    instance.hapticManager = hapticManager;
  }
}
