/*
 * Pairs a payout type with an optional value that defaults to null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPReferralPayout(
    val value: Float? = null,
    val type: BPReferralPayoutType,
)
