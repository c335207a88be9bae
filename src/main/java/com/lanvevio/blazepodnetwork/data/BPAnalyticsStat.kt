package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Value may be null while the display name is always present.
 */
@DataHashUtil
data class BPAnalyticsStat(
    val value: String?,
    @c_2("display_name")
    val displayName: String
)
