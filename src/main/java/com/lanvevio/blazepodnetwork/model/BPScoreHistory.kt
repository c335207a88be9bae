/*
 * Holds one recorded activity result as Gson decodes it: annotated fields read snake_case keys,
 * and the other fields use their Kotlin names.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Array fields make the generated equals and hashCode compare by reference, not content, and Gson
 * does not enforce non-null Kotlin types when a key is missing.
 */
@ModelMarker
data class BPScoreHistory(
    @SerializedName("score_id")
    var scoreId: String?,
    @SerializedName("activity_id")
    val activityId: String?,
    @SerializedName("collection_id")
    val collectionId: String?,
    val name: String,
    val cycles: Array<BPScoreHistoryCycle>,
    val engine: String,
    @SerializedName("engine_variation")
    val engineVariation: String?,
    val created: Long,
    val duration: Int,
    val settings: Map<String, Any?>,
    val startTime: Long,
    val activityType: BPActivityType,
    val levels: Array<BPLevelSettings>?,
    val playerNames: Array<String>?,
    val playerIds: Array<String>?,
    @SerializedName("cover_box")
    val cover: String?,
    @SerializedName("has_network")
    val hasNetwork: Boolean?,
)
