/*
 * Compose carousel built on HorizontalPager, with optional endless looping. For looping, the pager
 * gets Int.MAX_VALUE virtual pages and starts near the middle. Every virtual page is reduced
 * modulo pageCount to a real index for the content, the dot indicator and the swipe callback.
 * Carousel keeps a scrollOrigin state shared by its click action and a snapshotFlow collector, so
 * a click marks the page change it causes before the collector reports it. Pages shrink and fade
 * as they move away from the centre.
 */
package app.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.lanvevio.lanvevio.R
import androidx.compose.ui.util.lerp
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * itemContent receives the real page index, whether that page is active, and an action that
 * advances the carousel by one page as a click.
 */
@Composable
fun Carousel(
    state: CarouselState,
    modifier: Modifier = Modifier,
    spaceBetweenItems: Dp,
    itemContent: @Composable (Int, Boolean, () -> Unit) -> Unit,
    onCarouselSwiped: (ScrollOrigin, Int) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // This starts as Swipe and is remembered across recompositions, so the click handler and the
    // collector see the same value.
    val scrollOrigin = remember { mutableStateOf<ScrollOrigin>(ScrollOrigin.Swipe) }
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    // For example, a 400 dp screen with a resource value of 25 gives 100 dp of padding on each
    // side, leaving 200 dp for the centred page.
    val itemWidthPercent = integerResource(R.integer.base_quarter_used_space_in_percent)
    // Each side is padded by this width, so neighbouring pages show at the edges of the screen.
    val itemWidth = (screenWidthDp * (itemWidthPercent / 100f)).dp

    Column {
        HorizontalPager(
            state = state.pagerState,
            modifier = modifier,
            contentPadding = PaddingValues(horizontal = itemWidth),
        ) { page ->
            val pageIndex = page % state.pageCount
            // Distance of this page from the settled position, in pages: 0 when centred and 1 or
            // more when a neighbour or further away.
            val offset = abs(state.pagerState.currentPage - page + state.pagerState.currentPageOffsetFraction)

            // Halfway between pages, an offset of 0.5 gives a scale of 0.95 and an alpha of 0.75.
            // Each box is a square sized by spaceBetweenItems.
            Box(
                modifier = Modifier
                    .size(spaceBetweenItems)
                    .graphicsLayer {
                        // Pages at distance 1 or more are shown at 90% size, and the centred page
                        // at full size.
                        lerp(
                            start = 0.9f,
                            stop = 1.0f,
                            fraction = 1f - offset.coerceIn(0f, 1f),
                        ).also { scale ->
                            scaleX = scale
                            scaleY = scale
                        }
                        // Opacity fades the same way, from 1 when centred to 0.5 at one page away.
                        alpha = lerp(0.5f, 1f, 1f - offset.coerceIn(0f, 1f))
                    }
            ) {
                // Both the content and the active check get the real index, not the virtual page.
                itemContent(pageIndex, state.isPageActive(pageIndex)) {
                    // The scope comes from rememberCoroutineScope, so a pending scroll is
                    // cancelled when Carousel leaves composition.
                    coroutineScope.launch {
                        // This is set before scrolling, so the page change the scroll causes is
                        // reported as a click rather than a swipe.
                        scrollOrigin.value = ScrollOrigin.Click
                        state.scrollToNextPage()
                    }
                }
            }
        }
        Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.base_hair)))
        // The indicator gets the real page count and reduces the pager's current page by itself.
        CarouselWaitingIndicator(state.pagerState, state.pageCount)
    }
    // Keyed on the pager state, so a new CarouselState restarts the collection with a fresh
    // lastPage.
    LaunchedEffect(state.pagerState) {
        // snapshotFlow first emits the current page, which equals lastPage, so the starting page
        // is not reported as a change.
        var lastPage = state.pagerState.currentPage
        snapshotFlow {
            state.pagerState.currentPage
        }.collect { page ->
            // Report each page change together with what caused it, then fall back to the default origin.
            if (page != lastPage) {
                // With 5 pages and a start at 1073741820, virtual page 1073741822 is reported as
                // index 2.
                onCarouselSwiped(scrollOrigin.value, page % state.pageCount)
                // After a click-driven change is reported, later changes count as swipes until the
                // next click.
                scrollOrigin.value = ScrollOrigin.Swipe
                lastPage = page
            }
        }
    }
}

@Composable
fun CarouselWaitingIndicator(
    pagerState: PagerState,
    pageCount: Int
    ) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = R.dimen.base_hair)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One dot per real page. In an infinite carousel the current virtual page is reduced
        // modulo pageCount to pick the highlighted dot.
        repeat(pageCount) { index ->
            val color = if (pagerState.currentPage % pageCount == index) colorResource(
                id = R.color.orange_halfbase
            ) else colorResource(id = R.color.general_text)
            // Padding comes before clip and background, so it spaces the dots apart outside the
            // circle, and each dot's diameter is the base_critical_strike size.
            Box(
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.base_internal_top_bottom))
                    .clip(CircleShape)
                    .background(color = color)
                    .size(dimensionResource(id = R.dimen.base_critical_strike))
            )
        }
    }
}

@Composable
fun rememberCarouselState(
    pageCount: Int,
    isInfinite: Boolean = true,
    initialPage: Int = 0
): CarouselState {
    // An infinite carousel starts near the middle of a virtual page range, aligned to a multiple of pageCount.
    val startPage = if (isInfinite) {
        // With pageCount 5, half of Int.MAX_VALUE is 1073741823, which minus its remainder 3 gives
        // 1073741820, a multiple of 5, so page % pageCount at the start equals initialPage. A
        // pageCount of zero throws here.
        initialPage + (Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % pageCount)
    } else {
        initialPage
    }
    // initialPage is read only when the pager state is first created. The page count lambda gives
    // Int.MAX_VALUE virtual pages in infinite mode.
    val pagerState = rememberPagerState(
        initialPage = startPage,
        pageCount = { if (isInfinite) Int.MAX_VALUE else pageCount }
    )
    // A new CarouselState wraps the remembered pagerState on each call, so the pager state is what
    // persists between recompositions.
    return CarouselState(pagerState, pageCount)
}
