/*
 * One community benchmark entry: an integer value, its score mark type, and a level_shuttle string
 * that may be null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import com.google.gson.annotations.SerializedName

@DataHash
data class BPCommunityBenchmarkItem(
    val value: Int,
    val type: BPScoreMarks,
    @SerializedName("level_shuttle")
    val levelShuttle: String?
)
