/*
 * Holds one player's score entry with its results, date, and current and previous rank.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * rank is a var so it can be reassigned after parsing; prevRank is null when the constructor is
 * not given one.
 */
@DataHashUtil
data class BPPlayerResult(
    @SerializedName("player_id")
    val playerId: String,
    @SerializedName("full_name")
    val fullName: String,
    val results: BPResult,
    @SerializedName("score_id")
    val scoreId: String,
    val date: Long,
    var rank: Int,
    @SerializedName("prev_rank")
    val prevRank: Int? = null
)
