package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * result data model for getting home page data
 * @param [contentRepo] based on BPContentRepo, reference from list items to content items
 * @param [contentLists] based on BPContentList, type of content lists
 */
@DataHashUtil
data class BPContentHomePayloads(
    @SerializedName("content_repo") val contentRepo: BPContentRepo,
    @SerializedName("content_lists") val contentLists: Array<BPContentList>
)
