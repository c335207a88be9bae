/*
 * Benefit entry holding display text and an icon id read from icon_id.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BenefitV1(
    val text: String,
    @SerializedName("icon_id")
    val iconId: String
)
