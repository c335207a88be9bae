package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.io.Serializable

/**
 * used to reference item from containing object, based on the type it can tell which content type you should search
 * to get the actual content item
 * @param [type] helps to know which type of content item should be searched
 * @param [guid] is used to get the content item
 * @see BPContentListItemType
 * @see BPContentRepo
 */
@DataHashUtil
data class BPContentItemReference(val type: BPContentListItemType, val guid: String) : Serializable
