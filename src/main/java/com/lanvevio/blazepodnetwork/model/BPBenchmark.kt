/*
 * Carries benchmark data mapped from snake_case JSON keys: community items, player results, score
 * marks, integer percentiles and an optional leaderboard URL.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPBenchmark(
    val community: List<BPCommunityBenchmarkItem>,
    val players: List<BPPlayerResult>,
    @SerializedName("score_marks")
    val scoreMarks: List<BPScoreMarks>,
    val percentiles: List<Int>,
    @SerializedName("leaderboard_url")
    val leaderboardUrl: String? = null
)
