/*
 * Stores a media URL with an optional type, duration and text; duration and text default to null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.io.Serializable

@DataHashUtil
data class BPMedia(
    var url: String,
    var type: BPMediaItemType?,
    var duration: Long? = null,
    val text: String? = null,
) : Serializable
