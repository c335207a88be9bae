/*
 * Assigns a HapticManager directly into an ActivityDetailsActivity field, outside any constructor.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import membership.HapticManager;

public abstract class ActivityDetailsFieldSetter {
  public static void injectActivityField(ActivityDetailsActivity view, HapticManager hapticManager) {
    view.hapticManager = hapticManager;
  }
}
