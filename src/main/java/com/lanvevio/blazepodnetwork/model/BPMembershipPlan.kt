package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * A membership plan. storeKey may be null and groups store keys by provider type; dynamicTexts is
 * read from "dynamic_texts".
 */
@ModelMarker
data class BPMembershipPlan(
    val planId: String,
    @B9.c_2(value = "full_name") val fullName: String,
    @B9.c_2(value = "short_name") val shortName: String,
    val description: String,
    val upgradeOrder: Int,
    val features: List<BPMembershipFeature>,
    val storeKey: Map<BPProviderType, List<BPProviderKeyStore>>?,
    @B9.c_2(value = "dynamic_texts") val dynamicTexts: DynamicTexts
) : Serializable
