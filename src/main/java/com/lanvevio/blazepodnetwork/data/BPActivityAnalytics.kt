/*
 * Pairs an activity with its analytics headline stat, the list of stat items and a graph page for
 * the result period.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPActivityAnalytics (
    val activity: BPBaseActivity,
    @SerializedName("graph_headline") val graphHeadline: BPAnalyticsStat,
    @SerializedName("stat_items") val statItems: List<BPAnalyticsStat>,
    @SerializedName("result_period") val periodItems: BPGraphPage
)
