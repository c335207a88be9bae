/*
 * Wraps a single nullable benchmark, which callers must null-check before use.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPScoreHistoryResponse public constructor(
  public val benchmark: BPBenchmark?,
)
