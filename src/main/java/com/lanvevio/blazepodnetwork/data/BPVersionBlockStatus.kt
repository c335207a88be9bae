/*
 * Holds one flag, isBlocked, which Gson fills from the JSON key is_blocked.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
internal data class BPVersionBlockStatus constructor(
        @SerializedName("is_blocked")
        val isBlocked: Boolean
)
