/*
 * Holds a key, cursor and content items, built directly or taken from a BPContentList.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPTHPagingPayload(
    val key: String?,
    val cursor: String?,
    val contentLists: List<BPContentListItem>?
) {
    /**
     * A null list gives null for all three fields.
     */
    constructor(list: BPContentList?) : this(list?.key, list?.cursor, list?.items)
}
