/*
 * Serves as the Epoxy row id in CollectionScreenController. It looks up the referenced content by
 * guid through BPNetwork: collections come from getMemoryCacheCollection and activities from
 * getContentByIdSync. The summary strings together identity, display and state fields, so a change
 * in any of them yields a different string. Test references are never looked up.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentItemReference
import com.lanvevio.blazepodnetwork.model.BPContentListItemType

// Builds a text summary of the referenced content; falls back to the reference itself when it is not cached.
fun BPContentItemReference.describeReference(): String {
        // A null type throws here, before any lookup.
        when (type!!) {
            BPContentListItemType.collection -> {
                val collection =
                    BPNetwork.getInstance().getMemoryCacheCollection(guid)
                if (collection == null) {
                    return toString()
                }
                // For id c1, name Run, creator me, total 5 and not blocked, the output starts
                // "[c1,Run},me,5,false". The media and tag text follows with no separator, then
                // "]".
                val sb = StringBuilder()
                sb.append("[")
                sb.append(collection.properties.id)
                sb.append(",")
                sb.append(collection.properties.displayName)
                sb.append("},")
                sb.append(collection.properties.creator)
                sb.append(",")
                sb.append(collection.contents.page.total)
                sb.append(",")
                sb.append(collection.isBlockedContent)
                sb.append(collection.properties.media)
                sb.append(collection.properties.contentTags)
                sb.append("]")
                return sb.toString()
            }
            BPContentListItemType.activity -> {
                // A missing activity returns the reference's own toString from inside the
                // declaration.
                val activity: BPActivity =
                    BPNetwork.getInstance().getContentByIdSync(guid)
                        ?: return toString()
                val sb = StringBuilder()
                sb.append("[")
                sb.append(activity.properties.id)
                sb.append(",")
                sb.append(activity.properties.displayName)
                sb.append("},")
                sb.append(activity.properties.coverBox)
                sb.append(",")
                sb.append(activity.properties.coverRect)
                sb.append(",")
                sb.append(activity.properties.coverSmall)
                sb.append(",")
                sb.append(activity.properties.creator)
                sb.append(",")
                sb.append(activity.properties.media)
                sb.append(activity.properties.contentTags)
                sb.append(activity.shareStatus)
                sb.append(",")
                sb.append(activity.isBlocked)
                sb.append("]")
                return sb.toString()
            }
            // Test references always use the reference's own toString.
            BPContentListItemType.test -> return toString()
        }
        // Reached only when type matches none of the three branches above.
        throw NoWhenBranchMatchedException()
}
