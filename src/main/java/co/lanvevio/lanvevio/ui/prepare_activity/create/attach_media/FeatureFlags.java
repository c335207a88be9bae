/*
 * Reports a single flag; isEnabled always returns true.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
