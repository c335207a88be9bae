/*
 * Holds mutable hits and lightDelayTime, both defaulting to 0, and is Serializable.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

@ModelMarker
data class BPLevelSettings(
    var hits: Int = 0,
    var lightDelayTime: Int = 0
) : Serializable
