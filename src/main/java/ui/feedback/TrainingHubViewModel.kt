/*
 * A view model for the training hub screen that fills one shared screen-state flow with activity
 * items in three stages run one after another, keeps that list current from cache events, and
 * turns UI events into state changes and one-off events. loadActivities picks a starting screen
 * state based on whether the call is a retry, appends each stage's items, removes duplicate ids
 * and then clears the loading flag. Favorite and like clicks go to their managers, and on failure
 * the item is replaced with a toggled copy. Search input is debounced before it reloads the list,
 * and search mode also stops or resumes video playback. A connectivity collector acts on the first
 * connected signal by showing a message or reloading, then cancels itself.
 */
package ui.feedback

import androidx.lifecycle.viewModelScope
import app.activity.TrainingHubActivityItem
import app.activity.TrainingHubUtils
import app.ui.HapticFeedbackType
import com.lanvevio.blazepodnetwork.managers.CachedDataEvent
import content.ContentFavoriteManager
import app.content.ContentLikeManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.video.VideoPlayTrigger

@Factory
class TrainingHubViewModel(
    private val activityDataManager: ActivityDataManager,
    private val activityFeedFetcher: ActivityFeedFetcher,
    private val contentLikeManager: ContentLikeManager,
    private val contentFavoriteManager: ContentFavoriteManager,
    private val videoPlayTrigger: VideoPlayerController,
    val analytics: LanveVioAnalytics,
    private val remoteConfigProvider: RemoteConfigProvider,
    private val shareActivityViewModel: ShareActivityViewModel,
    private val hapticFeedback: HapticFeedback
) : BaseViewModel<ActivityState, ActivityEvent>(
    initialState = ActivityState()
) {

    /**
     * The list the screen shows. Every loader appends to it through updateFlow, and the init
     * collectors read it to patch items and to derive events.
     */
    private val screenStateFlow = MutableStateFlow<ScreenState<List<TrainingHubActivityItem>>>(ScreenState.Initial())

    /**
     * The pending debounced search, kept so a newer Search event can cancel it before its delay
     * ends.
     */
    private var searchJob: Job? = null

    init {
        // A cache update patches the matching item in place only when the list is already in
        // Success. In any other state the event is ignored.
        cachedDataManager.cachedDataEventFlow
            .onEach { event ->
                when (event) {
                    is CachedDataEvent.ActivityUpdated -> {
                        val activityItems = (screenStateFlow.value as? ScreenState.Success)?.data
                        if (activityItems != null) {
                            updateSuccess(screenStateFlow) {
                                it.copy(data = TrainingHubUtils.updateActivity(activityItems, event.activity))
                            }
                        }
                    }
                    else -> {}
                }
            }
            .launchIn(viewModelScope)

        // Every new screen state is reduced into a list of events, and each event is emitted in
        // order. A null data value becomes an empty list, so the reducer also runs for Initial and
        // error states.
        screenStateFlow
            .map { state ->
                val items = state.data ?: emptyList()
                TrainingHubEventBuilder.reduce(state, items)
            }
            .onEach { events ->
                events.forEach(::emitEvent)
            }
            .launchIn(viewModelScope)

        // Favorite changes are sent to the server; on failure the item is toggled back
        viewModelScope.launch {
            // On failure, rollbackOnError gets a retry action that calls onFavoriteClicked again.
            // The item is then replaced with a toggled copy of the clicked item, so the list shows
            // the opposite of the value that was sent.
            favoriteClickFlow.collect { activityItem ->
                contentFavoriteManager.setFavorite(activityItem.activityId, activityItem.isFavorite, "new_training_hub")
                    .onFailure { error ->
                        rollbackOnError(error) { onFavoriteClicked(activityItem.activityId) }
                        updateActivityItem(activityItem.activityId, { _ -> TrainingHubUtils.toggleFavorite(activityItem) })
                    }
            }
        }

        // Like changes are sent to the server; on failure the item is toggled back
        viewModelScope.launch {
            // Works like the favorite collector. Only a successful call logs analytics, and it
            // logs the liked value that the manager returned, not the value that was requested.
            likeClickFlow.collect { activityItem ->
                contentLikeManager.setLike(activityItem.activityId, activityItem.isLiked)
                    .onSuccess { isLiked ->
                        analytics.contentLiked("activity", activityItem.activityId, isLiked)
                    }
                    .onFailure { error ->
                        rollbackOnError(error) { onLikeClicked(activityItem.activityId) }
                        updateActivityItem(activityItem.activityId, { _ -> TrainingHubUtils.toggleLike(activityItem) })
                    }
            }
        }

        // Once the connection is back, either notify the user or reload the activities
        connectionJob = viewModelScope.launch {
            // Disconnected signals are skipped. The first connected signal acts on the current
            // screen: Success shows a connection-restored message, NoInternetConnectionError
            // triggers a retry load, and any other state does nothing.
            networkConnectivityFlow.collect { isConnected ->
                if (!isConnected) return@collect
                when (screenStateFlow.value) {
                    is ScreenState.Success -> emitEvent(ActivityEvent.DisplayMessage(MessageType.InternetConnection(isConnected = true)))
                    is ScreenState.NoInternetConnectionError -> loadActivities(isRetry = true)
                    else -> {}
                }
                // The job cancels itself after that first connected signal, so later reconnections
                // are not handled here. The null assignment still runs because cancellation only
                // takes effect at the next suspension point.
                connectionJob?.cancel()
                connectionJob = null
            }
        }

        // isLoading is set before the first load is launched, so the screen shows loading from
        // construction.
        updateState {
            copy(isLoading = true)
        }
        // The first load is launched rather than awaited, so init finishes before any data
        // arrives.
        viewModelScope.launch { loadActivities() }

        // Share activity
        shareActivityViewModel.loadActivityName.onEach { activityId ->
            shareActivityViewModel.createShareUrl(activityId).collect { result ->
                result.onSuccess { shareUrl ->
                    emitEvent(ActivityEvent.ShareActivity(videoUrl = shareUrl, activityName = activityDataManager.getActivityByIdSync(activityId)?.properties?.displayName.orEmpty()))
                }
                // On success the share event carries the activity's display name, which is looked
                // up synchronously and becomes an empty string when the activity or its name is
                // missing. On failure the user gets error haptics and a general error message
                // whose button does nothing.
                result.onFailure {
                    hapticFeedback.perform(HapticFeedbackType.Error)
                    emitEvent(ActivityEvent.DisplayMessage(MessageType.GeneralErrorMessage(::unit)))
                }
            }
        }.launchIn(viewModelScope)
    }

    // Whether the search is currently active
    private val searchActiveFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Mirrors searchActiveFlow unchanged: it emits true while search is active and false
     * otherwise.
     */
    val onResumePlayingFlow: Flow<Boolean> = searchActiveFlow.map { it }

    /**
     * Routes each incoming UI event to its handler. Event types not listed here are ignored.
     */
    override fun onEvent(event: ActivityEvent) {
        when (event) {
            // Activity Item
            is ActivityEvent.FetchActivity -> onFetchActivity(activityDataId = event.activityDataId, fromExtension = event.fromExtension)
            is ActivityEvent.ActivityItemMediaClicked -> onActivityItemMediaClicked(event.activity)
            // Handle user inputs on activity item
            is ActivityEvent.ToggleActivityTab -> {
                onSearchStateUpdated(isSearching = false) // Make sure to reset states on screen related to search before switching tab.
                analytics.tabChanged(
                    module = LanveVioAnalyticsModule.ACTIVITY,
                    tab = event.activityType.identifier
                )
                // The new activity type is stored before the reload is launched.
                updateState { copy(activityType = event.activityType) }
                viewModelScope.launch { loadActivities() }
            }
            is ActivityEvent.Search -> {
                // Cancelling the previous job restarts the debounce window. For example, if "r",
                // "ru" and "run" are typed within SEARCH_DEBOUNCE_MS of each other, only "run" is
                // stored and loaded.
                searchJob?.cancel()
                searchJob = viewModelScope.launch { // Debounce user input
                delay(ApplicationConstants.SEARCH_DEBOUNCE_MS)
                updateState {
                    // When updating the query during search, we also keep track of the activeFilter
                    copy(query = event.query, activeFilter = event.activeFilter)
                }
                // The load runs inside the search job. A newer Search event therefore also cancels
                // a load already in progress, at its next suspension point.
                loadActivities()

                // The state snapshot is only logged in debug builds.
                if (BuildConfig.DEBUG) {
                    viewModelScope.launch {
                        val state = syncState()
                        val log = """
                            ----------------------------
                            [ViewModel] observe($event) ---
                            [ViewModel] currentFilterState: ${state.activeFilter} ---
                            [ViewModel] currentActivityState: ${state.activityType} ---
                            [ViewModel] currentQueryState: ${state.query} ---
                            ----------------------------
                            """.trimIndent()
                        PlatformPrint.d("TrainingHubViewModel", log)
                    }
                } // BuildConfig.DEBUG
                }
            }
            is ActivityEvent.SearchStateUpdated -> { onSearchStateUpdated(event.isSearching) }
            // General
            is ActivityEvent.EnableActivityItemsUpdates -> {
                onEnableActivityItemsUpdates(enable = event.enable)
            }

        }
    }
    /**
     * Three branches choose the starting screen state. A retry on Success only clears
     * isRefreshing. A retry on Retryable passes the state through updateRetryable unchanged. Every
     * other call, including every non-retry call, sets isLoading and loadCommunityActivities and
     * resets the screen to Initial.
     */
    private suspend fun loadActivities(isRetry: Boolean = false) {
        val currentData = screenStateFlow.value
        if (currentData is ScreenState.Success && isRetry) {
            updateSuccess(screenStateFlow) {
                it.copy(
                    isRefreshing = false
                )
            }
        }
        else if (currentData is ScreenState.Retryable && isRetry) {
            updateRetryable(screenStateFlow) { s -> s }
        }
        else {
            updateState {
                copy(isLoading = true, loadCommunityActivities = true)
            }
            screenStateFlow.value = ScreenState.Initial()
        }

        // Query and filter are read once here, so all three stages below request with the same
        // values.
        val currentSearchQuery = state.value.query
        val activeFilter = state.value.activeFilter

        // The stages are collected one after another: the second starts only after the first flow
        // completes, and the third only after the second. A stage flow that never completes holds
        // back every later stage.
        activityDataManager.getFirstData(isRetry = isRetry, query = currentSearchQuery, activeFilter = activeFilter).collect { newItems ->
            updateFlow(screenStateFlow) { items ->
                items + newItems
            }
        }

        activityDataManager.getSecondData(isRetry = isRetry, query = currentSearchQuery, activeFilter = activeFilter).collect { newItems ->
            updateFlow(screenStateFlow) { items -> items + newItems }
            // only refresh on retry when no data is returned
            if (isRetry && newItems.isEmpty()) {
                // When a retry's second stage returns an empty list, the local cache is cleared.
                // The screen is then cut down to its first item and marked refreshing, while
                // second and third pages reload concurrently. coroutineScope waits for all three
                // children before the outer collect continues. For example, with five items loaded
                // the list drops to one, and the reloaded pages are appended after it.
                activityDataManager.clearLocalCache()
                // refresh the remaining data in the background
                coroutineScope {
                    launch { screenStateFlow.value = ScreenState.Success(screenStateFlow.value.data?.take(1) ?: emptyList(), refreshing = true, refreshData = {}) }
                    launch { loadSecond(true) {state->
                        activityDataManager.getSecondData(isRetry = true, query = state.query, activeFilter = state.activeFilter)
                            .collectLatest {  newData ->
                                updateFlow(screenStateFlow) { items -> items + newData }
                            }
                    }
                    }
                    launch { loadThird(true) {state->
                        activityDataManager.getThirdData(isRetry = true, query = state.query, activeFilter = state.activeFilter)
                            .collectLatest {  newData ->
                                updateFlow(screenStateFlow) { items -> items + newData }
                            }
                    }
                    }
                }
            }
        }

        activityDataManager.getThirdData(isRetry = isRetry, query = currentSearchQuery, activeFilter = activeFilter).collect { newItems ->
            updateFlow(screenStateFlow) { items -> items + newItems }
        }

        updateSuccess(screenStateFlow) {
            // When two entries share an activityId, the first one is kept and the load order is
            // preserved. For example, [A, B, A'] ends up as [A, B].
            it.copy(data = it.data?.distinctBy { activity -> activity.activityId })
        }
        // isLoading is cleared only after all three stages and the duplicate removal have
        // finished.
        updateState {
            copy(isLoading = false)
        }
    }
    // Activity Item
    private fun onFetchActivity(activityDataId: String, fromExtension: Boolean) {
        // The lookup runs on the IO dispatcher. When the activity has properties, they become
        // selectedActivity and details are closed.
        viewModelScope.launch(Dispatchers.IO) {
            val activityItem = activityDataManager.getActivityByIdSync(activityDataId)
            activityItem?.properties?.let { activity ->
                updateState {
                    copy(
                        activityDetailsActive = false,
                        isLoading = false,
                        selectedActivity = activity
                    )
                }
            } ?: run {
                // When nothing is found, fromExtension chooses between a general error message
                // (true) and a not-found event (false). Details are closed in both cases.
                when (fromExtension) {
                    true -> { emitEvent(ActivityEvent.DisplayMessage(MessageType.GeneralErrorMessage(onCtaClick = ::unit))) }
                    false -> { emitEvent(ActivityEvent.ActivityNotFoundMessage) }
                }
                updateState { copy(activityDetailsActive = false) }
            }
        }
    }
    private fun onActivityItemMediaClicked(activity: TrainingHubActivityItem) { emitEvent(ActivityEvent.ActivityItemMediaClicked(activity)) }
    /**
     * A no-op used as the button callback for general error messages.
     */
    private fun unit() {}
    // Video enabler
    private fun onEnableActivityItemsUpdates(enable: Boolean) {
        // true resumes video playback and false stops it.
        if (enable) videoPlayTrigger.trigger(VideoPlayTrigger.Resume)
        else videoPlayTrigger.trigger(VideoPlayTrigger.Stop)
    }
    // Infinite scroll - more items loading
    private suspend fun loadSecond(isRetry: Boolean, block: (suspend (state: ActivityState) -> Unit)? = null) {
        // Pages are requested only while isEndReached is false.
        if (screenStateFlow.value.isEndReached == false) {
            val flow = block?.let { _ ->
                stateFlow.map { it }
            } ?: stateFlow
            // collectLatest restarts on every ActivityState, cancelling the page request in flight
            // and requesting again with the new query and filter. The paging cursor is the last
            // item's published_at converted to a long. An empty list or an empty page sets
            // isEndReached, which stops later calls at the check above.
            flow.collectLatest { state ->
                (screenStateFlow.value.data ?: emptyList()).takeIf { it.isNotEmpty() }?.let { data ->
                    val lastItem = data.last() as? TrainingHubActivityItem
                    lastItem?.let {
                        activityDataManager.getSecondDataPaging(TrainingHubUtils.dateStringToLong(it.published_at), isRetry, query = state.query, activeFilter = state.activeFilter).collect { newData ->
                            if (newData.isNotEmpty()) {
                                updateFlow(screenStateFlow) { items -> items + newData }
                            } else {
                                updateFlow(screenStateFlow) { items -> items.copy(isEndReached = true) }
                            }
                        }
                    }
                } ?: run {
                    updateFlow(screenStateFlow) { items ->
                        items.copy(isEndReached = true)
                    }
                }
            }
        }
    }

    private suspend fun loadThird(isRetry: Boolean, block: (suspend (state: ActivityState) -> Unit)? = null) {
        if (screenStateFlow.value.isEndReached == false) {
            val flow = block?.let { _ ->
                stateFlow.map { it }
            } ?: stateFlow
            // Same paging as loadSecond, but with collect instead of collectLatest. A new state
            // waits until the current page request finishes rather than cancelling it.
            flow.collect { state ->
                (screenStateFlow.value.data ?: emptyList()).takeIf { it.isNotEmpty() }?.let { data ->
                    val lastItem = data.last() as? TrainingHubActivityItem
                    lastItem?.let {
                        activityDataManager.getThirdDataPaging(TrainingHubUtils.dateStringToLong(it.published_at), isRetry, query = state.query, activeFilter = state.activeFilter).collect { newData ->
                            if (newData.isNotEmpty()) {
                                updateFlow(screenStateFlow) { items -> items + newData }
                            } else {
                                updateFlow(screenStateFlow) { items -> items.copy(isEndReached = true) }
                            }
                        }
                    }
                } ?: run {
                    updateFlow(screenStateFlow) { items ->
                        items.copy(isEndReached = true)
                    }
                }
            }
        }
    }

    // Falls back to a general error message when none is given.
    override fun MessageType?.fallbackSkipOnCtaClick(exception: PlatformException) =
        this ?: MessageType.GeneralErrorMessage(onCtaClick = ::unit)

    // Misc
    val errorHandler = CoroutineExceptionHandler { context, throwable ->
        updateState { // Handle errors
            // A coroutine that uses this handler and throws only has isLoading cleared. The
            // throwable is not passed on from here.
            copy(isLoading = false)
        }
    }

    /**
     * Starting a search stops video and logs a "search" analytics event, and ending a search
     * resumes video. The flag is updated after the trigger in the same coroutine, so
     * onResumePlayingFlow changes only after playback has been switched.
     */
    private fun onSearchStateUpdated(isSearching: Boolean) {
        viewModelScope.launch {
            if (isSearching) {
                videoPlayTrigger.trigger(VideoPlayTrigger.Stop)
                analytics.trackEvent("search")
            } else {
                videoPlayTrigger.trigger(VideoPlayTrigger.Resume)
            }

            searchActiveFlow.update { isSearching }
        }
    }
}
