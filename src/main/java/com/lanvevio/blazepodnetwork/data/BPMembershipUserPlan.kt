/*
 * Records a user's membership plan as read from snake_case JSON, with its expiry, origin,
 * provider, renewal state and blocked features.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * expiredDate may be null, while planStatus and both store keys default to null for Kotlin
 * callers; blockedFeatures maps each blocked feature type to its block details.
 */
@DataHashUtil
data class BPMembershipUserPlan(
    @SerializedName("plan_id")
    val planId:String,
    @SerializedName("expire_date")
    val expiredDate:Long?,
    @SerializedName("plan_origin")
    val planOrigin: BPPlanOriginType,
    @SerializedName("plan_status")
    val  planStatus:BPMembershipPlanStatus? =null,
    @SerializedName("renew_store_key")
    val renewStoreKey:String? =null,
    @SerializedName("secondary_store_key")
    val secondaryStoreKey:String? = null,
    val provider: BPProviderType,
    @SerializedName("is_renew")
    val isPlanAutoRenew:Boolean,
    @SerializedName("block_features")
    val blockedFeatures: Map<BPMembershipFeatureType,BPMembershipBlockFeature>
) : Serializable
