/*
 * Referral states that Gson maps to the lowercase JSON names redeemed, expired and active.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

@DataHashUtil
public enum BPReferralStatus {
    @SerializedName("redeemed")
    REDEEMED,
    @SerializedName("expired")
    EXPIRED,
    @SerializedName("active")
    ACTIVE
}
