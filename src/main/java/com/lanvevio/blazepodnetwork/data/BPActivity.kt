/*
 * Holds one activity's engine, settings, goal, test type, sharing, filter and property data as a
 * Gson-mapped content item.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

/**
 * SerializedName gives the serialized field name where it differs from the property.
 */
@DataHashUtil
data class BPActivity (
    var engine: String,
    var settings: BPActivitySettings?,
    @SerializedName("engine_variation") var engineVariation: String?,
    var goal: String?,
    @SerializedName("test_type") var testType: BPTestType?,
    @SerializedName("is_favorite")  override var isFavorite: Boolean?,
    @SerializedName("is_blocked") override var isBlocked: Boolean?,
    @SerializedName("shared_count") var sharedCount: Int,
    @SerializedName("share_status") var shareStatus: BPActivityShareStatusType? = null,
    override var filters: Array<Int>?,
    override var properties: BPActivityProperties
) : BPContentItem() {
    /**
     * Builds a duplicate for reuse. Settings and properties are copied through their own copy
     * methods, isFavorite resets to false and sharedCount to 0. Every other field keeps the same
     * value or reference, including the filters array.
     */
    fun copy(): BPActivity {
        val newProperties = properties.copy()
        return copy(settings = settings?.copy(), isFavorite = false, sharedCount = 0, properties = newProperties)
    }
}
