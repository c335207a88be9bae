/*
 * Referral kinds whose Gson JSON forms are the lowercase paypal, reward and code.
 */
package com.lanvevio.blazepodnetwork.data;

import com.lanvevio.blazepodnetwork.utils.DataHashUtil;

import com.google.gson.annotations.SerializedName;

@DataHashUtil
public enum BPReferralType {
    @SerializedName("paypal")
    PAYPAL,
    @SerializedName("reward")
    REWARD,
    @SerializedName("code")
    CODE;
}
