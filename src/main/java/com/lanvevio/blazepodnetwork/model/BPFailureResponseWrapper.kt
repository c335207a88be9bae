/*
 * Wraps a BPServerError under a single error field.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPFailureResponseWrapper(
    val error: BPApiResponse.BPFailure.BPServerError
)
