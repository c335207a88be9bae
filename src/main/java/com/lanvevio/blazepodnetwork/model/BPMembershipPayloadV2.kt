package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Version 2 membership screen content with separate trial and purchase button texts and a store
 * note.
 */
@ModelMarker
data class BPMembershipPayloadV2(
    val headline: String,
    @B9.c_2(value = "trial_purchase_button") val trialButtonText: String,
    @B9.c_2(value = "purchase_button") val purchaseButtonText: String,
    @B9.c_2(value = "store_note") val storeNote: String,
    @B9.c_2(value = "benefits") val benefits: List<BenefitV2>
) : Serializable
