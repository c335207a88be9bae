package app.navigation

import androidx.compose.foundation.lazy.LazyListState

/**
 * Returns the index of the visible item that overlaps the viewport the most,
 * or [LazyListState.firstVisibleItemIndex] when no item is visible.
 */
fun LazyListState.findDominantSegmentIndex(): Int {
    val start = layoutInfo.viewportStartOffset
    val end = layoutInfo.viewportEndOffset

    // Overlap is the visible pixel span clipped to the viewport. For example, an item at offset
    // -30 with size 100 in a viewport of 0..500 overlaps 70. On a tie, maxByOrNull keeps the first
    // item.
    val dominant = layoutInfo.visibleItemsInfo.maxByOrNull { item ->
        val overlapStart = maxOf(item.offset, start)
        val overlapEnd = minOf(item.offset + item.size, end)
        overlapEnd - overlapStart
    }

    // The fallback covers an empty visibleItemsInfo.
    return dominant?.index ?: firstVisibleItemIndex
}
