/*
 * Groups paging position with the content repo and the content lists Gson reads.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * Because contentLists is an array, the generated equals and hashCode compare it by identity, not
 * by its elements.
 */
@DataHashUtil
data class BPPagingPayload(
    val page: BPPaging,
    @SerializedName("content_repo")
    val contentRepo: BPContentRepo,
    @SerializedName("content_lists")
    val contentLists: Array<BPContentList>
)
