/*
 * Flag holder whose isEnabled returns true on every call.
 */
package co.lanvevio.lanvevio.ui.score_history;

public abstract class ScoreFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
