package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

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
    @c_2("id")
    val campaignId: String,
    @c_2("offer_id")
    val offerId: String? = null,
    val properties: BPCampaignProperties,
    @c_2("display_frequency")
    val displayFrequency: BPDisplayFrequency,
)
