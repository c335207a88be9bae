/*
 * Pairs one collection with its content repo, read from the JSON key content_repo.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCollectionData(
    @SerializedName("content_repo") val contentRepo: BPContentRepo,
    val collection: BPCollection
)
