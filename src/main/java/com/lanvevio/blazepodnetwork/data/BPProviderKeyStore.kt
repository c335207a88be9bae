/*
 * Describes one membership plan option by its key, base plan id, period and display name.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, so it can go through Java serialization; basePlanId and displayName map
 * from snake_case JSON keys.
 */
@DataHashUtil
data class BPProviderKeyStore(
    val key: String,
    @SerializedName("base_plan_id")
    val basePlanId: String,
    val period: BPMembershipPlanPeriod,
    @SerializedName("display_name")
    val displayName: String
) : Serializable
