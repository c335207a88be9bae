/*
 * Wraps a single non-null Int total in one data object.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPListCount(
    val total: Int
)
