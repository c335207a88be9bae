/*
 * isEnabled takes no input and returns true on every call.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
