/*
 * Serializable media item with a url, optional type and duration, and optional text.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

@ModelMarker
data class BPMedia(
    var url: String,
    var type: BPMediaItemType?,
    var duration: Long? = null,
    val text: String? = null
) : Serializable
