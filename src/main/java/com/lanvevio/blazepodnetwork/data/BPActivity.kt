package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * c_2 gives the serialized field name where it differs from the property.
 */
@DataHashUtil
data class BPActivity (
    var engine: String,
    var settings: BPActivitySettings?,
    @c_2("engine_variation") var engineVariation: String?,
    var goal: String?,
    @c_2("test_type") var testType: BPTestType?,
    @c_2("is_favorite")  override var isFavorite: Boolean?,
    @c_2("is_blocked") override var isBlocked: Boolean?,
    @c_2("shared_count") var sharedCount: Int,
    @c_2("share_status") var shareStatus: BPActivityShareStatusType? = null,
    override var filters: Array<Int>?,
    override var properties: BPActivityProperties
) : BPContentItem() {
    /**
     * Duplicate for a new activity: settings and properties are copied so edits don't touch the
     * source, isFavorite is reset to false and sharedCount to 0. filters is the same array, not a
     * copy.
     */
    fun copy(): BPActivity {
        val newProperties = properties.copy()
        return copy(settings = settings?.copy(), isFavorite = false, sharedCount = 0, properties = newProperties)
    }
}
