/*
 * Abstract holder of the identity, text, media, tags and creator common to content. The id,
 * displayName and description are non-null, while type, media, tags and creator may be absent.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * The properties shared by activities and collections. Kotlin form of BPContentProperties.java,
 * whose getter/setter methods Kotlin properties of the subclasses cannot override.
 */
@ModelMarker
abstract class BPContentProperties : Serializable {
    abstract var type: BPActivityType?
    abstract var id: String
    abstract var displayName: String
    abstract var description: String
    abstract var media: List<BPMedia>?
    abstract var contentTags: List<BPContentTags>?
    abstract val creator: BPCreator?
}
