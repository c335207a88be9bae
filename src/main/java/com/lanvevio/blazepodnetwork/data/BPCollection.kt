/*
 * Holds one content collection as read by Gson: its page of item references, favorite and blocked
 * flags, edit type, properties and filters.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import com.google.gson.annotations.SerializedName

@DataHash
data class BPCollection(
    val contents: BPCollectionPage,
    @SerializedName("is_favorite") override var isFavorite: Boolean?,
    @SerializedName("is_blocked") override var isBlocked: Boolean?,
    @SerializedName("has_blocked_content") val isBlockedContent: Boolean,
    @SerializedName("edit_type") var editType: BPCollectionEditType?,
    override var properties: BPCollectionProperties,
    override var filters: Array<Int>?,
) : BPContentItem() {
    /**
     * Gives the duplicate its own properties, with a fresh media list, and clears isFavorite;
     * contents and the filters array stay shared with this object.
     */
    fun copy(): BPCollection {
        val collectionProperties = properties.copy()
        return copy(properties = collectionProperties, isFavorite = false)
    }
}
