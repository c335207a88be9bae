package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * The response wrapper class for the Data object
 *
 * @param T The specific type of data class.
 * @property data The data object
 */
@ModelMarker
data class BPSuccessResponseWrapper<T>(
    val data: T
)
