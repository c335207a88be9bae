/*
 * Describes a user's access rights and settings; only membershipUserPlan is renamed, from the JSON
 * key membership_plan, while the rest use their property names.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.JsonElement
import com.lanvevio.blazepodnetwork.data.BPLogLevel

/**
 * resources keeps raw Gson JsonElement values keyed by string, so parsing each entry is left to
 * the reader.
 */
@ModelMarker
data class BPPrivileges(
    val isAdmin: Boolean,
    val logLevel: BPLogLevel?,
    @JsonKey("membership_plan")
    val membershipUserPlan: BPMembershipUserPlan?,
    val role: String?,
    val features: BPUserFeatures,
    val resources: Map<String, JsonElement>,
    val retryableRoutesRegex: RetryableRoutesRegex? = null,
    val activitiesVideosCacheSize: Long,
)
