/*
 * Holds a nullable title, a non-null tab list and a cursor read from the JSON key next_cursor, and
 * implements java.io.Serializable.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

@ModelMarker
data class BPSeeAll public constructor(
  public val title: String?,
  public val tabs: List<BPSeeAllTab>,
  @field:com.google.gson.annotations.SerializedName("next_cursor")
  public val nextCursor: String?,
) : Serializable
