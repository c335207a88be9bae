/*
 * Wraps a list of collection ids, read or written under the JSON key collections_ids.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import com.google.gson.annotations.SerializedName

@DataHash
data class BPCollectionsIds(
        @SerializedName("collections_ids")
        val collectionIds:List<String>
)
