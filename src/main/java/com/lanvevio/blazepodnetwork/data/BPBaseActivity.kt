package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName names are the wire keys for renamed fields; hasCommunityBenchmarks and scoreMarks
 * default to false and empty, so payloads without those keys still build.
 */
@DataHashUtil
data class BPBaseActivity(
    @SerializedName("activity_id")
    val activityId: String,

    val creator: BPCreator,

    @SerializedName("display_name")
    val displayName: String,

    @SerializedName("has_benchmark")
    val hasBenchmark: Boolean,

    @SerializedName("has_community_benchmarks")
    val hasCommunityBenchmarks: Boolean = false,

    @SerializedName("score_marks")
    val scoreMarks: List<BPScoreMarks> = emptyList(),
)
