/*
 * Carries one collection's summary as parsed by Gson from snake_case keys, and addStatus alone may
 * be null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this object also needs BPCollectionStatus and BPMedia to be serializable.
 */
@DataHashUtil
data class BPBaseCollection(
    val id: String,

    @SerializedName("display_name")
    val displayName: String,

    val count: Int,

    @SerializedName("add_status")
    val addStatus: BPCollectionStatus?,

    @SerializedName("has_blocked_content")
    val isBlockedContent: Boolean,

    val media: List<BPMedia>,
) : Serializable
