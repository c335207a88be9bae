/*
 * Decoded flag, read from is_blocked, that tells whether the version is blocked.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPVersionBlockStatus(
    @SerializedName("is_blocked")
    val isBlocked: Boolean
)
