package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Counts are non-null Ints while elements may be null, so an absent list is distinct from an empty
 * one.
 */
@DataHashUtil
data class BPAnalyticsDashboardSection(
    @c_2("total_count")
    val totalCount: Int,
    @c_2("filtered_count")
    val filteredCount: Int,
    @c_2("player_total_count")
    val playerTotalCount: Int,
    @c_2("elements")
    val items: List<BPGraphElement>?
)
