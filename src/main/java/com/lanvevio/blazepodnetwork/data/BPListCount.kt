/*
 * Wraps a single immutable total, with value-based equality from the data class.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPListCount(val total: Int)
