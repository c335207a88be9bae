package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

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
    @c_2("display_name") val displayName: String,
    val items: List<BPContentListItem>,
    val key: String,
    @c_2("see_all") val seeAll: BPSeeAll?,
    val total: Int?,
    @c_2("element_id") val elementId: Int?
)
