package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Generated equals and hashCode compare cycles, levels, playerNames and playerIds by array
 * reference, not contents, so two copies with equal arrays are unequal. scoreId is the only var
 * property.
 */
@ModelMarker
data class BPScoreHistory(
    @c_2("score_id")
    var scoreId: String?,
    @c_2("activity_id")
    val activityId: String?,
    @c_2("collection_id")
    val collectionId: String?,
    val name: String,
    val cycles: Array<BPScoreHistoryCycle>,
    val engine: String,
    @c_2("engine_variation")
    val engineVariation: String?,
    val created: Long,
    val duration: Int,
    val settings: Map<String, Any?>,
    val startTime: Long,
    val activityType: BPActivityType,
    val levels: Array<BPLevelSettings>?,
    val playerNames: Array<String>?,
    val playerIds: Array<String>?,
    @c_2("cover_box")
    val cover: String?,
    @c_2("has_network")
    val hasNetwork: Boolean?,
)
