package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * date, weekday and dateString are nullable and mutable. items is a non-null Array compared by
 * reference.
 */
@ModelMarker
data class BPScoreHistoryGroup(
    var date: String?,
    var weekday: String?,
    @c_2("date_string")
    var dateString: String?,
    var items: Array<BPScoreHistory>,
)
