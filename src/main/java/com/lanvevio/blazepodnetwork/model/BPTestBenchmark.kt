package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Benchmark of a single test together with its last score
 *
 */
@ModelMarker
data class BPTestBenchmark(
    val last: BPScoreHistory?,
    val benchmark: Map<String, Int>
)
