/*
 * A named membership feature whose open flag is read from the JSON key is_open.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

@ModelMarker
data class BPMembershipFeature(
    val name: String,
    @com.google.gson.annotations.SerializedName(value = "is_open") val isOpen: Boolean
): Serializable
