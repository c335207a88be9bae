/*
 * Wraps an Array of BPInterests, so data-class equality compares that array by reference.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPInterestsPayload(
    val interests: Array<BPInterests>
)
