package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.j_2

/**
 * Carries a batch of logs to be sent together.
 */
@ModelMarker
data class BPLogBulk(
    val logs: List<j_2>
)
