/*
 * Groups a benchmark's community items, player results, score marks and percentiles, and
 * leaderboardUrl is the only optional field, null by default.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPBenchmark(
    val community: List<BPCommunityBenchmarkItem>,
    val players: List<BPPlayerResult>,

    @SerializedName("score_marks")
    val scoreMarks: List<BPScoreMarks>,

    val percentiles: List<Int>,

    @SerializedName("leaderboard_url")
    val leaderboardUrl: String? = null
)
