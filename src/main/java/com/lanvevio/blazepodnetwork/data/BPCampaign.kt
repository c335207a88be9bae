package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * Data class representing a campaign.
 *
 * @property [campaignId] the campaign ID
 * @property [offerId] the offer ID, may be null
 * @property [properties] object with the campaign data to display
 * @property [displayFrequency] how often the campaign is displayed
 */
@DataHashUtil
data class BPCampaign(
    @SerializedName("id")
    val campaignId: String,
    @SerializedName("offer_id")
    val offerId: String? = null,
    val properties: BPCampaignProperties,
    @SerializedName("display_frequency")
    val displayFrequency: BPDisplayFrequency,
)
