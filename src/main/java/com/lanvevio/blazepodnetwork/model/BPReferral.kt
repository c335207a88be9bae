/*
 * Wraps referral content together with its ResourceDataMetadata in one object.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPReferral(
    val data: BPReferralData,
    val metadata: ResourceDataMetadata
)
