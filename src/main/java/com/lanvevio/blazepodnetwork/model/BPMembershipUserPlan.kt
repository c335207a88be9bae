package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * A user plan, refers to the plan which is currently active
 * @param planId                 The current active plan id
 * @param expiredDate            The expiry date of the plan
 * @param planOrigin             The plan origin
 * @param planStatus             The plan status
 * @param renewStoreKey          The plan renew store key
 * @param secondaryStoreKey      The plan renew secondary store key
 * @param provider               The provider that this plan is active
 * @param isPlanAutoRenew        A flag to state that the plan should automatically renew.
 * @param blockedFeatures        A map of all blocked features and the type of Blocked item
 */
@ModelMarker
data class BPMembershipUserPlan(
    @field:com.google.gson.annotations.SerializedName("plan_id") val planId: String,
    @field:com.google.gson.annotations.SerializedName("expire_date") val expiredDate: Long?,
    @field:com.google.gson.annotations.SerializedName("plan_origin") val planOrigin: BPPlanOriginType,
    @field:com.google.gson.annotations.SerializedName("plan_status") val planStatus: BPMembershipPlanStatus? = null,
    @field:com.google.gson.annotations.SerializedName("renew_store_key") val renewStoreKey: String? = null,
    @field:com.google.gson.annotations.SerializedName("secondary_store_key") val secondaryStoreKey: String? = null,
    val provider: BPProviderType,
    @field:com.google.gson.annotations.SerializedName("is_renew") val isPlanAutoRenew: Boolean,
    @field:com.google.gson.annotations.SerializedName("block_features") val blockedFeatures: Map<BPMembershipFeatureType, BPMembershipBlockFeature>
) : Serializable
