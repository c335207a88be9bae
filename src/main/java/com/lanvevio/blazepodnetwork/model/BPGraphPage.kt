/*
 * Bundles a list of BPGraphElement items with one BPPaging value.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPGraphPage(
    val items: List<BPGraphElement>,
    val page: BPPaging
)
