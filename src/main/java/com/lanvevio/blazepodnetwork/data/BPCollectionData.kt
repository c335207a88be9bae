/*
 * Pairs a collection with a content repo, mapped from the JSON keys content_repo and collection.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import com.google.gson.annotations.SerializedName

@DataHash
data class BPCollectionData(
    @SerializedName("content_repo") val contentRepo: BPContentRepo,
    val collection: BPCollection
)
