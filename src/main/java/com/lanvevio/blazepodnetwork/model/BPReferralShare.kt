package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

/**
 * Provides the [model] for Referral Share
 *
 */

@ModelMarker
data class BPReferralShare(
    val link: String,
    val code: String,
    @SerializedName("show_paypal_popup")
    val showPaypal: Boolean,
    @SerializedName("paypal_email")
    val paypalEmail: String?
)
