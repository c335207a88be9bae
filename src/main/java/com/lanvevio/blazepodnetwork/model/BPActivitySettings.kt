/*
 * Holds an activity's settings, all nullable, as a Serializable model. Its copy() gives fresh
 * collections, so changing the copy's lists or map leaves this instance alone.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * The copy is shallow: list elements, such as BPLevelSettings, and map values stay the same
 * objects.
 */
@ModelMarker
data class BPActivitySettings(
    val items: List<String>? = null,
    val multipliers: List<String>?,
    var fixed: Map<String, Any?>?,
    val colors: List<String>?,
    val sequencePods: List<Int>?,
    val levels: List<BPLevelSettings>?,
    val forTeams: Boolean? = null
) : Serializable {

    // Copy whose collections are new instances, not shared with this one.
    public fun copy(): BPActivitySettings = copy(
        fixed = fixed?.toMap(),
        items = items?.toList(),
        multipliers = multipliers?.toList(),
        colors = colors?.toList(),
        sequencePods = sequencePods?.toList(),
        levels = levels?.toList(),
    )

}
