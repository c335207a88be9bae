package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Model generic API response
 *
 */

@ModelMarker
data class BPResponse<T>(
    val status: BPStatus,
    val payload: T?
)
