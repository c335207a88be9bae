/*
 * One named content list with its key, mutable items and optional see-all data, total and element
 * id, plus the next_cursor value held as cursor; the nullable fields allow those keys to be
 * absent.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPContentList(
    @SerializedName("display_name") val displayName: String,
    val items: MutableList<BPContentListItem>,
    val key: String,
    @SerializedName("see_all") val seeAll: BPSeeAll?,
    val total: Int?,
    @SerializedName("element_id") val elementId: Int?,
    @SerializedName("next_cursor") val cursor: String?,
)
