package com.lanvevio.blazepodnetwork.model

import B9.c_2

/**
 * Holds one non-null string; its annotation names the field paypal_email.
 */
internal data class BPReferralPaypalEmail(
    @field:c_2("paypal_email")
    val paypalEmail: String
)
