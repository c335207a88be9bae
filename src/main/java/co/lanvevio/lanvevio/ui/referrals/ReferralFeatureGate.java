/*
 * Gate whose isEnabled returns true on every call.
 */
package co.lanvevio.lanvevio.ui.referrals;

public abstract class ReferralFeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
