package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Version 1 membership screen content; most fields map from snake_case JSON keys through SerializedName
 * names.
 */
@ModelMarker
data class BPMembershipPayloadV1(
    val headline: String,
    @com.google.gson.annotations.SerializedName(value = "top_media") val topMedia: TopMedia,
    @com.google.gson.annotations.SerializedName(value = "plans_title") val plansTitle: String,
    @com.google.gson.annotations.SerializedName(value = "benefits_text") val benefitsText: List<BenefitV1>,
    @com.google.gson.annotations.SerializedName(value = "floating_button") val floatingButtonText: String,
    @com.google.gson.annotations.SerializedName(value = "purchase_button") val purchaseButtonText: String
) : Serializable
