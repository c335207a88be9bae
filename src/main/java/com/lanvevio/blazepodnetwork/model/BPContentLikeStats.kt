/*
 * Like state for a content item: whether it is liked and its like count, read from is_like and
 * likes_count.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPContentLikeStats(
    @SerializedName("is_like") val isLiked: Boolean,
    @SerializedName("likes_count")val likesCount: Int
)
