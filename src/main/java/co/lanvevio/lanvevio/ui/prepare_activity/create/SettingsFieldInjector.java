/*
 * Writes the given HapticManager into the settings fragment's hapticManager field, replacing any
 * earlier value; a null argument is stored as given.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

import membership.HapticManager;

public abstract class SettingsFieldInjector {
    public static void injectSettingsField(ActivitySettingsPageFragment activitySettingsPageFragment, HapticManager hapticManager) {
        activitySettingsPageFragment.hapticManager = hapticManager;
    }
}
