/*
 * Holds one static check, isEnabled, which always returns true.
 */
package co.lanvevio.lanvevio.ui.pod_settings;

public abstract class FeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
