package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * The c_2 names are the wire keys for renamed fields; hasCommunityBenchmarks and scoreMarks
 * default to false and empty, so payloads without those keys still build.
 */
@DataHashUtil
data class BPBaseActivity(
    @c_2("activity_id")
    val activityId: String,

    val creator: BPCreator,

    @c_2("display_name")
    val displayName: String,

    @c_2("has_benchmark")
    val hasBenchmark: Boolean,

    @c_2("has_community_benchmarks")
    val hasCommunityBenchmarks: Boolean = false,

    @c_2("score_marks")
    val scoreMarks: List<BPScoreMarks> = emptyList(),
)
