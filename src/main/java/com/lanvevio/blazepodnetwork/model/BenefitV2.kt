package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Adds an id to each benefit and sends the asset identifier as asset_id.
 */
@ModelMarker
data class BenefitV2(
    val id: String,
    val text: String,
    @c_2("asset_id")
    val assetId: String
)
