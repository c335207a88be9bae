/*
 * Gson maps the display_amount and gap_days JSON keys onto times and gap.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPDisplayFrequency(
    @SerializedName("display_amount") val times: Int,
    @SerializedName("gap_days") val gap: Int
)
