package com.lanvevio.blazepodnetwork.model

import serialization.JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.h_2

/**
 * Only logLevel, membershipUserPlan, role and retryableRoutesRegex may be null; features,
 * resources and activitiesVideosCacheSize are required.
 */
@ModelMarker
data class BPPrivileges(
    val isAdmin: Boolean,
    val logLevel: BPLogLevel?,
    @JsonKey("membership_plan")
    val membershipUserPlan: BPMembershipUserPlan?,
    val role: String?,
    val features: BPUserFeatures,
    val resources: Map<String, h_2>,
    val retryableRoutesRegex: RetryableRoutesRegex? = null,
    val activitiesVideosCacheSize: Long,
)
