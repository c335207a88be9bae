/*
 * One page of typed content item references with its paging data, Java-serializable.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

@ModelMarker
data class BPCollectionPage(
    val items: List<BPContentItemReference>,
    val page: BPPaging
) : Serializable
