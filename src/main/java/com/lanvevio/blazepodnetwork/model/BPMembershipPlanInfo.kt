package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Data to send the backend with the purchase info
 * @param provider    The provider type
 * @param basePlanId  The google base plan Id
 * @param data        The data of the purchase
 * @param isRenew     If the plan should auto renew
 */
@ModelMarker
data class BPMembershipPlanInfo(
    val provider: BPProviderType,
    @field:com.google.gson.annotations.SerializedName("base_plan_id") val basePlanId: String? = null,
    val data: Any? = null,
    val isRenew: Boolean? = null
)
