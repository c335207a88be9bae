/*
 * Bundles fields for creating a collection: a display name (JSON display_name), a description and
 * an array of content strings.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCollectionCreateParams(
    @SerializedName("display_name")
    val displayName: String,
    val description: String,
    val contents: Array<String>,
)
