/*
 * Single callback that receives a ReferralRewardsDialogFragment on a reward click.
 */
package co.lanvevio.lanvevio.ui.referrals;

public interface RewardClickListener {

    void onRewardClick(ReferralRewardsDialogFragment dialog);
}
