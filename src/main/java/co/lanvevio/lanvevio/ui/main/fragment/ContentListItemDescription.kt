/*
 * Builds a debug-style text description of a content list item from the network layer's data:
 * activities are looked up synchronously by guid, collections only in the memory cache, and their
 * properties are joined into one bracketed, comma-separated string.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType

fun BPContentListItem.describe(): String {
    return when (type) {
        BPContentListItemType.activity -> {
            // An unknown guid falls back to the item's own toString().
            val activity = BPNetwork.instance.getContentByIdSync(guid) ?: return toString()
            // Tags, media and share status are appended with no separator between them, and the
            // display name is followed by "}," rather than a plain comma.
            activity.properties.run {
                "[" +
                    id +
                    "," +
                    displayName +
                    "}," +
                    coverBox +
                    "," +
                    coverRect +
                    "," +
                    coverSmall +
                    "," +
                    creator +
                    "," +
                    contentTags +
                    media +
                    activity.shareStatus +
                    "," +
                    activity.isBlocked +
                    "]"
            }
        }
        BPContentListItemType.collection -> {
            // A collection that is not yet in the memory cache yields toString() instead.
            val collection =
                BPNetwork.instance.getMemoryCacheCollection(guid) ?: return toString()
            collection.properties.run {
                "[" +
                    id +
                    "," +
                    displayName +
                    "}," +
                    creator +
                    "," +
                    collection.contents.page.total +
                    "," +
                    collection.isBlockedContent +
                    media +
                    contentTags +
                    "]"
            }
        }
        // Test items have nothing to look up, so only toString() is used.
        BPContentListItemType.test -> {
            toString()
        }
    }
}
