/*
 * Builds the Compose UI of a training hub feed. TrainingHubScreen collects the view model's flows
 * and shows, under a search bar, either a shimmer placeholder, an error view, an empty state, or a
 * vertically snapping list of tall activity cards. Item data flows down from TrainingHubList to
 * each ActivityItem and its body, and user actions flow back up as callbacks that carry the
 * activity id. The list works out which item sits at the centre, reports it upward and hands a
 * VideoPlayer only to that item. View model events clear focus, reset the search text and scroll
 * the list to the top, and clearEvent acknowledges the scroll request.
 */
package ui.feedback

import co.lanvevio.lanvevio.R
import android.view.LayoutInflater
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.activity.TrainingHubActivityItem
import app.activity.TrainingHubEndOfListItem
import app.activity.TrainingHubItem
import app.activity.TrainingHubLoaderItem
import app.typography.ShowCompactText
import app.typography.ShowHeadline
import app.typography.ShowLinkText
import app.typography.ShowMessageText
import app.typography.ShowMoreText
import app.typography.ShowSubtitle
import app.typography.ShowTagText
import app.typography.ShowTitleText
import app.typography.ViewCount
import app.ui.GeneralErrorView
import app.slider.ResourceImage as ImageResource
import app.slider.OnKeyboardVisibilityChanged as KeyboardVisibilityObserver
import app.ui.NoInternetConnectionView
import app.ui.ShowSummaryText
import app.slider.UrlImage
import app.ui.altCta
import app.slider.SearchBar
import app.ui.statusBarHeight
import app.util.formatCount
import co.lanvevio.lanvevio.ui.shimmer.shimmer
import com.lanvevio.blazepodnetwork.model.BPActivityCreatorType
import com.lanvevio.blazepodnetwork.model.BPContentTags
import com.lanvevio.blazepodnetwork.model.BPCreator
import com.lanvevio.blazepodnetwork.model.BPUser
import com.google.accompanist.flowlayout.FlowRow
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapOffsets
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import java.math.BigInteger
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import player.video.PlayerState
import player.video.VideoEvent
import player.video.VideoPlayer

/**
 * Search row: a text field that takes the remaining width, followed by the circular filter button.
 * The typed text is held here rather than in the caller, and searches are passed to onSearch
 * together with a completion callback.
 */
@Composable
fun SearchBar(
    onFilterClicked: () -> Unit,
    onSearch: (String, () -> Unit) -> Unit,
    hasActiveFilters: Boolean,
    resetSearch: Boolean = false
) {
    // Because the text is held in remember, it survives recomposition but starts empty again
    // whenever this composable leaves and re-enters composition.
    var searchText by remember { mutableStateOf("") }
    // The text is cleared once each time resetSearch turns true, not on later recompositions
    // caused by typing.
    LaunchedEffect(resetSearch) {
        if (resetSearch) {
            searchText = ""
        }
    }
    // The top padding places the row below the header area, and the outer horizontal padding is
    // split between the field's start and the button's end.
    Row(modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_training_hub_top))) {
        // This is not a recursive call. A Modifier cannot fill this function's first parameter, so
        // the call resolves to the imported SearchBar overload, which gets the text together with
        // its change handler.
        SearchBar(
            Modifier
                .padding(start = dimensionResource(R.dimen.search_bar_horizontal_padding))
                .weight(1f),
            { query, onComplete -> onSearch(query, onComplete) },
            text = searchText,
            onTextChange = { searchText = it }
        )
        // The button only reads hasActiveFilters to pick its colour, and the click goes straight
        // to onFilterClicked.
        FilterButton(
            hasActiveFilters,
            Modifier
                .wrapContentSize()
                .padding(start = dimensionResource(R.dimen.padding_small))
                .padding(end = dimensionResource(R.dimen.search_bar_horizontal_padding)),
            { onFilterClicked() }
        )
    }
}

/**
 * Round, fixed-size filter button whose background colour shows whether any filter is active, with
 * the filter icon centred inside it.
 */
@Composable
fun FilterButton(
    hasActiveFilters: Boolean,
    modifier: Modifier,
    action: () -> Unit
) {
    // Only the background resource changes with filter state; the icon and the size stay the same.
    val backgroundColorRes = if (hasActiveFilters) R.color.filter_button_background_active else R.color.filter_button_background
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen.filter_button_size))
            .background(colorResource(backgroundColorRes), CircleShape)
            .composed {
                // Setting indication to null removes the ripple. The clickable sits inside
                // composed so that each element that uses this modifier gets its own remembered
                // interaction source.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { action() }
            },
        contentAlignment = Alignment.Center
    ) {
        Image(painterResource(R.drawable.ic_filters), "Filters Icon")
    }
}

/**
 * Share action: a tappable column holding the share icon above a formatted share count, and a tap
 * reports this activity's id.
 */
@Composable
fun ShareButton(activityId: String, sharedCount: Int, onShareClicked: (String) -> Unit) {
    Column(
        modifier = Modifier
            .clickable { onShareClicked(activityId) }
            .size(dimensionResource(R.dimen.action_icon_size)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_share_count),
            contentDescription = sharedCount.toString(),
            modifier = Modifier.size(dimensionResource(R.dimen.share_icon_size)),
            tint = Color.White
        )
        // formatCount receives the count widened to a BigInteger and the current Context, so any
        // resource lookups it makes follow the current locale.
        val sharedText = formatCount(BigInteger.valueOf(sharedCount.toLong()), LocalContext.current)
        // When formatCount returns an empty string, the label is left out and only the icon shows.
        if (sharedText.isNotEmpty()) {
            ViewCount(
                sharedText,
                TextAlign.Center,
                Modifier
                    .wrapContentSize()
                    .padding(top = 4.dp)
            )
        }
    }
}

/**
 * One feed card. It is 75% of the screen height, has a rounded clip, shows an optional video
 * behind the text and action overlay, and opens the activity when tapped. When the player starts
 * playing, onVideoStarted is reported once for each time playback begins.
 */
@Composable
fun ActivityItem(
    modifier: Modifier = Modifier,
    trainingHubActivityItem: TrainingHubActivityItem,
    videoPlayer: VideoPlayer? = null,
    onActivityItemClicked: (String) -> Unit,
    onFavoriteClicked: (String) -> Unit,
    onLikedClicked: (String) -> Unit,
    onAddToCollectionClicked: (String) -> Unit,
    onShareClicked: (String) -> Unit,
    onShowMoreClicked: (String) -> Unit = {},
    onVideoStarted: (String) -> Unit = {}
) {
    val context = LocalContext.current
    // For example, on a screen 800dp tall the card is 600dp high before its bottom padding.
    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.75f
    // When no player is given, this is null, so the playback check below reads false and the black
    // cover stays in place.
    val playerState = videoPlayer?.playbackStateFlow?.collectAsStateWithLifecycle()
    // The PlayerView is inflated once for each time this item enters composition and is reused by
    // the AndroidView factory below. It is never re-inflated when the player changes.
    val videoPlayerView = remember {
        LayoutInflater.from(context).inflate(R.layout.training_hub_player_view, null) as PlayerView
    }
    // Zoom resize mode fills the whole card with the video and crops whatever does not fit the
    // card's aspect ratio.
    LaunchedEffect(videoPlayerView) {
        videoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
    // Remembers whether the video was already playing, so onVideoStarted fires only when playback begins
    var wasPlaying by remember { mutableStateOf(false) }
    // This runs again whenever the collected state changes. onVideoStarted fires only on a change
    // from not playing to Playing. For example, Buffering then Playing fires it once, and a later
    // Playing after Paused fires it again.
    LaunchedEffect(playerState?.value) {
        val isPlaying = playerState?.value is PlayerState.Playing
        if (isPlaying && !wasPlaying) {
            onVideoStarted(trainingHubActivityItem.activityId)
        }
        wasPlaying = isPlaying
    }
    // The modifier order matters: the click area and width are set first, then the height, then
    // the bottom padding, and the clip comes last, so the rounded corners apply to the padded
    // content.
    Box(
        modifier = modifier
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onActivityItemClicked(trainingHubActivityItem.activityId) }
            }
            .fillMaxWidth()
            .height(maxHeight)
            .padding(bottom = dimensionResource(R.dimen.padding_medium))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.corner_radius_card)))
    ) {
        // Only the item the list treats as current gets a player. The others reach the else
        // branch, which detaches any player from their view.
        if (videoPlayer != null) {
            AndroidView(factory = { videoPlayerView })
            // This is called on every recomposition of this block, so attachToView must tolerate
            // being called repeatedly with the same view.
            videoPlayer.attachToView(videoPlayerView)
        } else {
            // Clearing the player of a card that is no longer current leaves its PlayerView
            // without a video source.
            videoPlayerView.player = null
        }
        val currentPlayerState = playerState?.value
        // A black cover hides the video whenever the state is anything but Playing. The spec is
        // chosen from the target state: when playback begins, the cover fades out over 300ms, and
        // when playback stops, it snaps back in at once.
        Crossfade(
            targetState = currentPlayerState,
            animationSpec = if (currentPlayerState is PlayerState.Playing) tween(300) else snap()
        ) { state ->
            if (state !is PlayerState.Playing) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                )
            }
        }
        // Drawn last and aligned to the bottom, so the text and action buttons sit above the video
        // and its cover.
        ActivityItemBody(
            trainingHubActivityItem = trainingHubActivityItem,
            modifier = Modifier.align(Alignment.BottomCenter),
            onFavoriteClicked = onFavoriteClicked,
            onLikedClicked = onLikedClicked,
            onAddToCollectionClicked = onAddToCollectionClicked,
            onShareClicked = onShareClicked,
            onShowMoreClicked = onShowMoreClicked
        )
    }
}

/**
 * Fixed-size icon button with a white plus icon. It passes its click to onClick and has padding
 * below to separate it from the next action.
 */
@Composable
fun addToCollectionButton(onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen.padding_action_bottom))
            .size(dimensionResource(R.dimen.action_icon_size))
    ) {
        Icon(Icons.Filled.Add, contentDescription = null, tint = Color.White)
    }
}

/**
 * Bottom overlay of a card: the info column on the left and the action column on the right, over a
 * vertical gradient. It owns the expanded or collapsed state of the description.
 */
@Composable
fun ActivityItemBody(
    trainingHubActivityItem: TrainingHubActivityItem,
    modifier: Modifier,
    onFavoriteClicked: (String) -> Unit,
    onLikedClicked: (String) -> Unit,
    onAddToCollectionClicked: (String) -> Unit,
    onShareClicked: (String) -> Unit,
    onShowMoreClicked: (String) -> Unit = {}
) {
    // The expanded state is local to each card, so it resets when the card is recreated, for
    // example after the key change that follows a lifecycle resume.
    var showMore by remember { mutableStateOf(false) }
    // The gradient's colour stops run from 0 to 0.51 of the height, and the area below 0.51 keeps
    // the last stop's colour.
    ConstraintLayout(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    0.0f to Color(0x00091627),
                    0.22f to Color(0x40091627),
                    0.35f to Color(0x61091627),
                    0.42f to Color(0x70091627),
                    0.51f to Color(0x80091627)
                )
            )
    ) {
        // The info column is laid out relative to the actions column, so both refs are created
        // together.
        val (infoRef, actionsRef) = createRefs()
        // The info column stretches from the parent's start to the start of the actions column,
        // and fillToConstraints stops long text from running under the buttons. Tapping show more
        // flips the local state and then reports the activity id, for both expanding and
        // collapsing.
        feedItemCard(
            modifier = Modifier
                .constrainAs(infoRef) {
                    start.linkTo(parent.start)
                    end.linkTo(actionsRef.start)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.padding_item_vertical))
                .padding(start = dimensionResource(R.dimen.search_bar_horizontal_padding)),
            creator = trainingHubActivityItem.creator,
            feedItem = trainingHubActivityItem,
            showMore = showMore,
            onSeewMoreClicked = {
                showMore = !showMore
                onShowMoreClicked(trainingHubActivityItem.activityId)
            }
        )
        // Pinned to the bottom end, with its own size, so the info column gets whatever width the
        // buttons leave.
        ActivityActionsWrapper(
            modifier = Modifier
                .constrainAs(actionsRef) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .wrapContentSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.search_bar_horizontal_padding),
                    vertical = dimensionResource(R.dimen.padding_item_vertical)
                ),
            activityId = trainingHubActivityItem.activityId,
            creator = trainingHubActivityItem.creator,
            likesCount = trainingHubActivityItem.likesCount,
            sharedCount = trainingHubActivityItem.sharedCount,
            isLiked = trainingHubActivityItem.isLiked,
            isFavorite = trainingHubActivityItem.isFavorite,
            onLikedClicked = onLikedClicked,
            onFavoriteClicked = onFavoriteClicked,
            onShareClicked = onShareClicked,
            onAddToCollectionClicked = onAddToCollectionClicked
        )
    }
}

/**
 * Vertical stack of card actions. Each one is wired to the same activity id, and the creator
 * avatar sits at the bottom.
 */
@Composable
fun ActivityActionsWrapper(
    modifier: Modifier,
    activityId: String,
    creator: BPCreator,
    likesCount: Int,
    sharedCount: Int,
    isLiked: Boolean,
    isFavorite: Boolean,
    onLikedClicked: (String) -> Unit,
    onFavoriteClicked: (String) -> Unit,
    onShareClicked: (String) -> Unit,
    onAddToCollectionClicked: (String) -> Unit
) {
    // The buttons are centred horizontally, so icons of different widths line up on one axis.
    Column(
        modifier = modifier.wrapContentWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The order from top to bottom is like, share, favourite, add to collection, then creator.
        likeButton(activityId, likesCount, isLiked, onLikedClicked)
        ShareButton(activityId, sharedCount, onShareClicked)
        favoriteButton(activityId, isFavorite, onFavoriteClicked)
        addToCollectionButton(onClick = { onAddToCollectionClicked(activityId) })
        CreatorInfo(creator)
    }
}

/**
 * Creator name line in subtitle style, with the same bottom spacing as the title.
 */
@Composable
fun creatorName(name: String) {
    ShowSubtitle(
        name,
        TextAlign.Start,
        Modifier
            .wrapContentWidth()
            .padding(bottom = dimensionResource(R.dimen.padding_section_bottom))
    )
}

/**
 * Snapping feed list with pull-to-refresh. It tracks which item is centred, reports it through
 * onCurrentItem, gives a video player only to that item, and calls onEndOfList when the current
 * index reaches the last item.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalSnapperApi::class, ExperimentalFoundationApi::class)
@Composable
fun TrainingHubList(
    isRefreshing: Boolean,
    items: List<TrainingHubItem> = emptyList(),
    onPullToRefresh: () -> Unit,
    onEndOfList: () -> Unit,
    onActivityItemClicked: (String) -> Unit,
    scrollToTop: Boolean = false,
    onCurrentItem: (Int) -> Unit,
    onFavoriteClicked: (String) -> Unit,
    onLikedClicked: (String) -> Unit,
    onShareClicked: (String) -> Unit,
    onAddToCollectionClicked: (String) -> Unit,
    onResetSearchAndFiltersClicked: () -> Unit,
    onScrollToTopConsumed: () -> Unit,
    getVideoByIndex: (Int) -> VideoPlayer?,
    onShowMoreClicked: (String) -> Unit = {},
    onVideoStarted: (String) -> Unit = {},
    onVideoEvent: (String, VideoEvent) -> Unit = { _, _ -> }
) {
    // The initial value of -1 matches no index, so no item gets a player until the scroll flow
    // below sets the first index.
    var currentItem by remember { mutableIntStateOf(-1) }
    // The refresh indicator follows isRefreshing from the caller, and a pull only calls
    // onPullToRefresh; the caller must turn isRefreshing back off.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onPullToRefresh)
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Each fling snaps an item's centre to the list's centre.
    val flingBehavior = rememberSnapperFlingBehavior(
        lazyListState = listState,
        snapOffsetForItem = SnapOffsets.Center,
        // A fling moves at most one item away from where it started
        snapIndex = { _, startIndex, targetIndex -> targetIndex.coerceIn(startIndex - 1, startIndex + 1) }
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Bumped on every resume; it is part of the item keys, so the items are recreated
    val resumeTrigger = remember { mutableIntStateOf(0) }
    // The observer is added for the current lifecycle owner and removed on dispose, so a new owner
    // gets a new observer and the old one does not stay registered.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Each resume changes the keys of all activity items, so their remembered state
                // and PlayerViews are thrown away and rebuilt.
                resumeTrigger.intValue = resumeTrigger.intValue + 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Only a change to true triggers the scroll. After scrolling, the index is reset to 0 and
    // reported, and onScrollToTopConsumed lets the caller turn the flag off so a later request can
    // trigger again.
    LaunchedEffect(scrollToTop) {
        if (scrollToTop) {
            coroutineScope.launch {
                listState.scrollToItem(0)
                currentItem = 0
                onCurrentItem(0)
                onScrollToTopConsumed()
            }
        }
    }
    // The pair of index and offset is read in a snapshot, so the flow emits on every scroll
    // change. The map turns each pair into the index of the item that covers the list's centre.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .map { (index, offset) ->
                val itemSize = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
                // For example, with an item size of 1200 and an offset of 700, the offset is past
                // half (600), so the next index is chosen. An offset of exactly 600 keeps the
                // current index. With no visible items, the size is 0 and the raw index is used.
                if (itemSize > 0 && offset > itemSize / 2) index + 1 else index
            }
            .distinctUntilChanged()
            .collect { index ->
                currentItem = index
                // distinctUntilChanged before this collect means each index is reported once for
                // each time it is reached, not on every scroll frame.
                onCurrentItem(index)
                // This is true at the last position, which may be a loader or end-of-list entry
                // rather than an activity. When the list has no items, the count is 0, so index 0
                // already passes the test.
                if (index >= listState.layoutInfo.totalItemsCount - 1) {
                    onEndOfList()
                }
            }
    }
    // The pull-to-refresh modifier wraps both the list and the indicator, so a pull anywhere on
    // the list drives the indicator.
    Box(Modifier.pullRefresh(pullRefreshState)) {
        // Providing null turns off the overscroll effect inside the list.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.padding_list_horizontal))
                    .padding(top = dimensionResource(R.dimen.padding_list_top)),
                state = listState,
                flingBehavior = flingBehavior
            ) {
                // Activity items are keyed by their id plus the resume counter, so two items with
                // the same activityId would produce duplicate keys, which LazyColumn does not
                // allow. Loader and end items are keyed by position. Only the item whose index
                // equals currentItem asks getVideoByIndex for a player; every other item gets
                // null.
                itemsIndexed(
                    items = items,
                    key = { index, item ->
                        when (item) {
                            is TrainingHubActivityItem -> "${item.activityId}_${resumeTrigger.value}"
                            is TrainingHubLoaderItem -> "loader_$index"
                            is TrainingHubEndOfListItem -> "end_$index"
                            else -> index.toString()
                        }
                    }
                ) { index, item ->
                    when (item) {
                        is TrainingHubActivityItem -> ActivityItem(
                            trainingHubActivityItem = item,
                            videoPlayer = if (index == currentItem) getVideoByIndex(index) else null,
                            onActivityItemClicked = onActivityItemClicked,
                            onFavoriteClicked = onFavoriteClicked,
                            onLikedClicked = onLikedClicked,
                            onAddToCollectionClicked = onAddToCollectionClicked,
                            onShareClicked = onShareClicked,
                            onShowMoreClicked = onShowMoreClicked,
                            onVideoStarted = onVideoStarted
                        )
                        is TrainingHubLoaderItem -> loadingPlaceholder()
                        is TrainingHubEndOfListItem -> EmptyResults(onResetSearchAndFiltersClicked)
                        else -> Unit
                    }
                }
            }
        }
        // The indicator is aligned to the top centre above the list, and it shows whenever
        // isRefreshing is true.
        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Expandable description. The text reports through a callback whether it overflows, and a show
 * more or show less label is placed beside the text or below it depending on showMore. Tapping
 * anywhere in the block calls onShowMoreClicked.
 */
@Composable
fun description(description: String, showMore: Boolean, onShowMoreClicked: () -> Unit) {
    // This is set by ShowSummaryText's callback. It starts false, so the label stays empty until
    // the text reports that it overflows.
    var isOverflowing by remember { mutableStateOf(false) }
    // animateContentSize uses a 700ms tween to animate the height change when the text expands or
    // collapses.
    ConstraintLayout(
        modifier = Modifier
            .wrapContentSize()
            .animateContentSize(tween(700))
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onShowMoreClicked() }
            }
    ) {
        val (textRef, moreRef) = createRefs()
        // When collapsed, the text ends where the label starts, so the two share a line. When
        // expanded, the text's end is left unconstrained and it takes its own width. The showMore
        // lambda lets the text read the current value when it lays out.
        ShowSummaryText(
            Modifier
                .constrainAs(textRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    if (!showMore) {
                        end.linkTo(moreRef.start)
                    }
                }
                .wrapContentWidth(),
            description,
            R.style.ExpandableDescriptionText,
            { showMore },
            { isOverflowing = it }
        )
        Box(
            Modifier.constrainAs(moreRef) {
                // When expanded, the label goes on its own line under the text at the start. When
                // collapsed, it sits at the end, with its bottom lined up with the text's last
                // line.
                if (showMore) {
                    top.linkTo(textRef.bottom)
                    start.linkTo(parent.start)
                } else {
                    bottom.linkTo(textRef.bottom)
                    end.linkTo(parent.end)
                }
            }
        ) {
            // An empty description draws no label at all.
            if (description.isNotEmpty()) {
                // Collapsed text that fits gets an empty label. Otherwise, the label reads show
                // less when expanded and show more when collapsed but overflowing.
                val moreText = if (!isOverflowing && !showMore) {
                    ""
                } else {
                    LocalContext.current.getString(if (showMore) R.string.show_less else R.string.show_more)
                }
                // The start padding is 0 when the label starts a line on its own, and a small gap
                // is added when it follows the collapsed text.
                ShowMoreText(
                    moreText!!,
                    TextAlign.End,
                    Modifier
                        .wrapContentWidth()
                        .padding(
                            start = if (showMore) 0.dp else dimensionResource(R.dimen.padding_tiny),
                            end = dimensionResource(R.dimen.padding_tiny)
                        )
                )
            }
        }
    }
}

/**
 * Left-hand info column of a card, stacked from the bottom: tags, title, creator name and
 * description.
 */
@Composable
fun feedItemCard(
    modifier: Modifier,
    creator: BPCreator,
    feedItem: TrainingHubActivityItem,
    showMore: Boolean,
    onSeewMoreClicked: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        contentTags(feedItem.contentTags, feedItem.numOfPods)
        title(feedItem.title)
        // A null displayName shows as an empty line rather than being left out.
        creatorName(creator.displayName ?: "")
        description(feedItem.description, showMore, onSeewMoreClicked)
    }
}

/**
 * Like action: an animated toggle driven by isLiked above the formatted like count. A tap reports
 * the activity id and leaves the liked state to the caller.
 */
@Composable
fun likeButton(
    activityId: String,
    likesCount: Int,
    isLiked: Boolean,
    onLikedClicked: (String) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_tiny)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // altCta gets the raw like animation resource and the current liked flag; the state shown
        // comes only from isLiked.
        altCta(
            Modifier
                .height(dimensionResource(R.dimen.like_button_height))
                .width(dimensionResource(R.dimen.like_button_width)),
            R.raw.like_animation,
            isLiked,
            { onLikedClicked(activityId) }
        )
        // As with shares, an empty result from formatCount hides the count.
        val likesText = formatCount(BigInteger.valueOf(likesCount.toLong()), LocalContext.current)
        if (likesText.isNotEmpty()) {
            ViewCount(likesText, TextAlign.Center, Modifier)
        }
    }
}

/**
 * Title line in headline style, with bottom spacing before the creator name.
 */
@Composable
fun title(name: String) {
    ShowHeadline(
        name,
        TextAlign.Start,
        Modifier
            .wrapContentWidth()
            .padding(bottom = dimensionResource(R.dimen.padding_section_bottom))
    )
}

/**
 * One content tag, shown as an icon and the tag's label, with spacing at the start from the
 * previous entry.
 */
@Composable
fun contentTag(tag: BPContentTags) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(start = dimensionResource(R.dimen.padding_item_vertical)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // As an expression with no else branch, this when must cover every BPContentTags value, so
        // adding a value requires a new branch here.
        val icon = when (tag) {
            BPContentTags.NEW -> R.drawable.ic_tag_new
            BPContentTags.POPULAR -> R.drawable.ic_tag_popular
            BPContentTags.TRENDING -> R.drawable.ic_tag_trending
        }
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .padding(end = dimensionResource(R.dimen.padding_tag_icon_end)),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
        // The label text is the enum constant's name.
        ShowTagText(tag.name, TextAlign.Start, Modifier.wrapContentSize())
    }
}

/**
 * Creator avatar inside a box the size of an action icon, clipped to a circle with a border,
 * centred in the action column.
 */
@Composable
fun CreatorInfo(creator: BPCreator) {
    Box(modifier = Modifier.size(dimensionResource(R.dimen.action_icon_size))) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(dimensionResource(R.dimen.creator_avatar_size))
                .clip(CircleShape)
                .border(dimensionResource(R.dimen.creator_avatar_border_width), colorResource(R.color.creator_avatar_border), CircleShape)
                .clickable { }
        ) {
            val avatarModifier = Modifier
                .size(dimensionResource(R.dimen.creator_avatar_size))
                .clip(CircleShape)
            // Any creator type other than user gets the same default image as lanvevio.
            when (creator.type) {
                BPActivityCreatorType.lanvevio -> ImageResource(R.drawable.ic_creator_avatar, avatarModifier)
                BPActivityCreatorType.user -> UserAvatar(creator, avatarModifier)
                else -> ImageResource(R.drawable.ic_creator_avatar, avatarModifier)
            }
        }
    }
}

/**
 * Avatar content, in priority order: the image URL, then the initials on a plain background, then
 * a placeholder icon. Null and empty are both treated as missing.
 */
@Composable
fun UserAvatar(creator: BPUser, modifier: Modifier) {
    if (!creator.imageUrl.isNullOrEmpty()) {
        // The elvis fallback only satisfies the nullable type, because this branch is reached only
        // when imageUrl is neither null nor empty.
        UrlImage(creator.imageUrl ?: "", modifier)
    } else if (!creator.initials.isNullOrEmpty()) {
        Box(
            modifier = Modifier
                .background(colorResource(R.color.training_hub_shimmer_background))
                .fillMaxSize()
        ) {
            ShowHeadline(creator.initials!!, TextAlign.Center, Modifier.align(Alignment.Center))
        }
    } else {
        Box(
            modifier = Modifier
                .background(colorResource(R.color.training_hub_shimmer_background))
                .fillMaxSize()
        ) {
            ImageResource(R.drawable.ic_video_placeholder, Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Empty state with a title, a message and a link that calls onResetSearchAndFiltersClicked. It is
 * used both as the end entry of the list and as the full-screen Empty state.
 */
@Composable
fun EmptyResults(onResetSearchAndFiltersClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                top = dimensionResource(R.dimen.padding_large),
                bottom = dimensionResource(R.dimen.padding_empty_state_bottom)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShowTitleText(
            stringResource(R.string.no_results_title),
            TextAlign.Center,
            Modifier
                .wrapContentSize()
                .padding(bottom = dimensionResource(R.dimen.padding_title_bottom))
        )
        ShowMessageText(
            stringResource(R.string.no_results_message),
            TextAlign.Center,
            Modifier
                .wrapContentSize()
                .padding(bottom = dimensionResource(R.dimen.padding_medium))
        )
        ShowLinkText(
            stringResource(R.string.reset_search_and_filters),
            TextAlign.Center,
            Modifier
                .wrapContentSize()
                .composed {
                    // Like the other bare clickables in this file, the link has no ripple and
                    // keeps its own interaction source per element.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onResetSearchAndFiltersClicked() }
                }
        )
    }
}

/**
 * Favourite action using the same animated toggle as like. The 1.2 scale enlarges only what is
 * drawn, so the layout size stays the same as the other actions.
 */
@Composable
fun favoriteButton(activityId: String, isFavorite: Boolean, onFavoriteClicked: (String) -> Unit) {
    altCta(
        Modifier
            .size(dimensionResource(R.dimen.action_icon_size))
            .scale(1.2f),
        R.raw.favorite_animation,
        isFavorite,
        { onFavoriteClicked(activityId) }
    )
}

/**
 * Shimmering placeholder that fills the space it is given, with an image cropped over the shimmer
 * background. It is used for loader entries in the list and for the loading screen.
 */
@Composable
fun loadingPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.training_hub_shimmer_background))
            .shimmer()
    ) {
        Image(
            painter = painterResource(R.drawable.ic_empty_search),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/** The loading screen: the feed card's shimmering placeholder. */
@Composable
fun SkeletonLoaderList() = loadingPlaceholder()

/**
 * Rounded chip showing the pods icon and the number of pods.
 */
@Composable
fun viewCount(numOfPods: Int) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.corner_radius_tag)))
            .background(colorResource(R.color.content_tag_background))
            .padding(horizontal = dimensionResource(R.dimen.padding_content_tag_horizontal))
            .wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_content_tag_pods),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .padding(end = dimensionResource(R.dimen.padding_content_tag_icon_end)),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
        // The count is shown as its plain decimal text, with none of the formatting used for likes
        // and shares.
        ShowCompactText(numOfPods.toString(), TextAlign.Center, Modifier)
    }
}

/**
 * Root screen. It collects UI state, one-off events, filter state and keyboard visibility from the
 * view model, draws the header background under a transparent Scaffold, and chooses the content
 * below the search bar from the UI state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrainingHubScreen(viewModel: TrainingHubViewModel) {
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Before the first event arrives this is null, which matches none of the event checks below.
    val event by viewModel.eventFlow.collectAsStateWithLifecycle(initialValue = null)
    val hasActiveFilters by viewModel.hasActiveFiltersFlow.collectAsStateWithLifecycle()
    val isKeyboardOpen by viewModel.isKeyboardOpenFlow.collectAsStateWithLifecycle()
    val background = painterResource(R.drawable.bg_training_hub_header)
    // The pinned behaviour's nested scroll connection is attached to the outer box below.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val focusManager = LocalFocusManager.current
    // The status bar height is converted from pixels to dp with the current density, so the
    // content starts below the status bar.
    val topPadding = with(LocalDensity.current) { statusBarHeight().toDp() }
    // Keyboard visibility is sent to the view model and read back through isKeyboardOpenFlow,
    // which controls the overlay further down.
    KeyboardVisibilityObserver { viewModel.onKeyboardVisibilityChanged(it) }
    LaunchedEffect(event) {
        // Focus is cleared only for a Dismiss event, which a finished search or reset posts;
        // other events leave it alone.
        if (event is ActivityEvent.Dismiss) {
            focusManager.clearFocus()
        }
    }
    Box(
        Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
    ) {
        Image(
            painter = background,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ) { padding ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = topPadding)
            ) {
                // Search text is cleared while the event is ShowLoading, as seen by SearchBar's
                // effect keyed on resetSearch.
                SearchBar(
                    onFilterClicked = { viewModel.onSignInRequested() },
                    onSearch = { query, onComplete -> viewModel.onSearch(query, onComplete) },
                    hasActiveFilters = hasActiveFilters,
                    resetSearch = event is ActivityEvent.ShowLoading
                )
                // Because uiState is a delegated property, Kotlin cannot smart-cast it, which is
                // why the branches below cast it explicitly.
                when (uiState) {
                    // Loading shows a single full-size placeholder rather than a list.
                    ScreenState.Loading -> SkeletonLoaderList()
                    is ScreenState.GeneralError -> GeneralErrorView((uiState as ScreenState.GeneralError).onCtaClick)
                    is ScreenState.NoInternetConnectionError -> NoInternetConnectionView(
                        (uiState as ScreenState.NoInternetConnectionError).onCtaClick
                    )
                    // In the empty state, the reset link calls onResetData, the same handler the
                    // list's end entry uses.
                    ScreenState.Empty -> EmptyResults(viewModel::onResetData)
                    is ScreenState.Success -> {
                        val success = uiState as ScreenState.Success
                        Box {
                            // filterIsInstance keeps only TrainingHubItem entries from the data. A
                            // Dismiss event both clears focus above and scrolls the list to the
                            // top, and clearEvent is called once the scroll has been done.
                            TrainingHubList(
                                isRefreshing = success.isRefreshing,
                                items = success.data.filterIsInstance<TrainingHubItem>(),
                                onPullToRefresh = viewModel::onPullToRefresh,
                                onEndOfList = viewModel::onEndOfList,
                                onActivityItemClicked = viewModel::openActivity,
                                scrollToTop = event is ActivityEvent.Dismiss,
                                onCurrentItem = viewModel::onCurrentItemChanged,
                                onFavoriteClicked = viewModel::onFavoriteClicked,
                                onLikedClicked = viewModel::onLikeClicked,
                                onShareClicked = viewModel::onShareClicked,
                                onAddToCollectionClicked = viewModel::navigateToActivity,
                                onResetSearchAndFiltersClicked = viewModel::onResetData,
                                onScrollToTopConsumed = viewModel::clearEvent,
                                getVideoByIndex = viewModel::getVideoController,
                                onShowMoreClicked = viewModel::onActivityShown,
                                onVideoStarted = viewModel::onActivityLoaded
                            )
                            // Overlay over the list while the keyboard is open
                            if (isKeyboardOpen) {
                                // While the keyboard is open, this covers the list below the top
                                // padding with the background colour, and a tap on it clears
                                // focus.
                                Box(
                                    Modifier
                                        .fillMaxSize()
                                        .padding(top = dimensionResource(R.dimen.padding_training_hub_content_top))
                                        .background(colorResource(R.color.training_hub_background))
                                        .pointerInput(Unit) {
                                            detectTapGestures { focusManager.clearFocus() }
                                        }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Tag row that wraps onto more lines as needed: the pods chip first, shown only when numOfPods is
 * above 0, followed by each content tag in list order. A null list shows no tags.
 */
@Composable
fun contentTags(contentTags: List<BPContentTags>?, numOfPods: Int) {
    FlowRow(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_section_bottom)),
        crossAxisSpacing = dimensionResource(R.dimen.padding_tiny)
    ) {
        if (numOfPods > 0) {
            viewCount(numOfPods)
        }
        contentTags?.forEach { tag ->
            contentTag(tag)
        }
    }
}
