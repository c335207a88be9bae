/*
 * Pairs an activities section and a tests section of dashboard analytics with the player type,
 * read from player_type.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPAnalyticsDashboard(
    val activities: BPAnalyticsDashboardSection,
    val tests: BPAnalyticsDashboardSection,
    @SerializedName("player_type")
    val playerType: String
)
