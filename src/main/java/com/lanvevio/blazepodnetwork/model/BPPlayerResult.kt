/*
 * Carries one player's score entry, which Gson reads with snake_case keys such as player_id mapped
 * onto camelCase properties.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * rank is the only var, so it can be reassigned after parsing; prevRank defaults to null when
 * omitted.
 */
@ModelMarker
data class BPPlayerResult(
    @JsonKey("player_id")
    val playerId: String,
    @JsonKey("full_name")
    val fullName: String,

    val results: BPResult,
    @JsonKey("score_id")
    val scoreId: String,
    val date: Long,


    var rank: Int,
    @JsonKey("prev_rank")
    val prevRank: Int? = null,
)
