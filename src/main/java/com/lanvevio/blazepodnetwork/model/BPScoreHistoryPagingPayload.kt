package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * items is a non-null Array of groups, compared by reference in equals, alongside the paging state
 * in page.
 */
@ModelMarker
data class BPScoreHistoryPagingPayload(
    val page: BPPaging,
    @c_2("score_history")
    val items: Array<BPScoreHistoryGroup>,
)
