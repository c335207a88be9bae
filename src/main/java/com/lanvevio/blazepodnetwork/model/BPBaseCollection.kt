/*
 * Models a collection's name, count, optional add status, blocked-content flag and media, with
 * snake_case JSON keys.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonKey
/**
 * Java serialization fails on write unless the BPMedia and BPCollectionStatus values are
 * serializable too.
 */
@ModelMarker
data class BPBaseCollection(
    val id: String,
    @field:JsonKey("display_name")
    val displayName: String,
    val count: Int,
    @field:JsonKey("add_status")
    val addStatus: BPCollectionStatus?,
    @field:JsonKey("has_blocked_content")
    val isBlockedContent: Boolean,
    val media: List<BPMedia>
): Serializable
