/*
 * Supplies ready-made snap position functions. Their (SnapLayoutInfo, SnapItem) -> Int type can be
 * passed where LazyListSnapLayoutInfo expects a SnapLayoutInfo.(SnapItem) -> Int, and each returns
 * the offset at which an item should rest.
 */
package app.lazylist.snap

/**
 * Possible snapping positions of a snapping layout.
 */
object SnapPositions {
    val Start: (SnapLayoutInfo, SnapItem) -> Int = { layoutInfo, item ->
        startOffset(layoutInfo, item)
    }

    val Center: (SnapLayoutInfo, SnapItem) -> Int = { layoutInfo, item ->
        centerOffset(layoutInfo, item)
    }

    private val End: (SnapLayoutInfo, SnapItem) -> Int = { layoutInfo, item ->
        endOffset(layoutInfo, item)
    }

    private fun startOffset(
        layout: SnapLayoutInfo,
        item: SnapItem
    ): Int {
        return layout.currentIndex
    }

    private fun endOffset(
        layout: SnapLayoutInfo,
        item: SnapItem
    ): Int {
        return layout.viewportSize - item.size
    }

    private fun centerOffset(
        layout: SnapLayoutInfo,
        item: SnapItem
    ): Int {
        // Example: viewport 1000, item 200 and currentIndex 0 give 400; an odd remainder is
        // truncated.
        return layout.currentIndex +
                ((layout.viewportSize - layout.currentIndex - item.size) / 2)
    }
}
