/*
 * Adds an optional display color and initials to BPUser.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * Generated equals, hashCode and toString use only color and initials, not fields inherited from
 * BPUser; initials is read from the JSON key "initialize".
 */
@DataHashUtil
data class BPPlayer(
    var color: String? = null,
    @SerializedName("initialize")
    var initials: String? = null
) : BPUser()
