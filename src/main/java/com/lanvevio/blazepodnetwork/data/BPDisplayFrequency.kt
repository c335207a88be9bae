package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * how often something is displayed
 * @param [times] amount of times to display
 * @param [gap] gap in days between displays
 */
@DataHashUtil
data class BPDisplayFrequency(
    @c_2("display_amount") val times: Int,
    @c_2("gap_days") val gap: Int
)
