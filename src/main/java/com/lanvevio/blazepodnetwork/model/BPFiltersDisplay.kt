/*
 * Gives a filter group's display type and an optional current value.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPFiltersDisplay(
    val type: BPFiltersDisplayType,
    val current: Int?
)
