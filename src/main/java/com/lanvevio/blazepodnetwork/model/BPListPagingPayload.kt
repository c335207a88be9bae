package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * A page of content list items, buildable from a payload that may carry several lists.
 */
@ModelMarker
data class BPListPagingPayload(
    val page: BPPaging,
    val items: List<BPContentListItem>
) {

    // Takes the items of the first content list, or none if there is no list.
    constructor(payload: BPPagingPayload ) : this(
        page = payload.page,
        items = payload.contentLists.firstOrNull()?.items
            ?: listOf()
    )
}
