/*
 * Always reports the feature as enabled; isEnabled keeps no state.
 */
package co.lanvevio.lanvevio.ui.manage_players;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
