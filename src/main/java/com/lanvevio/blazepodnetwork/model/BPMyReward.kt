package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Reward summary; configuration, balance and currency may be null, isEmpty never is.
 */
@ModelMarker
data class BPMyReward(
    val configuration: BPRewardPageConfiguration?,
    val balance: Float?,
    val currency: String?,
    @field:B9.c_2("is_empty") val isEmpty: Boolean
)
