/*
 * One page of activity analytics entries along with its paging data.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPActivityAnalyticsList(
    val items: List<BPActivityAnalytics>,
    val page: BPPaging
)
