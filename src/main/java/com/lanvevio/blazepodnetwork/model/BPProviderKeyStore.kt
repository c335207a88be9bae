/*
 * Describes a purchasable plan key with its base plan id, period and display names.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Implements java.io.Serializable, so Java serialization of an instance succeeds only if
 * BPMembershipPlanPeriod is serializable too.
 */
@ModelMarker
data class BPProviderKeyStore(
    val key: String,
    @JsonKey("base_plan_id")
    val basePlanId: String,
    val period: BPMembershipPlanPeriod,
    @JsonKey("short_display_name")
    val shortDisplayName: String,
    @JsonKey("display_name")
    val displayName: String
) : Serializable
