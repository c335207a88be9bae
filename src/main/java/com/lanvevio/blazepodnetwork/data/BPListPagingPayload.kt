package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Pairs paging info with the items of one list; items is never null.
 */
@DataHashUtil
data class BPListPagingPayload(val page: BPPaging, val items: List<BPContentListItem>) {
    // Takes the items of the first content list, or none if there is no list
    constructor(payload: BPPagingPayload) : this(payload.page, payload.contentLists.firstOrNull()?.items ?: listOf())
}
