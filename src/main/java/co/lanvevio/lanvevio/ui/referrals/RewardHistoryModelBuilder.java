package co.lanvevio.lanvevio.ui.referrals;

import Qc.l_2;

import com.lanvevio.blazepodnetwork.model.BPReferralLog;

public interface RewardHistoryModelBuilder {
    /**
     * Each method returns the builder for chaining.
     */
    RewardHistoryModelBuilder withValues(Number... data);

    RewardHistoryModelBuilder setLog(BPReferralLog log);

    RewardHistoryModelBuilder setOnCopyListener(l_2 onCopyListener);
}
