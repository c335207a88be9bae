/*
 * Feature switch that reports enabled in every case, with nothing configurable.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists;

public abstract class Flags {
    public static boolean isEnabled() {
        return true;
    }
}
