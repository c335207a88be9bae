/*
 * Groups score entries under one date; the date fields are nullable vars, and dateString is read
 * from the date_string key.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPScoreHistoryGroup(
    var date: String?,
    var weekday: String?,
    @SerializedName("date_string")
    var dateString: String?,
    var items: Array<BPScoreHistory>,
)
