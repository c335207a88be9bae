package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * The generated equals and hashCode cover only color and initials, not inherited BPUser state.
 */
@DataHashUtil
data class BPPlayer(
    var color: String? = null,
    @c_2("initialize")
    var initials: String? = null
) : BPUser()
