package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2
import java.io.Serializable

/**
 * Java serialization of this class requires BPMembershipPlanPeriod to be serializable as well.
 */
@DataHashUtil
data class BPProviderKeyStore(
    val key: String,
    @c_2("base_plan_id")
    val basePlanId: String,
    val period: BPMembershipPlanPeriod,
    @c_2("display_name")
    val displayName: String
) : Serializable
