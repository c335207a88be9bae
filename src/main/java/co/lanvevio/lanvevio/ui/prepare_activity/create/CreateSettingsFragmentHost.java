/*
 * Component contract that CreateSettingsFragmentBase uses to inject an
 * ActivitySettingsPageFragment.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

public interface CreateSettingsFragmentHost {
    void injectSettings(ActivitySettingsPageFragment activitySettingsPageFragment);
}
