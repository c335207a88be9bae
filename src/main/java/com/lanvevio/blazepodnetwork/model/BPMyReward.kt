/*
 * Holds a rewards page payload for Gson, reading isEmpty from the JSON key "is_empty".
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Only isEmpty is non-null, so callers must handle a missing configuration, balance or currency.
 */
@ModelMarker
data class BPMyReward(
    val configuration: BPRewardPageConfiguration?,
    val balance: Float?,
    val currency: String?,
    @field:com.google.gson.annotations.SerializedName("is_empty") val isEmpty: Boolean
)
