package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Represents a membership block feature.
 *
 * @property id The ID of the membership block feature.
 * @property type The type of membership block.
 * @property title An optional title for the membership block feature.
 * @property description An optional description of the membership block feature.
 * @property limitValue An optional limit value for the membership block feature.
 * @property limitKeys An optional list of limit keys for the membership block feature.
 */
@ModelMarker
data class BPMembershipBlockFeature(
    val id: String,
    @com.google.gson.annotations.SerializedName(value = "block_type") val type: BPMembershipBlockType,
    @com.google.gson.annotations.SerializedName(value = "display_name") val title: String?,
    val description: String?,
    @com.google.gson.annotations.SerializedName(value = "limit_value") val limitValue: Int? = null,
    @com.google.gson.annotations.SerializedName(value = "limit_keys") val limitKeys: List<String>? = null
) : Serializable
