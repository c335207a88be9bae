/*
 * Holds a beep test's vo2Max value and result string, both nullable.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPBeepTestResults(
    val vo2Max: Float?,
    val result: String?
)
