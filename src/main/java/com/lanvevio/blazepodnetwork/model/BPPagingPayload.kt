package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * A paging payload from the Backend
 *
 * @param page          The paging info of the received page
 * @param contentRepo   A content repository that was received during the request
 * @param contentLists  The content lists of the page
 */
@ModelMarker
data class BPPagingPayload(
    // paging info

    val page: BPPaging,

    // contents
    @field:com.google.gson.annotations.SerializedName("content_repo") val contentRepo: BPContentRepo,
    @field:com.google.gson.annotations.SerializedName("content_lists") val contentLists: Array<BPContentList>
)
