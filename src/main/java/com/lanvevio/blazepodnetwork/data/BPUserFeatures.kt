/*
 * Carries one flag, referrals, which Gson fills from the JSON key refer_a_friend.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
internal data class BPUserFeatures constructor(
        @SerializedName("refer_a_friend")
        val referrals: Boolean
)
