package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Only leaderboardUrl has a default, so every other list must be present, though it may be empty.
 */
@DataHashUtil
data class BPBenchmark(
    val community: List<BPCommunityBenchmarkItem>,
    val players: List<BPPlayerResult>,

    @c_2("score_marks")
    val scoreMarks: List<BPScoreMarks>,

    val percentiles: List<Int>,

    @c_2("leaderboard_url")
    val leaderboardUrl: String? = null
)
