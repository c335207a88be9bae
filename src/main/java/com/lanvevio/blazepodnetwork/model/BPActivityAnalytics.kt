package com.lanvevio.blazepodnetwork.model

import B9.c_2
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
    @c_2("graph_headline") val graphHeadline: BPAnalyticsStat,
    @c_2("stat_items") val statItems: List<BPAnalyticsStat>,
    @c_2("result_period") val periodItems: BPGraphPage
)
