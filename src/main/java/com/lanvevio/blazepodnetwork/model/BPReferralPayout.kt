/*
 * Pairs a payout type with an optional value, null unless given.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPReferralPayout(
    val value: Float? = null,
    val type: BPReferralPayoutType
)
