/*
 * Describes one membership block feature whose snake_case JSON keys map to the camelCase
 * properties through Gson's SerializedName.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id and type are non-null; limitValue and limitKeys default to null when omitted in Kotlin
 * calls.
 */
@DataHashUtil
data class BPMembershipBlockFeature(
    val id: String,
    @SerializedName("block_type")
    val type: BPMembershipBlockType,
    @SerializedName("display_name")
    val title: String?,
    val description: String?,
    @SerializedName("limit_value")
    val limitValue: Int? = null,
    @SerializedName("limit_keys")
    val limitKeys: List<String>? = null
) : Serializable
