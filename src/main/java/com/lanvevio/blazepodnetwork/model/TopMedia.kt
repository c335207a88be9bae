/*
 * Media item pairing a URL with its BPMediaItemType.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class TopMedia(
    val url: String,
    val type: BPMediaItemType
)
