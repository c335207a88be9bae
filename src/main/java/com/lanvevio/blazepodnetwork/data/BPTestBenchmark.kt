package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Test benchmark object.
 */
@DataHashUtil
data class BPTestBenchmark internal constructor(
        val last: BPScoreHistory?,
        val benchmark: Map<String, Int>
)
