/*
 * Callback through which the component injects a PodSettingsFragment's dependencies.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

public interface FragmentInjector {
    void injectFragment(PodSettingsFragment podSettingsFragment);
}
