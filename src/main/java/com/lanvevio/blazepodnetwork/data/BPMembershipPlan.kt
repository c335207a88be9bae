/*
 * Describes one membership plan as Gson reads it, with its features, upgrade rank, per-provider
 * store keys and dynamic texts.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Properties without SerializedName use their own names as JSON keys, and storeKey is the only
 * nullable property.
 */
@DataHashUtil
data class BPMembershipPlan(
    val planId:String,
    @SerializedName("full_name")
    val fullName:String,
    @SerializedName("short_name")
    val shortName:String,
    val description:String,
    val upgradeOrder:Int,
    val features:List<BPMembershipFeature>,
    val storeKey:Map<BPProviderType,List<BPProviderKeyStore>>?,
    @SerializedName("dynamic_texts")
    val dynamicTexts:BPMembershipContent
): Serializable
