/*
 * Holds one analytics dashboard section as Gson reads it: three counts taken from snake_case JSON
 * keys, and an element list that may be null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPAnalyticsDashboardSection(
    @SerializedName("total_count")
    val totalCount: Int,
    @SerializedName("filtered_count")
    val filteredCount: Int,
    @SerializedName("player_total_count")
    val playerTotalCount: Int,
    @SerializedName("elements")
    val items: List<BPGraphElement>?
)
