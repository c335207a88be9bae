/*
 * Backs the training hub screen, which shows a paged, searchable, filterable feed of activity
 * videos. Every load goes through fetchTrainingHub. It passes the current activities, page cursor,
 * search text and filter ids to the feed loader, writes the returned page into uiState, and hands
 * the page's video URLs to the player manager and prefetcher. Like and favorite taps change the
 * list at once, and the changed item goes into its own debounced flow so only the last state after
 * a burst is passed on. A failure becomes a message event with retry when content is already
 * shown, and a full-screen error state otherwise; every retry reloads with the stored criteria.
 */
package ui.feedback

import androidx.lifecycle.viewModelScope
import app.analytics.AppAnalytics
import membership.HapticManager
import app.analytics.TrainingHubAnalytics
import app.content.ContentFavoriteManager
import app.content.ContentLikeManager
import app.content.LoginGate
import app.content.ShareLinkFetcher
import app.content.TrainingHubFeedLoader
import app.ui.HapticFeedbackType
import logging.Logger
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.exceptions.NetworkException
import app.activity.TrainingHubActivityItem
import app.activity.TrainingHubEndOfListItem
import app.activity.TrainingHubItem
import app.activity.toggleFavorite
import app.activity.toggleLike
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.filters.FilterCategory
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import co.lanvevio.lanvevio.ui.main.MainEvent
import com.lanvevio.blazepodnetwork.BPNetwork
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.video.PlayerManager
import player.video.VideoPlayTrigger
import player.video.VideoPlayer
import player.video.VideoPrefetcher

class TrainingHubViewModel(
    userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val getShareActivityLinkUseCase: ShareLinkFetcher,
    private val awaitUserSignInUseCase: LoginGate,
    private val getTHItemsUseCase: TrainingHubFeedLoader,
    internal val toggleActivityIsLikeUseCase: ContentLikeManager,
    internal val toggleActivityIsFavoriteUseCase: ContentFavoriteManager,
    private val videoPrefetcher: VideoPrefetcher,
    internal val bpNetwork: BPNetwork,
    private val videoPlayerManager: PlayerManager,
    private val trainingHubAnalytics: TrainingHubAnalytics,
    private val hapticManager: HapticManager,
) : BaseViewModel(userRepository) {

    // --- state ---
    private var searchQuery = ""
    /**
     * Starts as Loading. loadTrainingHub and onMainEvent also set it back to Loading before
     * fetching, which empties the activity list that fetchTrainingHub hands to the loader.
     */
    internal val uiState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    /**
     * Has no replay and no extra buffer, so emit suspends until current subscribers take the
     * event, and an event emitted while nobody collects is dropped; clearEvent emits null through
     * it.
     */
    private val eventChannel = MutableSharedFlow<ActivityEvent?>()

    /**
     * True whenever the last setFilters call got a non-empty id array; exposed read-only as
     * hasActiveFiltersFlow.
     */
    private val hasActiveFilters = MutableStateFlow(false)

    // Autoplay of the first video waits while the keyboard is open
    private val isKeyboardOpen = MutableStateFlow(false)
    /**
     * Holds the single connectivity collector. Once it is set, observeNetworkState returns early,
     * so repeated network errors never start a second collector.
     */
    private var networkJob: Job? = null

    // Separate favorite/like channels so each is debounced on its own
    private val favoriteChannel = MutableSharedFlow<TrainingHubActivityItem>(extraBufferCapacity = 1)
    /**
     * One slot of extra buffer lets emit return without waiting while the debounced collector has
     * not yet taken the previous item.
     */
    private val likeChannel = MutableSharedFlow<TrainingHubActivityItem>(extraBufferCapacity = 1)

    // Cursor of the next page; empty when there is nothing more to load
    private var pageToken: String? = ""
    /**
     * True only while fetchTrainingHub waits for the loader; onEndOfList reads it so the next page
     * is not requested twice.
     */
    private var isLoading = false
    private var pendingReload = false
    /**
     * Set by onShareClicked to ignore repeat taps and cleared by onShareFlowClosed;
     * onScreenResumed checks it to decide whether to track the share.
     */
    internal var isShareInProgress = false

    val hasActiveFiltersFlow: StateFlow<Boolean> = hasActiveFilters
    val eventFlow: SharedFlow<ActivityEvent?> = eventChannel.asSharedFlow()
    val uiStateFlow: StateFlow<ScreenState> = uiState
    val isKeyboardOpenFlow: StateFlow<Boolean> = isKeyboardOpen

    /**
     * Position of the item the user is on. While it is 0, updateActivities sets up the first video
     * and onRefreshRequested refreshes instead of dismissing.
     */
    private var currentIndex = 0

    /**
     * The collectors start before the first load so no cache event or toggle is missed. The first
     * load runs in its own coroutine, so construction does not wait for it.
     */
    init {
        observeCachedData()
        observeFavoriteUpdates()
        observeLikeUpdates()
        viewModelScope.launch {
            loadTrainingHub()
        }
    }

    /**
     * Reads the current value of the player flow for that position, so the result is null when
     * that flow holds no player.
     */
    fun getVideoController(index: Int): VideoPlayer? = videoPlayerManager.getVideoPlayerFlow(index).value


    fun onSignInRequested() {
        postEvent(ActivityEvent.NavigateBack)
    }

    /**
     * The ids are stored in the object returned by getFilterSelection, not in this class;
     * hasActiveFilters only records whether the array is empty.
     */
    private fun setFilters(filterIds: Array<Int>) {
        getFilterSelection().setFilters(filterIds.toList())
        hasActiveFilters.update { filterIds.isNotEmpty() }
    }

    /**
     * Reads back the ids selected in that filter set; every reload and page fetch uses this.
     */
    private fun getFilterIds(): Array<Int> {
        return getFilterSelection().selectedIds().toTypedArray()
    }

    // ======================
    // Network cache
    // ======================

    private fun observeCachedData() {
        viewModelScope.launch {
            // Each cached-data event is passed to an ActivityUpdateHandler built with this view
            // model.
            bpNetwork.cachedDataEvents.collect(ActivityUpdateHandler(this@TrainingHubViewModel))
        }
    }

    // ======================
    // Favorite/Like updates with debounce
    // ======================

    private fun observeFavoriteUpdates() {
        viewModelScope.launch {
            // debounce(250) delivers an item only if no newer one arrives within 250 ms. For
            // example, taps at 0 ms and 100 ms send only the second item, at about 350 ms.
            favoriteChannel
                .debounce(250)
                .collect(FavoriteToggleHandler(this@TrainingHubViewModel))
        }
    }

    private fun observeLikeUpdates() {
        viewModelScope.launch {
            // Uses the same 250 ms debounce as favorites but on its own flow, so a like and a
            // favorite tapped together are both delivered.
            likeChannel
                .debounce(250)
                .collect(LikeToggleHandler(this@TrainingHubViewModel))
        }
    }

    /**
     * Rewrites one activity in the shown list, then runs action with the rewritten item in a new
     * coroutine, so the list shows the change before any follow-up work.
     */
    internal fun replaceActivity(
        activityId: String,
        transform: (TrainingHubActivityItem) -> TrainingHubActivityItem,
        action: suspend (TrainingHubActivityItem) -> Unit = {},
    ) {
        val items = uiStateFlow.itemsOrEmpty().toMutableList()
        // Matches the first activity item with this id and skips other rows such as the
        // end-of-list item. If nothing matches, the state is untouched and action never runs.
        val idx = items.indexOfFirst { it is TrainingHubActivityItem && it.activityId == activityId }
        if (idx == -1) return
        val updated = transform(items[idx] as TrainingHubActivityItem)
        items[idx] = updated
        // Replaces data with the edited copy; every other item keeps its position.
        uiState.updateSuccess { it.copy(data = items) }
        viewModelScope.launch { action(updated) }
    }

    // ======================
    // Network state
    // ======================

    private fun observeNetworkState() {
        if (networkJob != null) return
        networkJob = viewModelScope.launch {
            // Each connection change goes to a NetworkStateHandler built with this view model;
            // nothing in this class cancels the collector.
            bpNetwork.networkConnectionStateChanged.collect(NetworkStateHandler(this@TrainingHubViewModel))
        }
    }

    // ======================
    // Event helpers
    // ======================

    internal fun postEvent(event: ActivityEvent?) {
        // emit is a suspend call, so a coroutine is launched to let non-suspend callers post
        // events; each posted event gets its own coroutine.
        viewModelScope.launch {
            eventChannel.emit(event)
        }
    }

    // ======================
    // Data loading
    // ======================

    internal suspend fun loadTrainingHub(
        nextPageToken: String = "",
        query: String = "",
        filters: Array<Int> = emptyArray(),
    ): Result<Boolean> {
        uiState.value = ScreenState.Loading
        // The login check runs before the fetch, and a fetch from here always counts as a refresh.
        awaitUserSignInUseCase.checkLoginState()
        return fetchTrainingHub(nextPageToken = nextPageToken, query = query, filters = filters, isRefresh = true)
    }

    private suspend fun fetchTrainingHub(
        nextPageToken: String = "",
        query: String = "",
        filters: Array<Int> = emptyArray(),
        isRefresh: Boolean = false,
        fetchOrigin: FetchOrigin = FetchOrigin.Default,
    ): Result<Boolean> {
        isLoading = true
        // Only activity items from a Success state are passed on as activities; any other state
        // gives an empty list.
        val current = (uiState.value as? ScreenState.Success)?.data.orEmpty()
            .filterIsInstance<TrainingHubActivityItem>()

        // On success, the new cursor is stored and the page is shown. On failure, handleError runs
        // and the caller gets a generic failure, not the original exception.
        val result: Result<Boolean> = getTHItemsUseCase.fetchTrainingHubFeed(
            nextPageToken = nextPageToken,
            query = query,
            filters = filters,
            activities = current,
            isRefresh = isRefresh,
            fetchOrigin = fetchOrigin,
        ).fold(
            onSuccess = { page ->
                pageToken = page.nextCursor
                updateActivities(page.activityItems)
                Result.success(true)
            },
            onFailure = { e ->
                handleError(e)
                Result.failure(Exception("Failed to fetch TH data"))
            },
        )
        // Cleared after the fold, whichever branch ran, so onEndOfList can page again.
        isLoading = false
        return result
    }

    private fun updateActivities(items: List<TrainingHubItem>) {
        Logger.log("${LogTags.trainingHub()} updateActivitiesData")
        val allItems = items.filterIsInstance<TrainingHubActivityItem>()
        val newUrls = allItems.map { it.videoUrl }

        // URLs come only from activity items, and they are set even when the page turns out empty.
        videoPlayerManager.setUrls(newUrls)
        // Prefetching runs in its own coroutine so the state update below does not wait for it.
        viewModelScope.launch { videoPrefetcher.prefetch(newUrls) }

        // An empty page shows Empty and returns before the player index or pendingReload is
        // touched.
        if (items.isEmpty()) {
            uiState.value = ScreenState.Empty
            return
        }

        // When content is already shown, copy keeps the other Success fields and turns the refresh
        // indicator off. From Loading or an error state, a new Success is built instead.
        if (uiState.value is ScreenState.Success) {
            uiState.updateSuccess { it.copy(data = items, isRefreshing = false) }
        } else {
            uiState.value = ScreenState.Success(items, false)
        }

        if (pendingReload) {
            pendingReload = false
            postEvent(ActivityEvent.Dismiss)
        }

        // Runs only while the user is still on the first item; the second argument is false while
        // the keyboard is open.
        if (currentIndex == 0) {
            videoPlayerManager.setCurrentIndex(0, !isKeyboardOpen.value)
        }
    }

    // ======================
    // Error handlers
    // ======================

    private fun handleError(e: Throwable) {
        // With content on screen, the list stays and the error appears as a message; otherwise the
        // whole screen becomes an error state.
        if (uiState.value is ScreenState.Success) {
            val msg = when (e) {
                is NetworkException -> {
                    hapticManager.performHaptic(HapticFeedbackType.Error)
                    // Starts the connectivity collector, which runs only once however many network
                    // errors occur.
                    observeNetworkState()
                    MessageType.InternetConnectionMessage(false) { retryAfterNetworkMessage() }
                }
                else -> {
                    hapticManager.performHaptic(HapticFeedbackType.Error)
                    MessageType.GeneralErrorMessage { retryAfterErrorMessage() }
                }
            }
            postEvent(ActivityEvent.DisplayMessage(msg))
        } else {
            // With no content, a full-screen state replaces Loading; a network failure gets its
            // own state and also starts the connectivity collector.
            when (e) {
                is NetworkException -> {
                    observeNetworkState()
                    uiState.value = ScreenState.NoInternetConnectionError { retryAfterNetworkError() }
                }
                else -> uiState.value = ScreenState.GeneralError { retryAfterGeneralError() }
            }
        }
        // Runs after both branches so a failed pull-to-refresh, search or filter fetch does not
        // leave isRefreshing set.
        uiState.updateSuccess { it.copy(isRefreshing = false) }
    }

    // Reports a failed user action; network failures offer a retry
    internal fun handleActionError(e: Throwable, retryBlock: () -> Unit) {
        // Network failures put retryBlock into the message; any other failure gets a message whose
        // retry does nothing.
        if (e is NetworkException) {
            hapticManager.performHaptic(HapticFeedbackType.Error)
            postEvent(ActivityEvent.DisplayMessage(MessageType.InternetConnectionMessage(false) { retryBlock() }))
        } else {
            hapticManager.performHaptic(HapticFeedbackType.Error)
            postEvent(ActivityEvent.DisplayMessage(MessageType.GeneralErrorMessage { }))
        }
    }

    // ======================
    // Retry lambdas
    // ======================

    private fun retryAfterNetworkMessage() {
        // Every retry path reloads with the stored searchQuery and filter selection and no page
        // token.
        viewModelScope.launch { reloadWithStoredCriteria() }
    }

    private fun retryAfterErrorMessage() {
        viewModelScope.launch { reloadWithStoredCriteria() }
    }

    private fun retryAfterNetworkError() {
        viewModelScope.launch { reloadWithStoredCriteria() }
    }

    private fun retryAfterGeneralError() {
        viewModelScope.launch { reloadWithStoredCriteria() }
    }

    /**
     * Goes through loadTrainingHub, so a retry shows Loading and rechecks login before fetching
     * the first page.
     */
    private suspend fun reloadWithStoredCriteria() =
        loadTrainingHub(query = getSearchQuery(), filters = getFilterIds())

    // ======================
    // Actions from user
    // ======================

    fun onLikeClicked(activityId: String) {
        // The list flips the like at once, and the toggled item is then emitted into likeChannel
        // from replaceActivity's action coroutine.
        hapticManager.performHaptic(HapticFeedbackType.RegularSelection)
        replaceActivity(activityId, { activityItem -> activityItem.toggleLike() }) {
            likeChannel.emit(it)
        }
    }

    fun onFavoriteClicked(activityId: String) {
        hapticManager.performHaptic(HapticFeedbackType.RegularSelection)
        // Works like onLikeClicked but feeds favoriteChannel, which is debounced separately.
        replaceActivity(activityId, { activityItem -> activityItem.toggleFavorite() }) {
            favoriteChannel.emit(it)
        }
    }

    fun onEndOfList() {
        Logger.log("${LogTags.trainingHub()} onEndOfList")
        // Pages only when no fetch is running and a cursor remains; the !! below runs only after
        // this non-empty check.
        if (!isLoading && !pageToken.isNullOrEmpty()) {
            viewModelScope.launch {
                fetchTrainingHub(
                    nextPageToken = pageToken!!,
                    query = getSearchQuery(),
                    filters = getFilterIds(),
                )
            }
        }
    }

    fun onRefreshRequested() {
        // Refreshes only at the top of the feed; from any other item the request just posts
        // Dismiss.
        if (currentIndex == 0) {
            uiState.updateSuccess { it.copy(isRefreshing = true) }
            viewModelScope.launch {
                fetchTrainingHub(query = getSearchQuery(), filters = getFilterIds(), isRefresh = true)
            }
        } else {
            postEvent(ActivityEvent.Dismiss)
        }
    }

    fun onPullToRefresh() {
        Logger.log("${LogTags.trainingHub()} onPullToRefresh")
        hapticManager.performHaptic(HapticFeedbackType.ImportantSelection)
        // Sets the indicator before the fetch; updateActivities or handleError clears it.
        uiState.updateSuccess { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            fetchTrainingHub(
                query = getSearchQuery(),
                filters = getFilterIds(),
                isRefresh = true,
            )
        }
        // Logged right after launching, before the fetch result is known.
        trainingHubAnalytics.onRefreshPage()
    }

    fun onActivityLoaded(activityId: String) {
        // Only the activity id varies; the other arguments are fixed at false, "none" and 0.
        trainingHubAnalytics.onContentVideoStarted(false, "none", 0, activityId)
    }

    fun onScreenResumed() {
        trainingHubAnalytics.resetActivity()
        // resetActivity runs on every resume, but the share is tracked only while one started by
        // onShareClicked is still open.
        if (isShareInProgress) {
            trackShare()
        }
    }

    fun clearEvent() = postEvent(null)

    fun applyFilters(filters: Array<Int>, filteredCount: Int) {
        // The ids are stored before the fetch, so later pages and retries use them; the stored
        // searchQuery is logged as searchFilter.
        setFilters(filters)
        AppAnalytics.logActivityListFilterApplied(
            listKey = "none",
            activitiesCount = filteredCount,
            filterActivities = BPNetwork.getInstance().getFiltersMapForIds(filters),
            searchFilter = searchQuery,
            source = "new_training_hub",
        )
        viewModelScope.launch {
            // Fetches the first page with the stored query. Dismiss is posted only on success; on
            // failure, handleError shows the error.
            val fetchSuccess = fetchTrainingHub(
                nextPageToken = "",
                query = getSearchQuery(),
                filters = filters,
                isRefresh = true,
            )
            if (fetchSuccess.isSuccess) {
                postEvent(ActivityEvent.Dismiss)
            }
        }
    }

    fun onKeyboardVisibilityChanged(visible: Boolean) {
        Logger.log("onKeyboardShown keyboardOpen = $visible")
        // Written from a coroutine; updateActivities reads the value when choosing the second
        // argument for the first video.
        viewModelScope.launch { isKeyboardOpen.emit(visible) }
    }

    fun onShareFlowClosed() {
        // After a share, this sends ShareStop and frees the share guard; otherwise it sets the
        // player back to the current item with true.
        if (isShareInProgress) {
            videoPlayerManager.onVideoPlayerAction(VideoPlayTrigger.ShareStop)
            isShareInProgress = false
        } else {
            videoPlayerManager.setCurrentIndex(currentIndex, true)
        }
    }

    fun onCurrentItemChanged(index: Int) {
        Logger.log("${LogTags.trainingHub()} onCurrentItem index = $index")
        // Ignores the call while there are no items or when the index has not changed.
        if (uiStateFlow.itemsOrEmpty().isEmpty() || currentIndex == index) return
        // Stored even for non-activity rows such as the end-of-list item.
        currentIndex = index

        if (uiStateFlow.getItemAt(index) is TrainingHubActivityItem) {
            videoPlayerManager.setCurrentIndex(index, true)
            val items = uiState.itemsOrEmpty()
            // Fires on the last activity before a trailing end-of-list row. For example, with 6
            // items whose last is end-of-list, index 4 logs onReachedEnd(5).
            if (index == items.size - 2 && items.last() is TrainingHubEndOfListItem) {
                trainingHubAnalytics.onReachedEnd(items.size - 1)
            }
        }
    }

    fun onPlaybackStopped() {
        // Delegates to the player manager; currentIndex is left as it is.
        videoPlayerManager.releasePlayers()
    }

    fun hapticSelection() {
        hapticManager.performHaptic(HapticFeedbackType.RegularSelection)
    }

    fun onSearch(searchQuery: String, onComplete: () -> Unit) {
        Logger.log("${LogTags.trainingHub()} onSearch searchQuery = $searchQuery")
        // Stored before the fetch so paging, retries, applyFilters and analytics use the new text.
        this.searchQuery = searchQuery
        viewModelScope.launch {
            val result = fetchTrainingHub(query = searchQuery, filters = getFilterIds(), isRefresh = true)
            // The result is either a success or a failure, so onComplete runs exactly once either
            // way; Dismiss is posted only on success.
            if (result.isSuccess) {
                onComplete()
                postEvent(ActivityEvent.Dismiss)
            }
            if (result.exceptionOrNull() != null) {
                onComplete()
            }
        }
        // Logged without waiting for the fetch.
        trainingHubAnalytics.onSearchApplied(searchQuery)
    }

    fun onActivityShown(activityId: String) {
        trainingHubAnalytics.onSeeMore(activityId)
    }

    fun openActivity(id: String) {
        // Looks the activity up synchronously; if none is found, nothing is logged and no event is
        // posted.
        bpNetwork.getActivityByIdSync(id)?.let { activity ->
            AppAnalytics.logClickedOnActivity(
                bpActivity = activity,
                key = "new_training_hub",
                page = searchQuery,
                getMemberId = activity.properties.creator?.id,
                type = activity.properties.creator?.type?.name,
            )
            postEvent(ActivityEvent.OpenActivityDetails(activity))
        }
    }

    fun onShareClicked(activityId: String) {
        hapticManager.performHaptic(HapticFeedbackType.RegularSelection)
        Logger.log("${LogTags.trainingHub()} onShareClicked activityId = $activityId isShareInProgress = $isShareInProgress")
        // A second tap while a share is in progress only logs; the guard stays set until
        // onShareFlowClosed resets it.
        if (!isShareInProgress) {
            isShareInProgress = true
            trainingHubAnalytics.onShareContent(
                contentType = "activity",
                contentId = activityId,
                source = "new_training_hub",
            )
            viewModelScope.launch {
                // Each value from the share-link flow goes to a ShareLinkHandler for this
                // activity.
                getShareActivityLinkUseCase.fetchShareLink(activityId).collect(
                    ShareLinkHandler(this@TrainingHubViewModel, activityId),
                )
            }
        }
    }

    fun navigateToActivity(activityId: String) {
        hapticManager.performHaptic(HapticFeedbackType.RegularSelection)
        // Only posts OpenAddToCollection; the screen decides what to show.
        postEvent(ActivityEvent.OpenAddToCollection(activityId))
    }

    /**
     * Clears filters, cursor and search text, then fetches an unfiltered first page; Dismiss is
     * posted only on success.
     */
    fun onResetData() {
        Logger.log("${LogTags.trainingHub()} onResetDataClicked")
        uiState.updateSuccess { it.copy(isRefreshing = true) }
        setFilters(emptyArray())
        pageToken = ""
        viewModelScope.launch {
            // clearSearchQuery emits ShowLoading directly and suspends until subscribers take it,
            // so the fetch starts only after that.
            clearSearchQuery()
            val success = fetchTrainingHub(isRefresh = true, fetchOrigin = FetchOrigin.Default)
            if (success.isSuccess) {
                postEvent(ActivityEvent.Dismiss)
            }
        }
    }

    fun onMainEvent(event: MainEvent) {
        when (event) {
            is MainEvent.ShowActivity -> viewModelScope.launch {
                // Acts only when there is no search text and no filter; otherwise the event is
                // ignored.
                if (getSearchQuery().isEmpty() && getFilterIds().isEmpty()) {
                    uiState.value = ScreenState.Loading
                    // The activity id is passed as the page token, and because state was just set
                    // to Loading, the loader gets an empty current list.
                    fetchTrainingHub(nextPageToken = event.activityId, isRefresh = true)
                }
            }
            is MainEvent.ShowActivityFromOrigin -> viewModelScope.launch {
                // Unlike ShowActivity, this branch clears filters and search first, so the fetch
                // always runs, with the origin passed as FetchOrigin.Specific.
                setFilters(emptyArray())
                clearSearchQuery()
                uiState.value = ScreenState.Loading
                fetchTrainingHub(
                    nextPageToken = event.activityId,
                    isRefresh = true,
                    fetchOrigin = FetchOrigin.Specific(event.origin),
                )
            }
        }
    }

    private fun trackShare() {
        videoPlayerManager.onVideoPlayerAction(VideoPlayTrigger.ScreenResumed)
        // trackShare is called only from onScreenResumed while isShareInProgress is true, so the
        // reason logged here is "share".
        trainingHubAnalytics.onVideoPaused(if (isShareInProgress) "share" else "search")
    }

    private suspend fun clearSearchQuery() {
        searchQuery = ""
        // Emits directly instead of through postEvent because this function already suspends.
        eventChannel.emit(ActivityEvent.ShowLoading)
    }

    // ======================
    // Filter selection
    // ======================

    fun getFilterSelection(): FiltersHelper {
        // Fetched from the repository on every call with the SEE_ALL category and the
        // "training_hub" key, so the selection is held there rather than in this view model.
        return contentRepository.getFilterSet(FilterCategory.SEE_ALL, "training_hub")
    }

    fun getSearchQuery() = searchQuery
}
