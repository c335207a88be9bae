package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * result data model for getting content lists by key
 * @param [displayName] must be used to show in ui
 * @param [items] used for reference
 * @param [key] unique and used to identify different lists
 * @param [total] sum of the list items
 * @param [elementId] used as a reference to element id
 */
@DataHashUtil
data class BPContentList(
    @SerializedName("display_name") val displayName: String,
    val items: List<BPContentListItem>,
    val key: String,
    @SerializedName("see_all") val seeAll: BPSeeAll?,
    val total: Int?,
    @SerializedName("element_id") val elementId: Int?
)
