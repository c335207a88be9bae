/*
 * Reports a feature as on, since isEnabled always returns true.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

public abstract class FeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
