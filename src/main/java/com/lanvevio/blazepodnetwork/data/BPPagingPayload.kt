package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Equality and hashing of contentLists compare array identity, not contents, because it is an
 * Array.
 */
@DataHashUtil
data class BPPagingPayload(
    val page: BPPaging,
    @c_2("content_repo")
    val contentRepo: BPContentRepo,
    @c_2("content_lists")
    val contentLists: Array<BPContentList>
)
