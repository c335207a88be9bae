/*
 * One community benchmark entry: an integer value, its score mark type and a nullable
 * level_shuttle string.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCommunityBenchmarkItem(
    val value: Int,
    val type: BPScoreMarks,
    @SerializedName("level_shuttle")val levelShuttle: String?
)
