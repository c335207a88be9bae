package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Aggregated analytics information for a single activity, including headline metrics,
 * summary stats, and period-based series data.
 *
 * @property activity The base descriptive [BPBaseActivity] this analytics block relates to
 * @property graphHeadline The primary headline metric for the activity's graphs
 * @property statItems Supporting statistics rendered alongside the main graph
 * @property periodItems The result period graph page
 *
 * @see BPBaseActivity
 * @see BPAnalyticsStat
 * @see BPGraphPage
 */
@ModelMarker
data class BPActivityAnalytics(
    val activity: BPBaseActivity,
    @SerializedName("graph_headline") val graphHeadline: BPAnalyticsStat,
    @SerializedName("stat_items") val statItems: List<BPAnalyticsStat>,
    @SerializedName("result_period") val periodItems: BPGraphPage
)
