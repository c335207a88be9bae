/*
 * Holds a campaign's display texts, each optional, plus a required media list; JSON keys
 * price_action_text and below_button fill priceText and belowButton.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCampaignProperties(
    val headline: String? = null,
    val text: String? = null,
    val button: String? = null,
    @SerializedName("price_action_text")
    val priceText: String? = null,
    @SerializedName("below_button")
    val belowButton: String? = null,
    val media: List<BPMedia>
)
