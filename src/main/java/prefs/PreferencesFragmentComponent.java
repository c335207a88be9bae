/*
 * Lets the dependency component fill a PreferencesFragment's injected fields.
 */
package prefs;

import co.lanvevio.lanvevio.ui.preferences.PreferencesFragment;

/** The component's injector for PreferencesFragment. */
public interface PreferencesFragmentComponent {
    void injectFragment(PreferencesFragment target);
}
