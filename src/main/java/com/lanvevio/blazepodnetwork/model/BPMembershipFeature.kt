package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * A named plan feature; isOpen is read from the JSON key "is_open".
 */
@ModelMarker
data class BPMembershipFeature(
    val name: String,
    @B9.c_2(value = "is_open") val isOpen: Boolean
): Serializable
