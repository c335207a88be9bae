/*
 * Version 2 membership screen content with a headline, trial and purchase button texts, a store
 * note and a benefits list.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Unlike version 1 it has no top media or plans title, and its benefits are BenefitV2 items.
 */
@ModelMarker
data class BPMembershipPayloadV2(
    val headline: String,
    @com.google.gson.annotations.SerializedName(value = "trial_purchase_button") val trialButtonText: String,
    @com.google.gson.annotations.SerializedName(value = "purchase_button") val purchaseButtonText: String,
    @com.google.gson.annotations.SerializedName(value = "store_note") val storeNote: String,
    @com.google.gson.annotations.SerializedName(value = "benefits") val benefits: List<BenefitV2>
) : Serializable
