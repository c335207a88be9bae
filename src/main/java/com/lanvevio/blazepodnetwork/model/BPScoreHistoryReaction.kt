/*
 * Holds one reaction's time, type and color; only strikeColor can be reassigned after
 * construction.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPScoreHistoryReaction public constructor(
  public val time: Float? = null,
  public val type: String? = null,
  public val color: String? = null,
  public var strikeColor: String? = null,
)
