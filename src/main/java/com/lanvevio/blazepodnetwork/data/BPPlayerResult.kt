package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * rank is mutable and part of hashCode, so changing it while the object is in a hashed collection
 * breaks lookup.
 */
@DataHashUtil
data class BPPlayerResult(
    @c_2("player_id")
    val playerId: String,
    @c_2("full_name")
    val fullName: String,
    val results: BPResult,
    @c_2("score_id")
    val scoreId: String,
    val date: Long,
    var rank: Int,
    @c_2("prev_rank")
    val prevRank: Int? = null
)
