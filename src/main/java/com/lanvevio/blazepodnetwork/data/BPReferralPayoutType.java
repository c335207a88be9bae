/*
 * Two payout methods, PAYPAL and CODE, as plain constants.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

@DataHashUtil
public enum BPReferralPayoutType {
    PAYPAL,
    CODE
}
