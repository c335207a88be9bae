/*
 * Generic wrapper pairing a BPStatus with a payload of type T.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPResponse<T>(
    val status: BPStatus,
    val payload: T,
)
