/*
 * Single callback that receives a code string through onCodeChanged.
 */
package co.lanvevio.lanvevio.ui.referrals;

public interface RewardsListener {
    void onCodeChanged(String code);
}
