/*
 * Exposes a LazyListItemInfo's index, offset and size as a SnapItem, reading through to it on each
 * access.
 */
package app.lazylist.snap

import androidx.compose.foundation.lazy.LazyListItemInfo

internal class SnapItemInfo(private val lazyListItem: LazyListItemInfo) : SnapItem {
    override val index: Int
        get() = lazyListItem.index

    override val offset: Int
        get() = lazyListItem.offset

    override val size: Int
        get() = lazyListItem.size
}
