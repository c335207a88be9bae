package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Response to a request of obtaining current tests benchmark
 *
 */
@ModelMarker
data class BPTestBenchmarks(
    val results: Map<String, BPTestBenchmark>
)
