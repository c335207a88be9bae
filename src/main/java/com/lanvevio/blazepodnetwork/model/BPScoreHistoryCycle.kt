/*
 * One cycle of a score entry: its duration and its per-player entries.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPScoreHistoryCycle(
    val duration: Int,
    val players: Array<BPScoreHistoryPlayer>,
)
