/*
 * Describes a campaign whose JSON key "id" fills campaignId, pairing display properties with a
 * display frequency; offerId is optional.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCampaign(
    @SerializedName("id")
    val campaignId: String,
    @SerializedName("offer_id")
    val offerId: String? = null,
    val properties: BPCampaignProperties,
    @SerializedName("display_frequency")
    val displayFrequency: BPDisplayFrequency
)
