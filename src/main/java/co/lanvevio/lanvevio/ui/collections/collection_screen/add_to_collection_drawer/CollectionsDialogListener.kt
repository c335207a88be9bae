/*
 * Declares the drawer's callbacks: its host hears of a new collection or a saved activity, its
 * list reports the chosen collection, and SourceType records where it was opened from.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen.add_to_collection_drawer

import com.lanvevio.blazepodnetwork.model.BPActivity

/** What the add-to-collection drawer reports to its host. */
interface CollectionsDialogListener {
    /** A collection was made for the content; its name when the server sent it. */
    fun onCollectionCreated(collectionName: String?)

    /** The activity was saved into the named collection. */
    fun onActivityAdded(collectionName: String?, activity: BPActivity)
}

/** A collection chosen in the drawer's list. */
interface CollectionSelectListener {
    /**
     * Takes the whole network collection model, not only its name or key.
     */
    fun onCollectionSelected(collection: com.lanvevio.blazepodnetwork.model.BPBaseCollection)
}

/** Where the drawer was opened: from an activity shared with the user, or from anywhere else. */
enum class SourceType {
    SHARE,
    OTHER
}
