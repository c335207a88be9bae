/*
 * Holds one dashboard section's counts and graph elements. Gson maps the snake_case keys, and
 * items is read from elements and may be null.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPAnalyticsDashboardSection(
    @JsonKey("total_count")
    val totalCount: Int,
    @JsonKey("filtered_count")
    val filteredCount: Int,
    @JsonKey("player_total_count")
    val playerTotalCount: Int,
    @JsonKey("elements")
    val items: List<BPGraphElement>?
)
