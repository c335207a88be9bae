/*
 * Pairs a membership provider with optional plan details.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * Only provider is required; basePlanId reads from base_plan_id, and data may hold a value of any
 * type.
 */
@DataHashUtil
data class BPMembershipPlanInfo(
    val provider: BPProviderType,
    @SerializedName("base_plan_id")
    val basePlanId:String? = null,
    val data:Any? = null,
    val isRenew: Boolean? = null
)
