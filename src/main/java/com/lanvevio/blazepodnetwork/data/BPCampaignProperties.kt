package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Data class representing the campaign specifics to display in the frontends
 */
@DataHashUtil
data class BPCampaignProperties(
    val headline: String? = null,
    val text: String? = null,
    val button: String? = null,
    @c_2("price_action_text")
    val priceText: String? = null,
    @c_2("below_button")
    val belowButton: String? = null,
    val media: List<BPMedia>
)
