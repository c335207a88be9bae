package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Non-nullable flag; the server response is expected to always carry is_blocked.
 */
@ModelMarker
data class BPVersionBlockStatus(
    @c_2("is_blocked")
    val isBlocked: Boolean
)
