package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Test benchmark results object.
 */
@DataHashUtil
data class BPTestBenchmarks internal constructor(
        val results: Map<String, BPTestBenchmark>
)
