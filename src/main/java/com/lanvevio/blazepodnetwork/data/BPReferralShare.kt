/*
 * Carries a referral link and code to share, a flag for showing a PayPal popup, and an optional
 * PayPal email.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPReferralShare(
    val link: String,
    val code: String,
    @SerializedName("show_paypal_popup")
    val showPaypal: Boolean,
    @SerializedName("paypal_email")
    val paypalEmail: String?,
)
