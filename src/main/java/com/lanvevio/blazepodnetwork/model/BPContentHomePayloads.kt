/*
 * Home content response holding a content repo, the content lists as an array and paging data,
 * with snake_case JSON keys mapped to fields.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPContentHomePayloads (
    @SerializedName("content_repo") val contentRepo: BPContentRepo,
    @SerializedName("content_lists") val contentLists: Array<BPContentList>,
    val page: BPPaging
)
