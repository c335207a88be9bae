/*
 * Describes a user's privileges: the admin flag, log level, membership plan, role and features.
 */
package com.lanvevio.blazepodnetwork.data

import com.google.gson.JsonElement
import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * resources keeps raw JsonElement values per key, leaving their parsing to callers;
 * membershipUserPlan is read from the JSON key membership_plan.
 */
@DataHashUtil
data class BPPrivileges(
    val isAdmin: Boolean,
    val logLevel: BPLogLevel?,
    @SerializedName("membership_plan")
    val membershipUserPlan: BPMembershipUserPlan?,
    val role: String?,
    val features: BPUserFeatures,
    val resources: Map<String, JsonElement>
)
