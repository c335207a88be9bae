/*
 * Lets the dependency component fill a UserPreferencesActivity's injected fields.
 */
package prefs;

import co.lanvevio.lanvevio.ui.preferences.UserPreferencesActivity;

/** The component's injector for UserPreferencesActivity. */
public interface PreferencesActivityComponent {
    void inject(UserPreferencesActivity target);
}
