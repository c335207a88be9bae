/*
 * Membership plan read by Gson: display names, description, upgrade order, features with open
 * flags, optional store keys grouped by provider type, and dynamic texts.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Fields without SerializedName, such as planId and upgradeOrder, use their camelCase names as
 * JSON keys.
 */
@ModelMarker
data class BPMembershipPlan(
    val planId: String,
    @com.google.gson.annotations.SerializedName(value = "full_name") val fullName: String,
    @com.google.gson.annotations.SerializedName(value = "short_name") val shortName: String,
    val description: String,
    val upgradeOrder: Int,
    val features: List<BPMembershipFeature>,
    val storeKey: Map<BPProviderType, List<BPProviderKeyStore>>?,
    @com.google.gson.annotations.SerializedName(value = "dynamic_texts") val dynamicTexts: DynamicTexts
) : Serializable
