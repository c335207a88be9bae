package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * A paginated list of [BPActivityAnalytics] blocks.
 *
 * @property items The returned [BPActivityAnalytics] blocks
 * @property page The paging metadata describing this result list
 *
 * @see BPActivityAnalytics
 * @see BPPaging
 */
@ModelMarker
data class BPActivityAnalyticsList(
    val items: List<BPActivityAnalytics>,
    val page: BPPaging
)
