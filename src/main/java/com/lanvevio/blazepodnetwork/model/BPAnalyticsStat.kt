/*
 * A labelled analytics figure whose value, kept as text, may be absent; displayName reads
 * display_name.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPAnalyticsStat(
    val value: String?,
    @JsonKey("display_name")
    val displayName: String
)
