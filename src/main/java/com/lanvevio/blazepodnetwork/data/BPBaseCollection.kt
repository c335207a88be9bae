package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2
import java.io.Serializable

/**
 * Serializable, so every field type, including BPCollectionStatus and BPMedia, must stay
 * serializable too; addStatus may be null.
 */
@DataHashUtil
data class BPBaseCollection(
    val id: String,

    @c_2("display_name")
    val displayName: String,

    val count: Int,

    @c_2("add_status")
    val addStatus: BPCollectionStatus?,

    @c_2("has_blocked_content")
    val isBlockedContent: Boolean,

    val media: List<BPMedia>,
) : Serializable
