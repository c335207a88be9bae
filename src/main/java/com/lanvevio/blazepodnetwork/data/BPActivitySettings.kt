/*
 * Holds an activity's configurable settings, each of them nullable, as a java.io.Serializable
 * value.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.io.Serializable

@DataHashUtil
data class BPActivitySettings(
    val items: List<String>?,
    val multipliers: List<String>?,
    var fixed: Map<String, Any>?,
    val colors: List<String>?,
    val sequencePods: List<Int>?,
    val levels: List<BPLevelSettings>?,
    val forTeams: Boolean?
) : Serializable {
    /**
     * Each list and the fixed map are copied into new collections, so the copy's containers are
     * separate, but their elements are shared and forTeams is carried over.
     */
    fun copy(): BPActivitySettings = this.copy(
        items = this.items?.toList(),
        multipliers = this.multipliers?.toList(),
        fixed = this.fixed?.toMutableMap(),
        colors = this.colors?.toList(),
        sequencePods = this.sequencePods?.toList(),
        levels = this.levels?.toList()
    )
}
