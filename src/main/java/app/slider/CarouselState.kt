/*
 * Maps many pager positions onto a fixed set of repeating logical pages, and advances the pager
 * one position at a time.
 */
package app.slider

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

class CarouselState(
    val pagerState: PagerState,
    val pageCount: Int,
) {
    /**
     * Reduces the raw position to a logical index: currentPage 7 with pageCount 3 gives 7 % 3 = 1,
     * so page 1 is active.
     */
    fun isPageActive(
        page: Int
    ) = pagerState.currentPage % pageCount == page
    suspend fun scrollToNextPage() {
        // Moves one position forward over 800 ms at constant speed, without wrapping the index.
        pagerState.animateScrollToPage(
            page = pagerState.currentPage + 1,
            pageOffsetFraction = 0f,
            animationSpec = tween(durationMillis = 800, easing = LinearEasing)
        )
    }

}
