/*
 * Groups the activities and tests sections of analytics; Gson reads playerType from the
 * player_type JSON key.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPAnalyticsDashboard(
    val activities: BPAnalyticsDashboardSection,
    val tests: BPAnalyticsDashboardSection,
    @JsonKey("player_type")
    val playerType: String
)
