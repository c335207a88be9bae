/*
 * Shows the parent screen's workout score history as a paged, searchable and filterable list, with
 * pull-to-refresh, swipe-to-delete, export and a highlights tour. Loads start from
 * historyViewModel.loadScoreHistory: on the first resume, on pull-to-refresh, on a search change,
 * on a filter result and when the list is scrolled to its end. Every result comes back through
 * scoresLiveData to onScoresLoaded, which feeds the Epoxy controller and then applyResults for
 * banners, error dialogs and scrolling. scoresViewModel belongs to the parent fragment and carries
 * the dates, player filter and hasResults flag that the filter, export and analytics calls read.
 * page and scrollToTopPending are reset before each fresh load, so the next result scrolls to the
 * top and paging starts again.
 */
package co.lanvevio.lanvevio.ui.score_history

import dialogs.LoadingDialog
import logging.Logger
import app.ui.binding.CollapsingAppBarBinding
import app.activity.DataSource
import app.activity.HighlightsItem
import app.activity.WorkoutSummary
import highlights.HighlightViewMapper
import highlights.HighlightsData
import app.analytics.AppAnalytics
import app.analytics.AppAnalytics.EmptyState
import app.analytics.AppAnalytics.FilterType
import app.analytics.AppAnalytics.ListType
import app.analytics.AppAnalytics.ScoreSource
import app.gating.AppUtils
import app.navigation.gone
import app.navigation.visible
import app.navigation.openFiltersFromFragment
import app.navigation.openHighlights
import app.navigation.showConfirmDialog
import extensions.showErrorDialog
import app.navigation.showNoInternetDialog
import app.navigation.attach
import app.navigation.doAfterScroll
import scorehistory.ScoreHistoryFilterDialog
import refresh.RefreshableFragment
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import co.lanvevio.lanvevio.ui.main.fragment.SmallAnalyticsHomeModel
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPPlayer
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryGroup
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Fragment for displaying the scores history.
 */
class ScoreHistoryFragment3 : ScoreHistoryBaseFragment(), RefreshableFragment, PlayerScoreListener, ScoreHistoryGameView {

    /**
     * Set in onCreateView; every use goes through a safe call, so UI calls made while it is null
     * do nothing.
     */
    private var binding: CollapsingAppBarBinding? = null
    /**
     * Swipe helper returned by attach for SmallAnalyticsHomeModel rows, whose callback onItemClick
     * gets the swiped position; the delete dialog's cancel detaches and reattaches it to reset it
     * after a declined or failed delete.
     */
    private var visibilityTracker: ItemTouchHelper? = null

    // True when scores refresh was requested; applyResults() scrolls to top after layout is laid out.
    private var scrollToTopPending: Boolean = false

    // True on first onResume, used to load data initially.
    private var firstResume = true
    /**
     * Offset last asked for by scrollListener, so each nextOffset is requested only once; for
     * example, with page 0 and nextOffset 20, the first scroll to the end loads 20, and later
     * end-of-list scrolls do nothing until nextOffset changes.
     */
    private var page = 0

    // Shared with the parent fragment.
    private val scoresViewModel: ScoreHistoryViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Scoped to this fragment; it holds the filters, search query, nextOffset, fetchResult and the
     * loaded groups.
     */
    private val historyViewModel: ScoreHistoryViewModel2 by viewModels()
    /**
     * Lazy because requireContext needs an attached fragment; setProgressVisible only touches it
     * when isAdded.
     */
    val loadingDialog by lazy { LoadingDialog(requireContext()) }

    // Epoxy controller for the scores list.
    val controller = ScoresController()

    // Listen on internal scroll changes for next results page.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Any scroll state change hides the soft keyboard, so the search input does not cover the
        // list while it moves.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            AppUtils.hideSoftKeyboardFromView(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The cast relies on the LinearLayoutManager set in setupRecyclerView.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManager.getItemCount()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            // Only fires when the last row is visible, e.g. 15 items and last visible position 14.
            if (lastVisibleItem == totalItemCount - 1) {
                if (page != historyViewModel.nextOffset) {
                    page = historyViewModel.nextOffset
                    historyViewModel.loadScoreHistory(page)
                    // Shows the controller's loading state until onScoresLoaded clears it.
                    controller.loading = true
                }
            }
        }
    }

    /**
     * Update the filter button icon to reflect whether any filters are currently applied.
     */
    private fun updateFilterIcon() {
        // Selected whenever at least one filter value is set, so the icon tracks the view model
        // after loads, resets and filter results.
        binding?.secondImage?.isSelected = historyViewModel.getFilterValues().isNotEmpty()
    }

    /**
     * Track analytics for the export results.
     *
     * @param success whether the export dialog was opened
     * @param emptyState the type of empty state to track
     */
    private fun trackExportAnalytics(success: Boolean, emptyState: EmptyState) {
        // Filter values are sent as strings, along with the parent's date range, the search query
        // and the player filter.
        AppAnalytics.logExportResultClicked(
            ScoreSource.SCORES_HISTORY,
            success,
            emptyState,
            historyViewModel.getFilterValues().mapValues { it.value.toString() },
            scoresViewModel.startDate,
            scoresViewModel.endDate,
            historyViewModel.filterQuery,
            scoresViewModel.playerFilter.value,
        )
    }

    // ── Click listeners ───────────────────────────────────────────────────────

    private fun openFilters() {
        // Offline shows the no-internet dialog; online with no results and no active filters shows
        // a message instead of the filter screen; the click is logged in every case.
        if (historyViewModel.isOnline()) {
            if (!scoresViewModel.hasResults && !historyViewModel.hasActiveFilters()) {
                showConfirmDialog(
                    null,
                    body = resources.getString(R.string.score_history_empty),
                    firstBtn = resources.getString(R.string.ok),
                    onFirstClick = null,
                )
            } else {
                openFiltersFromFragment(historyViewModel.getHistoryFilters(), historyViewModel.filterQuery)
            }
        } else {
            showNoInternetDialog()
        }
        AppAnalytics.logFilterClicked(FilterType.MAIN, ListType.SCORES_HISTORY)
    }

    /**
     * Scroll list to top.
     */
    private fun scrollListToTop() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * The spinner stays on until onScoresLoaded stops it; the load uses loadScoreHistory's default
     * argument rather than page.
     */
    private fun onRefresh() {
        Logger.log("user pulled to refresh SCORES_HISTORY")
        binding?.swipeRefresh?.isRefreshing = true
        historyViewModel.loadScoreHistory()
    }

    /**
     * On a null result only the loading indicators are cleared; the controller keeps its data and
     * loading flag. The second element of the pair is ignored.
     */
    private fun onScoresLoaded(result: Pair<List<BPScoreHistoryGroup>, *>?) {
        scoresViewModel.hideLoading()
        binding?.swipeRefresh?.isRefreshing = false
        result?.let { (scores, _) ->
            controller.loading = false
            controller.responseSource = historyViewModel.fetchResult
            controller.activitiesScores = scores

            // The no-internet dialog only appears for a network error when rows are still shown;
            // applyResults handles the ERROR and CACHE_NO_INTERNET results on its own.
            if (controller.responseSource == DataSource.NETWORK_ERROR && !controller.activitiesScores.isNullOrEmpty()) {
                showNoInternetDialog()
            }
            applyResults()
            setSearchBarLoading(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CollapsingAppBarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Analytics, status bar and the highlights check run on every resume; the list is only loaded
     * on the first one.
     */
    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.result_history), getString(R.string.result_history))
        activity?.let { AppUtils.setLightStatusBarForActivity(it) }
        highlightTextResults()
        if (!firstResume) return

        firstResume = false
        // Clears old rows and schedules the layout animation so the first batch of rows animates
        // in.
        binding?.recyclerView?.removeAllViews()
        binding?.recyclerView?.scheduleLayoutAnimation()
        binding?.recyclerView?.visible()
        historyViewModel.loadScoreHistory()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Analytics is set up with the shared view model before listeners can fire filter or
        // search events.
        historyViewModel.initAnalytics(scoresViewModel)
        setupListeners()
        setupRecyclerView()
        binding?.swipeRefresh?.setOnRefreshListener { onRefresh() }
        controller.workoutClickListener = object : ScoreHistoryListener {
            override fun onWorkoutSelected(workoutData: WorkoutSummary) {
                // No action for this event.
            }

            override fun onWorkoutClick(data: WorkoutSummary) {
                openWorkoutFromList(data)
            }
        }

        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        historyViewModel.scoresLiveData.observe(viewLifecycleOwner) { result ->
            onScoresLoaded(result)
        }
    }

    /**
     * The same ScoreSource value is put in the intent and sent to analytics.
     */
    private fun openWorkoutFromList(data: WorkoutSummary) {
        val intent = Intent(context, ScoreHistoryActivity::class.java)
        intent.putExtra("EXTRA_WORKOUT_DATA", data)
        val from = ScoreSource.SCORES_HISTORY
        intent.putExtra("score_source", from)
        startActivity(intent)
        AppAnalytics.logScoreHistoryResultClicked(data.activityId, data.displayName, data.activityType, data.scoreId, data.startTime, from)
    }

    /**
     * bindPlayer, setFilterVisible, refresh and showScores all end with refresh plus resetState;
     * setFilterVisible(true) also clears the filters first, and showScores does not use its date
     * arguments.
     */
    override fun bindPlayer(player: BPPlayer) {
        historyViewModel.refresh()
        resetState()
    }

    override fun setFilterVisible(visible: Boolean) {
        if (visible) {
            historyViewModel.clearFilters()
        }
        historyViewModel.refresh()
        resetState()
    }

    override fun refresh() {
        historyViewModel.refresh()
        resetState()
    }

    /**
     * Hides the progress dialog, marks the controller as loading, restarts paging at 0 and sets
     * scrollToTopPending so the next applied result scrolls up.
     */
    private fun resetState() {
        setProgressVisible(false)
        updateFilterIcon()
        controller.loading = true
        page = 0
        scrollToTopPending = true
    }

    override fun showScores(
        startDate: Int?,
        endDate: Int?
    ) {
        historyViewModel.refresh()
        resetState()
    }

    override fun scrollToTop() {
        // scrollListToTop runs through doAfterScroll instead of being called directly.
        binding?.recyclerView?.doAfterScroll { scrollListToTop() }
    }

    // ── UI setup ──────────────────────────────────────────────────────────────

    private fun setupListeners() {
        binding?.secondImage?.setOnClickListener { onFilterIconClick(it) }
        // Export is gated by the exportResult feature; updateExportIcon shows thirdImage only when
        // the blocked status is true, and treats null as not blocked.
        binding?.blockedFrame?.let {
            it.featureType = BPMembershipFeatureType.exportResult
            it.setOnClickListener(::onExportIconClick)
            it.lifecycleOwner = viewLifecycleOwner
            it.blockedStatusLiveData.observe(viewLifecycleOwner, ::updateExportIcon)
        }
        binding?.searchBar?.let {
            it.setup(null)
            it.setupSearchInput(::onSearchOpen, ::onSearchTextChanged)
            it.setOnFocusChangeListener(::onSearchFocusChanged)
        }
    }

    private fun onFilterIconClick(@Suppress("unused") view: View) {
        openFilters()
    }

    private fun onExportIconClick(@Suppress("unused") view: View) {
        showExportDialog()
    }

    private fun updateExportIcon(isBlocked: Boolean?) {
        binding?.thirdImage?.let { imageView ->
            if (isBlocked == true) {
                imageView.visible()
            } else {
                imageView.gone()
            }
        }
    }

    /**
     * Returning false stops the search bar from opening; otherwise the icon turns into a spinner
     * until onScoresLoaded sets it back.
     */
    private fun onSearchOpen(): Boolean {
        // Check open search bar is possible
        if (!historyViewModel.isOnline()) {
            showNoInternetDialog()

            // Block open
            return false
        }
        setSearchBarLoading(true)
        return true
    }

    /**
     * The same text becomes both the search query and the shared playerId; each change is logged
     * and reloads from offset 0 without the loading dialog.
     */
    private fun onSearchTextChanged(query: String) {
        historyViewModel.filterQuery = query
        scoresViewModel.playerId = query
        AppAnalytics.logFilterApplied(FilterType.SEARCH, ListType.SCORES_HISTORY, scoresViewModel.playerFilter.value, historyViewModel.getHistoryFilters().filters, scoresViewModel.startDate, scoresViewModel.endDate, historyViewModel.filterQuery)
        reloadScores(false)
    }

    /**
     * Gaining focus while offline shows the dialog and drops the focus again.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus && !historyViewModel.isOnline()) {
            showNoInternetDialog()
            view.clearFocus()
        }
    }

    /**
     * Uses the controller's adapter with the layout animation that onResume schedules; the model
     * build fills the list before data arrives.
     */
    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation)
            adapter = controller.adapter
            addOnScrollListener(scrollListener)
            visibilityTracker = attach(::onItemClick, controller, SmallAnalyticsHomeModel::class.java)
            visibilityTracker?.attachToRecyclerView(this)
        }
        controller.requestModelBuild()
    }

    /**
     * Rows that are not SmallAnalyticsHomeModel, or have no workoutData, are ignored.
     */
    private fun onItemClick(position: Int) {
        val model = controller.adapter.getModelAtPosition(position) as? SmallAnalyticsHomeModel
        model?.workoutData?.let { confirmDeleteWorkout(it) }
    }

    private fun confirmDeleteWorkout(data: WorkoutSummary) {
        // Detaching and reattaching the swipe helper resets it; this runs on Skip and when a
        // delete fails.
        val cancel: () -> Unit = {
            visibilityTracker?.attachToRecyclerView(null)
            visibilityTracker?.attachToRecyclerView(binding?.recyclerView)
        }

        // On success, hasResults is recomputed from the remaining groups so the filter and export
        // checks see an emptied list; the controller gets the groups directly, without a reload.
        val confirm: () -> Unit = {
            historyViewModel.deleteScore(data) { success ->
                if (success) {
                    scoresViewModel.hasResults = historyViewModel.groups.any { it.items.isNotEmpty() }
                    controller.activitiesScores = historyViewModel.groups
                } else {
                    cancel()
                    if (historyViewModel.isOnline()) {
                        showErrorDialog(getString(R.string.unexpected_error_message))
                    } else {
                        showNoInternetDialog()
                    }
                }
            }
        }

        showConfirmDialog(
            null,
            body = getString(R.string.delete_workout_confirmation),
            firstBtn = getString(R.string.delete_result_dialog_button),
            secondBtn = getString(R.string.skip),
            onFirstClick = confirm,
            onSecondClick = cancel,
        )
    }

    // ── Workout list loading ──────────────────────────────────────────────────

    /**
     * Fire up the scores retrieval.
     */
    private fun reloadScores(showLoading: Boolean = true) {
        // Unlike resetState, this also sets the view model's nextOffset back to 0 and starts the
        // load itself; search passes false to skip the dialog.
        if (showLoading) setProgressVisible(true)
        scrollToTopPending = true
        page = 0
        historyViewModel.nextOffset = 0
        historyViewModel.loadScoreHistory()
    }

    /**
     * Check if any text performance results and open Highlights.
     */
    private fun highlightTextResults() {
        // Skips when there are no highlight keys or when the parent already has analytics
        // sections.
        with(historyViewModel.getScoreHistoryKeys()) {
            if (isEmpty() || scoresViewModel.analyticsSections.isNotEmpty()) return

            // Text highlights need on-screen positions, so the work waits for firstImage's
            // pre-draw and then 100 ms more before it measures views.
            if (any { it.type == "text" }) {
                // Post future work to the Looper to ensure that the views are drawn.
                binding?.firstImage?.let { image ->
                    image.doOnPreDraw { view ->
                        view.postDelayed({
                            // attach relevant view dimensions to each highlight.
                            val views = buildAnalyticsViews()
                            forEach { highlight ->
                                if (highlight.type == "text") {
                                    // Matches each text highlight's name to the map from
                                    // buildAnalyticsViews; for example, "filter" takes its clip
                                    // data from secondImage, and names with no view are left
                                    // unchanged.
                                    views[highlight.highlight.orEmpty()]?.let { v -> highlight.clipData = v }
                                }
                            }

                            // Open the highlights screen.
                            context?.openHighlights(HighlightsData(this))
                        }, 100)
                    }
                }
            } else {
                // No text results, open the highlights screen directly.
                context?.openHighlights(HighlightsData(this))
            }
        }
    }

    /**
     * Set the search icon in either loading state or icon state
     */
    private fun setSearchBarLoading(loading: Boolean) {
        binding?.searchBar?.let {
            if (loading) {
                it.showLoading()
            } else {
                it.showIcon()
            }
        }
    }

    /**
     * Apply latest scores results with UI updates.
     */
    private fun applyResults() {
        // The scroll is posted so it runs after the new rows are laid out; clearing the flag keeps
        // later pages from jumping to the top.
        if (scrollToTopPending) {
            binding?.recyclerView?.post { scrollRecyclerToTop() }
            scrollToTopPending = false
        }
        updateFilterIcon()
        setProgressVisible(false)
        // Cached data shown because there is no internet turns on the toolbar container; a plain
        // ERROR hides it and shows the error dialog.
        if (historyViewModel.fetchResult == DataSource.CACHE_NO_INTERNET) {
            binding?.toolbarInclude?.container?.visible()
        } else {
            binding?.toolbarInclude?.container?.gone()
            if (historyViewModel.fetchResult == DataSource.ERROR) {
                showErrorDialog(getString(R.string.unexpected_error_message))
            }
        }
    }

    /**
     * Scroll recycler to list top.
     */
    private fun scrollRecyclerToTop() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    // ── Loading & error handling ──────────────────────────────────────────────

    private fun setProgressVisible(visible: Boolean) {
        // The list is hidden while the loading dialog is up and shown again when it closes; the
        // isAdded checks keep the lazy dialog from being built while the fragment is detached.
        if (visible) {
            binding?.recyclerView?.gone()
            if (isAdded) {
                loadingDialog.show()
            }
        } else {
            binding?.recyclerView?.visible()
            if (isAdded) {
                loadingDialog.hide()
            }
        }
    }

    // ── Filter helpers ────────────────────────────────────────────────────────

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 1678 carries filters; the filter icon is updated for any result code under
        // this request.
        if (requestCode == 9513) {
            when (resultCode) {
                1678 -> {
                    data?.apply {
                        // A missing helper means no save and no reload, but the apply event is
                        // still logged with null filters.
                        val helper = extras?.get("filters_helper_key") as? FiltersHelper
                        helper?.let {
                            historyViewModel.saveFilters(it.filters)

                            // There is a filters change. Reload the scores.
                            reloadScores()
                        }
                        val count = extras?.get("expected_result_count_key") as? Int
                        AppAnalytics.logFilterApplied(FilterType.MAIN, ListType.SCORES_HISTORY, scoresViewModel.playerFilter.value, helper?.filters, scoresViewModel.startDate, scoresViewModel.endDate, historyViewModel.filterQuery, count)
                    }
                }
            }
            updateFilterIcon()
        }
    }

    // ── Export ────────────────────────────────────────────────────────────────

    private fun showExportDialog() {
        // Export needs a connection and either results or active filters; each outcome logs its
        // own empty state.
        if (historyViewModel.isOnline()) {
            if (scoresViewModel.hasResults || historyViewModel.hasActiveFilters()) {
                // The tag check stops a second export dialog from stacking on an open one, and
                // analytics is only logged when a dialog is shown.
                if (childFragmentManager.findFragmentByTag("export_dialog") == null) {
                    ScoreHistoryFilterDialog.newInstance(
                        ScoreSource.SCORES_HISTORY,
                        historyViewModel.getHistoryFilters().filters,
                        scoresViewModel.startDate,
                        scoresViewModel.endDate,
                        scoresViewModel.playerFilter.value,
                        historyViewModel.filterQuery,
                    ).show(
                        childFragmentManager,
                        "export_dialog"
                    )
                    trackExportAnalytics(true, EmptyState.NONE)
                }
            } else {
                showConfirmDialog(
                    null,
                    body = resources.getString(R.string.empty_list_export_message),
                    firstBtn = resources.getString(R.string.ok),
                    onFirstClick = null,
                )
                trackExportAnalytics(false, EmptyState.NO_RESULTS)
            }
        } else {
            showNoInternetDialog()
            trackExportAnalytics(false, EmptyState.NO_INTERNET)
        }
    }

    /**
     * Keys "filter" and "export" are the names highlightTextResults looks for, mapped to the
     * filter icon and the export frame.
     */
    private fun buildAnalyticsViews(): Map<String, HighlightsItem.WTClipData> {
        val res = mutableMapOf<String, View>()
        binding?.secondImage?.let { res["filter"] = it }
        binding?.blockedFrame?.let { res["export"] = it }
        return HighlightViewMapper.toClipDataMap(res)
    }

    /**
     * create() is the only factory and takes no arguments, so the fragment has no launch
     * parameters.
     */
    companion object {

        // ── Factory ───────────────────────────────────────────────────────────

        fun create() = ScoreHistoryFragment3()

    }
}
