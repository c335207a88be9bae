package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.io.Serializable

/**
 * Title and text object.
 */
@DataHashUtil
data class BPTitleText internal constructor(
        val title: String,
        val text: String
) : Serializable
