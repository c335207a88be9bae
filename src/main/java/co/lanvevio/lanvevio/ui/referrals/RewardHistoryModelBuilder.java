/*
 * Chained setters for a reward row: ids through withValues, the BPReferralLog, and a raw Function1
 * copy listener. RewardsItemModel implements it.
 */
package co.lanvevio.lanvevio.ui.referrals;

import kotlin.jvm.functions.Function1;

import com.lanvevio.blazepodnetwork.model.BPReferralLog;

public interface RewardHistoryModelBuilder {
    RewardHistoryModelBuilder withValues(Number... data);

    RewardHistoryModelBuilder setLog(BPReferralLog log);

    RewardHistoryModelBuilder setOnCopyListener(Function1 onCopyListener);
}
