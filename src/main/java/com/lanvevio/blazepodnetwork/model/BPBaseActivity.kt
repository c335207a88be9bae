/*
 * Carries an activity's id, creator, display name, benchmark flags and score marks, read by Gson
 * from snake_case JSON keys.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName as JsonKey
/**
 * Defaults serve Kotlin callers; Gson allocation without a constructor can leave them unapplied.
 */
@ModelMarker
data class BPBaseActivity(
    @field:JsonKey("activity_id")
    val activityId: String,
    val creator: BPCreator,
    @field:JsonKey("display_name")
    val displayName: String,
    @field:JsonKey("has_benchmark")
    val hasBenchmark: Boolean,
    @field:JsonKey("has_community_benchmarks")
    val hasCommunityBenchmarks: Boolean = false,
    @field:JsonKey("score_marks")
    val scoreMarks: List<BPScoreMarks> = emptyList()
)
