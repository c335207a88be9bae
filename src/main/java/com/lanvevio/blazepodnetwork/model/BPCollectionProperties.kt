/*
 * Collection metadata extending BPContentProperties and mapped from snake_case JSON keys; every
 * field has a default, so an empty instance can be built and filled in later.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPCollectionProperties(
    override var id: String = "",
    override var type: BPActivityType? = BPActivityType.PREDEFINED,
    @SerializedName("display_name") override var displayName: String = "",
    override var description: String = "",
    override val creator: BPCreator? = null,
    @SerializedName("content_tags")override var contentTags: List<BPContentTags>? = null,
    override var media: List<BPMedia>? = mutableListOf()
) : BPContentProperties() {

    /**
     * Calls the generated data-class copy with a fresh list holding the same media, so adding or
     * removing media on the copy leaves this list unchanged; null media stays null, and the media
     * objects and tags list stay shared.
     */
    fun copy(): BPCollectionProperties {
        return copy(media = media?.toMutableList())
    }

    /**
     * Builds the hashCode from the same fields that the data-class equals compares.
     */
    override fun hashCode(): Int {
        return listOf(id, type, displayName, description, creator, contentTags, media).hashCode()
    }
}
