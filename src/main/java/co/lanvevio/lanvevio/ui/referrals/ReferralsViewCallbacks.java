/*
 * Single callback that hands a ReferralDetailFragment to openDetail.
 */
package co.lanvevio.lanvevio.ui.referrals;

public interface ReferralsViewCallbacks {
    void openDetail(ReferralDetailFragment fragment);
}
