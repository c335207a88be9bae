/*
 * Carries the reward page configuration, balance and currency shown to a user.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * configuration, balance and currency may be null, but isEmpty, read from is_empty, is
 * non-nullable.
 */
@DataHashUtil
data class BPMyReward(
    val configuration: BPRewardPageConfiguration?,
    val balance:Float?,
    val currency:String?,
    @SerializedName("is_empty")
    val isEmpty:Boolean
)
