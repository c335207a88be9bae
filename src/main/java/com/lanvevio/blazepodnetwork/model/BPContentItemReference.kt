/*
 * Names one content item by its list item type and guid; Java-serializable.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

@ModelMarker
data class BPContentItemReference(
    val type: BPContentListItemType,
    val guid: String
) : Serializable
