/*
 * Benefit entry holding an id, display text and an asset id read from asset_id.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BenefitV2(
    val id: String,
    val text: String,
    @SerializedName("asset_id")
    val assetId: String
)
