/*
 * Callback through which the component injects a PodSettingsActivity's dependencies.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

public interface ActivityInjector {
    void injectActivity(PodSettingsActivity podSettingsActivity);
}
