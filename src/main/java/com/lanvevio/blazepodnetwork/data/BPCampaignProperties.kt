package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * Data class representing the campaign specifics to display in the frontends
 */
@DataHashUtil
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
