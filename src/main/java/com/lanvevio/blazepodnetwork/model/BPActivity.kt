/*
 * Activity model read from API JSON with Gson, where SerializedName maps snake_case keys to the
 * properties, some of which override BPContentItem members. Because Gson does not run Kotlin's
 * null checks, a non-null property such as engine or properties can still end up null if its key
 * is missing.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 *  'BPActivity' defines the data class to read api response as model
 * */
@ModelMarker
data class BPActivity(
    var engine: String,
    var settings: BPActivitySettings?,
    @SerializedName("engine_variation")
    var engineVariation: String?,
    var goal: String?,
    @SerializedName("test_type")
    var testType: BPTestType?,
    @SerializedName("is_favorite")
    override var isFavorite: Boolean?,
    @SerializedName("is_blocked")
    override var isBlocked: Boolean?,
    @SerializedName("is_liked")
    override var isLiked: Boolean?,
    @SerializedName("likes_count")
    override var likesCount: Int?,
    @SerializedName("shared_count")
    var sharedCount: Int,
    @SerializedName("share_status")
    var shareStatus: BPActivityShareStatusType? = null,
    @SerializedName("publish_status")
    override var publishStatus: BPActivityPublishStatus?,
    override var filters: Array<Int>?,
    override var properties: BPActivityProperties
) : BPContentItem() {
    /**
     * Builds a duplicate for a new activity. Properties and settings are copied through their own
     * copy(), isFavorite is reset to false and sharedCount to 0. Filters and the other values are
     * passed as the same references, so the filters array is shared with the original.
     */
    fun copy(): BPActivity {
        var props = this.properties.copy()
        return BPActivity(
            engine = engine,
            settings = settings?.copy(),
            engineVariation = engineVariation,
            goal = goal,
            testType = testType,
            isFavorite = false,
            isBlocked = isBlocked,
            isLiked = isLiked,
            likesCount = likesCount,
            sharedCount = 0,
            shareStatus = shareStatus,
            publishStatus = publishStatus,
            filters = filters,
            properties = props
        )
    }
}
