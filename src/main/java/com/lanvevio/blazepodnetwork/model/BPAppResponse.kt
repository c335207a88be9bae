package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.lanvevio.blazepodnetwork.data.BPResponseSource

/**
 * Represents a response delivered to the app, with its data, source and status.
 */
@ModelMarker
data class BPAppResponse<T>(
    val data: T,
    val sourceType: BPResponseSource,
    val status: BPStatus? = null
) {
    /**
     * The empty companion lets other code add extension factories; status defaults to null when no
     * status applies to the response.
     */
    companion object {}
}
