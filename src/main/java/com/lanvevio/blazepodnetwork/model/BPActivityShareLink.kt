/*
 * Wraps the single URL through which an activity is shared.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPActivityShareLink(
    val url: String
)
