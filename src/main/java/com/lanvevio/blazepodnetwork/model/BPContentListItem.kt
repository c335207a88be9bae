/*
 * Pairs a content guid with its type to form one entry of a content list.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPContentListItem(
    val guid: String,
    val type: BPContentListItemType
)
