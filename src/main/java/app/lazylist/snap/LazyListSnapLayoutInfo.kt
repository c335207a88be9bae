/*
 * Adapts a LazyListState to SnapLayoutInfo by reading the list's current layoutInfo on each call,
 * except snapItem, which is held as derived state. itemsSequence wraps the visible items as
 * SnapItem. snapItem picks the item resting at its snap position, and getDistanceToItem and
 * findSnapIndex both start from it. The snapOffsetForItem lambda runs with this object as receiver
 * and decides where each item should rest, so the same class serves start, center or other
 * alignments.
 */
package app.lazylist.snap

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * [SnapLayoutInfo] implementation for [LazyListState].
 */
class LazyListSnapLayoutInfo(
    private val lazyListState: LazyListState,
    private val snapOffsetForItem: SnapLayoutInfo.(SnapItem) -> Int
) : SnapLayoutInfo {
    override val currentIndex: Int
        get() = 0

    /**
     * Recomputed when the list layout it reads changes. It picks the last visible item whose
     * offset is at or before its snap position, and is null when none qualifies or nothing is
     * visible.
     */
    override val snapItem: SnapItem? by derivedStateOf {
        itemsSequence.lastOrNull {
            it.offset <= snapOffsetForItem(it)
        }
    }

    override val itemCount: Int
        get() = lazyListState.layoutInfo.totalItemsCount

    override val viewportSize: Int
        get() = with(lazyListState.layoutInfo) { viewportEndOffset - viewportStartOffset }

    override fun getDistanceToItem(index: Int): Int {
        val snapItem = itemsSequence.find {
            it.index == index
        }

        // A visible item gives an exact distance; for example, offset 250 with snap position 0
        // gives 250.
        return if (snapItem != null) {
            snapItem.offset - snapOffsetForItem(snapItem)
        } else {
            // Item is not visible: estimate its position from the current snap item
            this.snapItem?.let {
                // Example: current snap item index 2 at offset -30, average size 110 and target
                // index 5 give 3 * 110 - 30 = 300, less the current item's snap position. With no
                // snap item the result is 0.
                val averageItemSize = computeAverageItemSize()
                val distance =
                    ((index - it.index) * averageItemSize).roundToInt() + it.offset
                distance - snapOffsetForItem(it)
            } ?: 0
        }
    }

    override fun canScrollForward(): Boolean {
        return lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.run {
            // True while the last visible item is not the final item or still extends past the
            // viewport end.
            index < lastItemIndex - 1 || (offset + size > viewportSize)
        } ?: false
    }

    override fun canScrollBackward(): Boolean {
        return lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.run {
            // With currentIndex at 0, this is true while the first visible item is not item 0 or
            // starts before the viewport.
            index > 0 || offset < currentIndex
        } ?: false
    }

    override fun findSnapIndex(velocity: Float): Int {
        val currentItem = snapItem ?: return -1
        val currentItemInfo = itemsSequence.find { it.index == currentItem.index }
            ?: return -1

        val offset = if (abs(velocity) > HighVelocityThreshold) {
            if (velocity > 0) {
                currentItem.index + 1
            } else {
                currentItem.index - 1
            }
        } else {
            // Slow flings settle by position: with size 100, offset -40 stays on this item and -60
            // moves to the next.
            if (abs(currentItemInfo.offset) <= currentItem.size / 2) {
                currentItem.index
            } else {
                currentItem.index + 1
            }
        }
        // Keeps the result between 0 and the last item's index.
        return offset.coerceIn(0, lastItemIndex - 1)
    }

    val itemsSequence: Sequence<SnapItem>
        get() = lazyListState.layoutInfo.visibleItemsInfo.asSequence().map(::SnapItemInfo)
    private val lastItemIndex: Int get() = lazyListState.layoutInfo.totalItemsCount

    // Estimates the size of one item, spacing included, from the visible items
    private fun computeAverageItemSize(): Float {
        val visibleItemsInfo = lazyListState.layoutInfo.visibleItemsInfo
        if (visibleItemsInfo.isEmpty()) {
            return UnsetItemSize
        }

        val firstItemInfo = visibleItemsInfo.minByOrNull { it.offset } ?: return UnsetItemSize
        val lastItemInfo = visibleItemsInfo.maxByOrNull { it.offset + it.size }
            ?: return UnsetItemSize
        val sizeOfItems = (
                max(firstItemInfo.offset + firstItemInfo.size, lastItemInfo.offset + lastItemInfo.size) -
                        min(firstItemInfo.offset, lastItemInfo.offset)
                )
        if (sizeOfItems == 0) {
            return UnsetItemSize
        }
        val itemCount = visibleItemsInfo.size
        // Example: items at offsets 0, 110 and 220, each 100 high, span 320 with a gap of 10, so
        // (320 + 10) / 3 = 110.
        return (sizeOfItems + computeItemSpacing()).toFloat() / itemCount
    }

    private fun computeItemSpacing(): Int {
        val itemsBounded = lazyListState.layoutInfo.visibleItemsInfo
        return if (itemsBounded.size < 2) {
            0
        } else {
            itemsBounded[1].offset - (itemsBounded[0].offset + itemsBounded[0].size)
        }
    }

    private companion object {
        // Above this velocity the snap moves to the neighbouring item
        private const val HighVelocityThreshold = 1000f
        private const val UnsetItemSize = -1f
    }
}
