/*
 * Declares the like, favorite, block and publish state that content lists read and change, plus a
 * shared properties object. Subclasses supply the storage as Kotlin properties; isBlocked,
 * properties and filters are read-only.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * An activity or a collection as the content lists carry it. Kotlin form of BPContentItem.java,
 * whose getter/setter methods Kotlin properties of the subclasses cannot override.
 */
@ModelMarker
abstract class BPContentItem : Serializable {
    abstract var isLiked: Boolean?
    abstract var likesCount: Int?
    abstract var isFavorite: Boolean?
    abstract val isBlocked: Boolean?
    abstract val properties: BPContentProperties
    abstract var publishStatus: BPActivityPublishStatus?
    abstract val filters: Array<out Int?>?
}
