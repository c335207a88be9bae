/*
 * One page of score history: paging info plus the date groups read from the score_history key.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPScoreHistoryPagingPayload(
    val page: BPPaging,
    @SerializedName("score_history")
    val items: Array<BPScoreHistoryGroup>,
)
