package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Plain text paired with an icon identifier sent as icon_id.
 */
@ModelMarker
data class BenefitV1(
    val text: String,
    @c_2("icon_id")
    val iconId: String
)
