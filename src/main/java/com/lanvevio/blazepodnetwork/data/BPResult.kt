/*
 * Holds one result's counts and times read from JSON; every field is nullable, so a missing key
 * stays null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * Gson fills avgReactionTime from the avg_reaction_times key; levelShuttle is the only String
 * field.
 */
@DataHashUtil
data class BPResult(
    val wins: Int?,
    val strikes: Int?,
    @SerializedName("timeout_misses")
    val timeoutMisses: Int?,
    val hits: Int?,
    val duration: Int?,
    @SerializedName("avg_reaction_times")
    val avgReactionTime: Int?,
    @SerializedName("total_reaction_times")
    val totalReactionTime: Int?,
    val cues: Int?,
    @SerializedName("avg_rep_time")
    val avgRepTime: Int?,
    val reps: Int?,
    @SerializedName("level_shuttle")
    val levelShuttle: String?,
)
