package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Names the resource and segmentation that produced a payload.
 */
@ModelMarker
data class ResourceDataMetadata(
    @c_2("resource_id")
    val resourceId: String,
    @c_2("segmentation_id")
    val segmentationId: String
)
