package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Analytics for one activity: headline stat, stat list and period graph page.
 */
@DataHashUtil
data class BPActivityAnalytics (
    val activity: BPBaseActivity,
    @c_2("graph_headline") val graphHeadline: BPAnalyticsStat,
    @c_2("stat_items") val statItems: List<BPAnalyticsStat>,
    @c_2("result_period") val periodItems: BPGraphPage
)
