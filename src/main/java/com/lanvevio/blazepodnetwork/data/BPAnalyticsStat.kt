/*
 * Pairs a label, read from the display_name key, with a text value that may be null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPAnalyticsStat(
    val value: String?,
    @SerializedName("display_name")
    val displayName: String
)
