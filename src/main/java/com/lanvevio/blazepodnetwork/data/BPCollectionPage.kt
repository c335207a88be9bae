/*
 * One page of collection contents: item references plus paging state, implementing
 * java.io.Serializable.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import java.io.Serializable

@DataHash
data class BPCollectionPage(
        val items: List<BPContentItemReference>,
        val page: BPPaging
) : Serializable
