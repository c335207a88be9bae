package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * how often something is displayed
 * @param [times] amount of times to display
 * @param [gap] gap in days between displays
 */
@DataHashUtil
data class BPDisplayFrequency(
    @SerializedName("display_amount") val times: Int,
    @SerializedName("gap_days") val gap: Int
)
