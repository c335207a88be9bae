/*
 * Bundles the search settings with the list of tag filter groups.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPFiltersDataPayload(
    val search: BPFiltersSearch,
    val tags: List<BPFiltersGroup>
)
