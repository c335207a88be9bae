/*
 * Groups three lists of BPFiltersGroup, named list, group and feed, each declared non-null.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPFiltersSearch(
    val list: List<BPFiltersGroup>,
    val group: List<BPFiltersGroup>,
    val feed: List<BPFiltersGroup>
)
