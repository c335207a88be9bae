package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Beep test results data class.
 */
@DataHashUtil
data class BPBeepTestResults(
    val vo2Max: Float?,
    val result: String?,
)
