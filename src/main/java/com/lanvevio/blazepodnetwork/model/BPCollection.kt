/*
 * Models a content collection read from JSON whose favorite, block, like, publish, properties and
 * filter members override BPContentItem and stay mutable, while isBlockedContent is read-only.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCollection(
    val contents: BPCollectionPage,
    @SerializedName("is_favorite")
    override var isFavorite: Boolean?,
    @SerializedName("is_blocked")
    override var isBlocked: Boolean?,
    @SerializedName("is_liked")
    override var isLiked: Boolean?,
    @SerializedName("likes_count")
    override var likesCount: Int?,
    @SerializedName("has_blocked_content")
    val isBlockedContent: Boolean, // has any blocked content
    @SerializedName("edit_type")
    var editType: BPCollectionEditType?,
    @SerializedName("publish_status")
    override var publishStatus: BPActivityPublishStatus?,
    override var properties: BPCollectionProperties,
    override var filters: Array<Int?>?
) : BPContentItem()
{
    // Copy with its own properties copy, not marked as favorite
    fun copy() :BPCollection {
        // The generated copy would reuse this same properties object, so a copy of it is passed in
        // instead.
        val properties = this.properties.copy()
        // Other fields such as contents and filters are carried over by reference, and isFavorite
        // becomes false whatever it was.
        val collection = copy(properties = properties, isFavorite = false)
        return collection
    }
}
