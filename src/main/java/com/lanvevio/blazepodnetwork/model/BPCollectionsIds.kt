/*
 * Wraps a list of collection ids, read from the JSON key collections_ids.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCollectionsIds(
    @SerializedName("collections_ids")
    val collectionIds: List<String>
)
