/*
 * Gson model holding one PayPal email under the paypal_email key.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName

internal data class BPReferralPaypalEmail(
    @field:SerializedName("paypal_email")
    val paypalEmail: String
)
