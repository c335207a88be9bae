/*
 * Metadata decoded from resource_id and segmentation_id. Gson does not enforce the non-null Kotlin
 * types.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class ResourceDataMetadata(
    @SerializedName("resource_id")
    val resourceId: String,
    @SerializedName("segmentation_id")
    val segmentationId: String
)
