/*
 * Descriptive properties of a collection; every field has a default, so a no-argument instance has
 * empty strings, PREDEFINED type, no creator or tags, and empty media.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import com.google.gson.annotations.SerializedName

@DataHash
data class BPCollectionProperties(
    override var id: String = "",
    override var type: BPActivityType? = BPActivityType.PREDEFINED,
    @SerializedName("display_name") override var displayName: String = "",
    override var description: String = "",
    override val creator: BPCreator? = null,
    @SerializedName("content_tags") override var contentTags: List<BPContentTags>? = null,
    override var media: List<BPMedia>? = ArrayList(),
) : BPContentProperties() {
    /**
     * Data-class copy whose media is a new list holding the same BPMedia elements, so the two
     * objects never share one list instance; null media stays null, and contentTags is still
     * shared.
     */
    fun copy(): BPCollectionProperties = copy(
        media = this.media?.toList()
    )

    /**
     * Hashes the same fields that the data-class equals compares.
     */
    override fun hashCode(): Int =
        listOf(id, type, displayName, description, creator, contentTags, media).hashCode()
}
