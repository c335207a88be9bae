package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * contains data about items in content list
 * @param [guid] used to fetch the item itself
 * @param [type] used with guid to find the item itself
 * @see BPContentRepo
 * @see BPContentItemReference
 * @see BPContentListItemType
 */
@DataHashUtil
data class BPContentListItem(val guid: String, val type: BPContentListItemType)
