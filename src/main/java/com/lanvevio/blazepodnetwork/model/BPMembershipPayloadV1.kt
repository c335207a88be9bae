package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Version 1 membership screen content; most fields map from snake_case JSON keys through B9.c_2
 * names.
 */
@ModelMarker
data class BPMembershipPayloadV1(
    val headline: String,
    @B9.c_2(value = "top_media") val topMedia: TopMedia,
    @B9.c_2(value = "plans_title") val plansTitle: String,
    @B9.c_2(value = "benefits_text") val benefitsText: List<BenefitV1>,
    @B9.c_2(value = "floating_button") val floatingButtonText: String,
    @B9.c_2(value = "purchase_button") val purchaseButtonText: String
) : Serializable
