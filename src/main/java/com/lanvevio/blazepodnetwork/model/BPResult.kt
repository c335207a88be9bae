/*
 * Holds result figures as nullable integers plus a text shuttle level, with Gson mapping the
 * snake_case JSON keys through SerializedName.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves null rather than zero.
 */
@ModelMarker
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
    val levelShuttle: String?
)
