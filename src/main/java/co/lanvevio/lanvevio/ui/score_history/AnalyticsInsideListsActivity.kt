/*
 * Shows a paged, filterable list of activity analytics for one results type, reloading it whenever
 * the search text, date range, player, filters or period tab changes. Each change updates state on
 * ScoreHistoryViewModel or ScoreHistoryAnalyticsViewModel, resets or reselects the page, and the
 * observed list LiveData then refills the adapter and hides the loading logo. The list held by
 * visibleItems is shared with the analytics view model: items are dropped or cleared here and also
 * read there. Views for pending highlights are collected in highlightViews until each pending item
 * has one, and then the highlight screen opens once. Filter, benchmark and dialog results come
 * back through activity results and listener callbacks, and changes set a result code for the
 * caller.
 */
package co.lanvevio.lanvevio.ui.score_history

import app.analytics.AppAnalytics
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.view.DateFilterFragment
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.analytics_charts.AnalyticsChartState
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkActivity
import co.lanvevio.lanvevio.ui.benchmark.BenchmarkDataModel
import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.UsersBottomDialog
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists.AnalyticsFilteredScoresFragment
import co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists.AnalyticsInsideListController
import co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists.ScoreHistoryAnalyticsViewModel
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPPlayer
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.PlayerFilter
import com.bumptech.glide.Glide
import app.ui.binding.HomeScreenBinding
import highlights.HighlightViewMapper
import highlights.HighlightsData
import logging.Logger
import app.activity.ResultType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.SnackBarData
import events.ErrorEvent
import app.gating.AppUtils.dpToPx
import app.gating.AppUtils
import utils.runDelayed
import app.navigation.addFragment
import app.navigation.daysBetween
import app.navigation.gone
import app.navigation.openBenchmark
import app.navigation.openFiltersForResult
import app.navigation.openHighlights
import app.navigation.showMessageDialog
import app.navigation.showNoInternetDialog
import app.navigation.visible
import java.util.UUID

class AnalyticsInsideListsActivity : InjectableAnalyticsActivity(), ScoreHistoryScreen {

  /**
   * Nulled in onDestroy, so every access goes through a safe call.
   */
  private var binding: HomeScreenBinding? = null
  private val viewModel: ScoreHistoryViewModel by viewModels()
  private val viewModelAnalytics: ScoreHistoryAnalyticsViewModel by viewModels()
  /**
   * Wraps the RecyclerView adapter; setupListView hands adapter.adapter to the list and sets the
   * callbacks and period type.
   */
  private var adapter: AnalyticsInsideListController = AnalyticsInsideListController()
  /**
   * First is the adapter position to restore and second the pixel offset; NO_POSITION means
   * nothing is pending.
   */
  private var scrollPosition: Pair<Int, Int> = Pair(RecyclerView.NO_POSITION, 0)
  /**
   * Lets the first updateUserTimeFrameTab call, made during onCreate setup, select the tab without
   * requesting a period change.
   */
  private var isFirstPeriodSwitch = true

  /**
   * Last filter map returned by the filters screen; it is only passed to analytics logging.
   */
  private var filterValues: Map<String, Any>? = null
  /**
   * Set once a date range is applied, so finish returns the chosen timeframe title to the caller.
   */
  private var wasPerformedAction = false
  /**
   * Starts on weekly; updateTimeframeSelector may force it to daily or move it from monthly to
   * weekly when the range is short.
   */
  private var selectedTimeFragmentId = R.id.weekly
  /**
   * Becomes true once a list row has been registered as the anchor for the benchmark highlight, so
   * later clicks leave it alone.
   */
  private var shouldHighlight: Boolean = false

  /**
   * This is the view model's own mutable list, so removeIf and clear here also change
   * analyticsSource for getOfferItemsToDelete and onAnalyticsObserved.
   */
  private val visibleItems by lazy { this.viewModelAnalytics.analyticsSource }

  /**
   * Keyed by highlight key ("filter", "analytics.benchmark"); checkForImages compares its size
   * with visibleItems.
   */
  private val highlightViews: MutableMap<String, View> = mutableMapOf()

  override fun finish() {
    // With no action, any result set earlier, such as by onDeletePlayer or bindPlayer, is left as
    // it is.
    if (wasPerformedAction) {
      val data = Intent(this, ScoreHistoryFragment2::class.java)
      data.putExtra("selected_main_timeframe_res", this.viewModel.titleResId)
      setResult(963741, data)
    }
    super.finish()
  }

  override fun onDeletePlayer() {
    // Reloads from offset 0 and marks the screen as changed with a result code that carries no
    // data.
    resetList()
    setResult(963741)
  }

  override fun onNavigateBack() {
    onBackPressed()
  }

  /**
   * True when no pending highlight items remain in the shared list.
   */
  override fun getOfferItemsToDelete(): Boolean = viewModelAnalytics.analyticsSource.isEmpty()

  private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    when (it.resultCode) {
      // Any other result code from the benchmark screen is ignored.
      7802 -> showMessageDialog(getString(R.string.score_was_saved_message))
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only this request code is handled; the calendar tint is refreshed for every result code,
    // including cancels.
    if (requestCode == 9513) {
      when (resultCode) {
        1678 -> {
          data?.let {
            // The filters arrive as a FiltersHelper extra; a missing or differently typed extra
            // leaves filterValues null and skips reloading.
            val helper = data.extras?.get("filters_helper_key") as? FiltersHelper
            filterValues = helper?.filters
            helper?.let { performFilteringWithData(it.filters) }
            val expectedResultCount = data.extras?.get("expected_result_count_key") as? Int
            // The expected count may be null when the extra is absent or not an Int.
            AppAnalytics.logFilterApplied(AppAnalytics.FilterType.MAIN, viewModelAnalytics.getAnalyticsSource(), viewModel.playerFilter.effectiveValue, filterValues, viewModel.startDate, viewModel.endDate, viewModelAnalytics.filterText, expectedResultCount)
          }
        }

        else -> {}
      }
      updateCalendarTintState()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run first: the analytics view model reads the main view model's player and date state
    // when it loads.
    this.viewModelAnalytics.setMainViewModel(viewModel)
    // Unregistering first means register is never called for a subscriber that is already
    // registered, which EventBus rejects.
    EventBus.getDefault().unregister(this)
    EventBus.getDefault().register(this)
    this.binding = HomeScreenBinding.inflate(layoutInflater)
    setContentView(this.binding?.root)

    // The results type decides the toolbar title and which list the analytics view model loads.
    val listType = this.intent.getSerializableExtra("list_type_key") as? ScoreHistoryViewModel.ResultsType
    if (listType != null) {
      this.viewModel.resultsType = listType
      this.viewModelAnalytics.activityTab = listType
    } else {
      finish()
    }

    this.binding?.logoImage?.let {
      Glide.with(it).asGif().load(R.drawable.logo).into(it)
    }

    // The timeframe title passed in by the caller feeds getDateRangeLabel in updateTitle.
    this.viewModel.titleResId = this.intent.getSerializableExtra("selected_main_timeframe_res") as? Int
    // The list stays hidden behind the animated logo until onAnalyticsObserved hides it after data
    // arrives.
    setLoading(true)
    setupToolbar()
    setupListView()
    setupSearchBar()
    // setupFiltersUI ends in updateTimeframeSelector, which makes the first, non-reloading
    // updateUserTimeFrameTab call.
    setupFiltersUI()
    updateTitle()
    this.viewModelAnalytics.loadList()
    utilizeTextView()
    updateCalendarTintState()

    // The filter button is offered as the anchor for a pending "filter" highlight; with no such
    // item this does nothing.
    registerListItemHighlightView(binding?.image)
    binding?.image?.setOnClickListener { showAddToComparison() }

    // Observers are attached after loadList; LiveData still delivers the latest value to a new
    // active observer.
    this.viewModelAnalytics.getListData().observe(this) { onAnalyticsObserved(this, it) }
    this.viewModel.filtersLiveData.observe(this) { onRawDataObserved(this, it) }
  }

  private fun setupToolbar() {
    this.binding?.let { binding ->
      binding.toolbar.textFirst.setText(viewModel.resultsType.titleResId)
      binding.toolbar.also { avatarProfile ->
        avatarProfile.imageSecond.setOnClickListener { runIfConnected { showDateFilters() } }
        avatarProfile.imageThird.gone()
        avatarProfile.ivPlayerAvatarPicker.visible()
        avatarProfile.ivPlayerAvatarPicker.setOnClickListener { runIfConnected { showUsersDialog() } }
        avatarProfile.imageFirst.visible()
        avatarProfile.imageFirst.setOnClickListener { onBackPressed() }
      }
    }
    updateAvatar()
  }

  private fun runIfConnected(action: () -> Unit) {
    // Checks the main view model's connectivity, not the analytics view model's.
    if (viewModel.isOnline()) {
      action()
    } else {
      showNoInternetDialog()
    }
  }

  private fun setupSearchBar() {
    binding?.searchBar?.let { searchBar ->
      searchBar.setup(null)
      // The first lambda gates a search: it returns false when offline, otherwise it shows the
      // spinner and returns true.
      searchBar.setupSearchInput(
        {
          if (!viewModelAnalytics.isOnline()) {
            showNoInternetDialog()
            false
          } else {
            updateSearchBar(true)
            true
          }
        },
        {
          // Submitted text becomes the analytics filter, and the list reloads from offset 0.
          viewModelAnalytics.filterText = it
          AppAnalytics.logFilterApplied(AppAnalytics.FilterType.SEARCH, viewModelAnalytics.getAnalyticsSource(), viewModel.playerFilter.effectiveValue, filterValues, viewModel.startDate, viewModel.endDate, viewModelAnalytics.filterText)
          resetList()
        }
      )
      searchBar.setOnFocusChangeListener { view, b ->
        if (b) {
          if (!viewModelAnalytics.isOnline()) {
            showNoInternetDialog()
            // Focus is refused while offline so the keyboard does not open for a search that
            // cannot run.
            view.clearFocus()
          }
        }
      }
    }
  }

  private fun updateSearchBar(state: Boolean) {
    binding?.searchBar?.let {
      if (state) {
        it.showLoading()
      } else {
        it.showIcon()
      }
    }
  }

  private fun setupListView() {
    // The number of graph points that fit on screen is shared with the view model (graphLimit) and
    // the adapter.
    val items = measureGraphViewPort()
    viewModelAnalytics.graphLimit = items
    Logger.log("Calculated graph view port items: $items")
    binding?.recyclerView?.let { recyclerView ->
      recyclerView.post { postScrollRestore() }
      recyclerView.addOnScrollListener(scrollListener)

      adapter.listener = analyticsListener
      adapter.periodType = viewModelAnalytics.selectedPeriod
      adapter.graphViewPortItems = items
      recyclerView.layoutManager = LinearLayoutManager(this@AnalyticsInsideListsActivity)
      recyclerView.adapter = adapter.adapter
    }
  }

  private fun postScrollRestore() {
    binding?.recyclerView?.post { scrollListViewUp() }
  }

  // Restores the list position saved before the period type was switched.
  private fun scrollListViewUp() {
    // Runs only when updateUserTimeFrameTab saved a position, and then clears it so the restore
    // happens once.
    if (scrollPosition.first > RecyclerView.NO_POSITION) {
      val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
      layoutManager.scrollToPositionWithOffset(scrollPosition.first, scrollPosition.second)
      scrollPosition = Pair(RecyclerView.NO_POSITION, 0)
    }
  }

  private fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      this.binding?.logoImage?.let { it.visible() }
      // Alpha is used rather than visibility, so the list keeps its layout while the logo is
      // shown.
      this.binding?.recyclerView?.alpha = 0.0f
    } else {
      this.binding?.logoImage?.let { it.gone() }
      this.binding?.recyclerView?.alpha = 1.0f
    }
  }

  private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      // Any change in scroll state hides the soft keyboard, such as one left open from the search
      // bar.
      AppUtils.hideSoftKeyboardFromView(recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
      val totalItemCount: Int = layoutManager.getItemCount()
      val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
      // Paging trigger: once the last adapter item is visible and the view model reports more, the
      // next page is requested and the adapter shows its loading state.
      if (lastVisibleItem == totalItemCount - 1) {
        if (viewModelAnalytics.canLoadMore()) {
          viewModelAnalytics.loadList()
          adapter.setIsLoading(true)
        }
      }
    }
  }

  private fun setupFiltersUI() {
    binding?.let { binding ->
      val radioGroup = binding.radioGroup
      binding.firstButton.setOnClickListener { updateUserTimeFrameTab(it.id) }
      binding.thirdButton.setOnClickListener { updateUserTimeFrameTab(it.id) }
      binding.secondButton.setOnClickListener { updateUserTimeFrameTab(it.id) }
      // Only when online, the checked button gets the bold font and every other button the medium
      // font; buttons are not restyled offline.
      radioGroup.setOnCheckedChangeListener { group, checkedId ->
        if (viewModelAnalytics.isOnline()) {
          (0 until group.childCount).map { group.getChildAt(it) as Button }.forEach { appCompatButton ->
            appCompatButton.isSelected = appCompatButton.id == checkedId
            val colorResId = if (appCompatButton.isSelected) R.font.satoshi_bold else R.font.satoshi_medium
            appCompatButton.typeface = ResourcesCompat.getFont(radioGroup.context, colorResId)
          }
        }
      }
    }
    updateTimeframeSelector()
  }

  private fun updateTimeframeSelector() {
    // Null unless both dates are set; otherwise it is the day count returned by daysBetween(end,
    // start).
    val diff = this.viewModel.endDate?.let { end -> this.viewModel.startDate?.let { start -> daysBetween(end, start) } }
    if (diff != null) {
      when {
        // Example: a 5-day range disables both secondButton and thirdButton and forces the daily
        // tab.
        diff < 8 -> {
          this.binding?.thirdButton?.isEnabled = false
          this.binding?.secondButton?.isEnabled = false
          selectedTimeFragmentId = R.id.daily
        }

        // Example: a 30-day range enables only thirdButton, and a monthly selection falls back to
        // weekly.
        diff < 61 -> {
          this.binding?.thirdButton?.isEnabled = true
          this.binding?.secondButton?.isEnabled = false
          if (selectedTimeFragmentId == R.id.monthly) {
            selectedTimeFragmentId = R.id.weekly
          }
        }

        else -> {
          this.binding?.thirdButton?.isEnabled = true
          this.binding?.secondButton?.isEnabled = true
        }
      }
    } else {
      // With no full date range, all period tabs are allowed and the current selection stays.
      this.binding?.thirdButton?.isEnabled = true
      this.binding?.secondButton?.isEnabled = true
    }
    // Re-applies the selection, which reloads the period unless this is the first switch.
    updateUserTimeFrameTab(selectedTimeFragmentId)
  }

  private fun measureGraphViewPort(): Int? {
    val displaySize = android.graphics.Point(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    return if (displaySize != null) {
      val textView = TextView(this)
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
      // Free width is the screen width minus a spacing dimen, 20dp and the width of "0000",
      // divided by 1.2 times the width of "00/00" at 9sp. Example: 900px free and a 30px label
      // give 900 / 36 = 25 points.
      val borderWidth = (displaySize.x - resources.getDimensionPixelSize(R.dimen.small_spacing_10) - dpToPx(20.0f) - textView.paint.measureText("0000")) / (textView.paint.measureText("00/00") * 1.2)
      // Rounded up, so a fractional result such as 24.3 counts as 25 items.
      Math.ceil(borderWidth).toInt()
    } else {
      null
    }
  }

  private fun updateUserTimeFrameTab(resId: Int) {
    // Checking the button also triggers the radio group listener that restyles the fonts.
    this.binding?.radioGroup?.check(resId)
    this.selectedTimeFragmentId = resId
    val periodType = when (resId) {
      R.id.daily -> {
        BPAnalyticsPeriodType.daily
      }

      R.id.weekly -> {
        BPAnalyticsPeriodType.weekly
      }

      R.id.monthly -> {
        BPAnalyticsPeriodType.monthly
      }

      else -> {
        // Any unknown id falls back to daily.
        BPAnalyticsPeriodType.daily
      }
    }

    // Only a later switch while online changes the period; the first call and offline calls just
    // clear the first-switch flag.
    if (!isFirstPeriodSwitch && viewModelAnalytics.isOnline()) {
      val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
      val position = layoutManager.findFirstVisibleItemPosition()
      val offset = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
      // Saved for postScrollRestore: the findFirstVisibleItemPosition() position and its view's top minus 9dp, or 0 when
      // that view is absent.
      scrollPosition = Pair(position, offset?.top?.let { it - dpToPx(9f) } ?: 0)
      // The first visible position goes to the view model with the period change, and the same
      // pair is restored after reload by scrollListViewUp.
      viewModelAnalytics.selectPeriod(periodType, scrollPosition.first)
      adapter.periodType = periodType
      setLoading(true)
      AppAnalytics.logListPeriodTypeChosen(viewModelAnalytics.selectedPeriod.toString(), viewModelAnalytics.getAnalyticsSource())
    } else {
      isFirstPeriodSwitch = false
      if (!viewModelAnalytics.isOnline()) {
        // An offline switch leaves the period unchanged but the tab stays checked.
        showNoInternetDialog()
      }
    }
  }

  private val playerSelectListener: PlayerScoreListener = object : PlayerScoreListener {

    override fun showScores(selectedTimeFrame: Int?, expectedCount: Int?) {
      // Callbacks from the date dialog (showScores) and the player dialog (bindPlayer).
      this@AnalyticsInsideListsActivity.wasPerformedAction = true
      this@AnalyticsInsideListsActivity.viewModel.titleResId = selectedTimeFrame
      AppAnalytics.logFilterApplied(AppAnalytics.FilterType.DATES, viewModelAnalytics.getAnalyticsSource(), viewModel.playerFilter.effectiveValue, filterValues, viewModel.startDate, viewModel.endDate, viewModelAnalytics.filterText, expectedCount)
      updateTitle()
      utilizeTextView()
      // Clears the list without loading here; updateTimeframeSelector below then re-applies the
      // period tab for the new range.
      resetList(false)
      updateTimeframeSelector()
      setResult(963741)
    }

    override fun bindPlayer(user: BPPlayer) {
      val id = user.id
      // A player without an id is passed as an empty string to PlayerFilter.fromValue.
      this@AnalyticsInsideListsActivity.viewModel.setPlayerFilter(PlayerFilter.fromValue(id ?: ""))
      AppAnalytics.logPlayerNameChosen(this@AnalyticsInsideListsActivity.viewModel.playerFilter)
      AppAnalytics.logFilterApplied(AppAnalytics.FilterType.PLAYERS, this@AnalyticsInsideListsActivity.viewModelAnalytics.getAnalyticsSource(), this@AnalyticsInsideListsActivity.viewModel.playerFilter.effectiveValue, this@AnalyticsInsideListsActivity.filterValues, this@AnalyticsInsideListsActivity.viewModel.startDate, this@AnalyticsInsideListsActivity.viewModel.endDate, this@AnalyticsInsideListsActivity.viewModelAnalytics.filterText)
      updateAvatar()
      resetList()
      setResult(963741)
    }
  }

  private val analyticsListener = object : AnalyticsCallbacks {
    override fun onViewClick(parentView: View?, position: Int) {
      // Acts only if a "analytics.benchmark" highlight is pending, and returns after the first
      // such item is found.
      visibleItems.forEach {
        if (it.highlight == "analytics.benchmark") {
          when {
            this@AnalyticsInsideListsActivity.shouldHighlight -> Unit

            else -> {
              val layoutManager = (binding?.recyclerView?.layoutManager as? LinearLayoutManager)
              when {
                // highlightIndex comes from the view model's highlightPosition; a clicked row
                // before it becomes the anchor and lowers the index.
                parentView != null && position < this@AnalyticsInsideListsActivity.highlightIndex -> {
                  this@AnalyticsInsideListsActivity.highlightIndex = position
                  setHighlightView(parentView)
                  this@AnalyticsInsideListsActivity.shouldHighlight = true
                }
              }
              when {
                // If the index row is the last visible one and no anchor was registered, the
                // benchmark highlight is dropped instead.
                layoutManager != null && this@AnalyticsInsideListsActivity.highlightIndex == layoutManager.findLastVisibleItemPosition() && !this@AnalyticsInsideListsActivity.shouldHighlight -> {
                  setHighlightView(null)
                }
              }
              val showPendingHighlights = { checkForImages() }
              // Delayed so the anchor view is laid out before checkForImages measures it for the
              // overlay.
              showPendingHighlights.runDelayed(300L)
            }
          }
          return
        }
      }
    }

    override fun onDateClick(activityId: String, activityDisplayName: String) {
      if (!viewModelAnalytics.isOnline()) {
        this@AnalyticsInsideListsActivity.showNoInternetDialog()
      } else {
        binding?.root?.let { AppUtils.hideSoftKeyboardFromView(it) }
        // The date drill-down opens as a fragment, so onBackPressed pops it before finishing the
        // activity.
        this@AnalyticsInsideListsActivity.addFragment(R.id.content_wrapper, AnalyticsFilteredScoresFragment.newInstance(activityDisplayName, activityId, viewModelAnalytics.activityTab))
      }
    }

    override fun onLabelClick(activityId: String) {
      if (!viewModelAnalytics.isOnline()) {
        this@AnalyticsInsideListsActivity.showNoInternetDialog()
      } else {
        // Loads more data for this one activity's row rather than the next page of the list.
        viewModelAnalytics.loadMoreForActivity(activityId)
      }
    }

    override fun onDayClick(dataPoint: String, activityId: String, activityDisplayName: String) {
      AppAnalytics.logListDataPointClicked(viewModelAnalytics.selectedPeriod.toString(), viewModelAnalytics.getAnalyticsSource(), activityId, activityDisplayName, dataPoint)
    }

    override fun bindAnalytics(dataObject: BPActivityAnalytics) {
      Logger.log("onBenchmarkClicked " + dataObject.activity.activityId + " " + viewModel.playerFilter.effectiveValue)
      this@AnalyticsInsideListsActivity.runIfConnected {
        // One random key ties the click log entry to the benchmark screen opened for it.
        val benchmarkActivityKey = UUID.randomUUID().toString()
        AppAnalytics.logBenchClickOnButton(dataObject.activity.activityId, benchmarkActivityKey, "analytics")
        // Opened through launcher, so a saved-score result comes back to the handler for code
        // 7802.
        this@AnalyticsInsideListsActivity.openBenchmark(BenchmarkActivity.BenchmarkSource.ANALYTICS_GRAPH, BenchmarkDataModel(dataObject.activity.activityId, viewModel.playerFilter.effectiveValue, dataObject.activity.hasCommunityBenchmarks, dataObject.activity.scoreMarks, dataObject.activity.displayName), launcher = launcher, analyticsViewId = benchmarkActivityKey)
      }
    }
  }

  private fun setHighlightView(view: View?) {
    registerHighlightView(view, "analytics.benchmark")
  }

  private fun registerListItemHighlightView(view: View?) {
    registerHighlightView(view, "filter")
  }

  // Keeps the view for a pending highlight, or drops that highlight when there is no view to anchor it.
  private fun registerHighlightView(view: View?, highlightKey: String) {
    // Nothing is pending for this key, so the view is not kept.
    if (visibleItems.none { it.highlight == highlightKey }) return
    if (view == null) {
      // With no anchor view, the pending item for this key is removed so the highlight set can
      // still become complete.
      visibleItems.removeIf { it.highlight == highlightKey }
      return
    }
    highlightViews[highlightKey] = view
  }

  private fun onAnalyticsObserved(activity: AnalyticsInsideListsActivity, result: List<BPActivityAnalytics>) {
    // The adapter takes the observed page list, and lastResult tells it whether the data came from
    // a normal or failed response.
    activity.adapter.items = result
    activity.adapter.responseSource = activity.viewModelAnalytics.lastResult
    activity.adapter.setIsLoading(false)
    if (activity.viewModelAnalytics.analyticsSource
        .isEmpty().not()) activity.highlightIndex = activity.viewModelAnalytics.highlightPosition()
    val hideLoading = { activity.setLoading(false) }
    // Hidden 300ms later so the list is not revealed before the new rows are bound.
    hideLoading.runDelayed(300L)
    activity.updateSearchBar(false)
    when (activity.viewModelAnalytics.lastResult) {
      // A network error still hides loading and the search spinner, then shows the offline dialog.
      ResultType.NETWORK_ERROR -> activity.showNoInternetDialog()
      else -> Unit
    }
  }

  /**
   * NO_POSITION until the first observed page sets it from highlightPosition.
   */
  private var highlightIndex: Int = RecyclerView.NO_POSITION

  private fun onRawDataObserved(activity: AnalyticsInsideListsActivity, result: BPAppResponse<*>) {
    // Any filters response refreshes only the avatar; the response itself is not read.
    activity.updateAvatar()
  }

  private fun updateAvatar() {
    val avatarState = this.viewModel.avatarData
    // A remote image is used first, then initials, then the local resource.
    val content = if (avatarState.avatarImageUrl != null) {
      AnalyticsChartState.CenterPrimaryText(avatarState.avatarImageUrl)
    } else if (!avatarState.initials.isNullOrEmpty()) {
      AnalyticsChartState.CenterSecondaryText(avatarState.initials)
    } else {
      AnalyticsChartState.CenterResourceText(avatarState.localResId)
    }
    this.binding?.let { binding ->
      binding.toolbar.ivPlayerAvatarPicker.setup(content)
    }
  }

  private fun updateTitle() {
    this.binding?.let { binding ->
      binding.toolbar.textSecond.text = this.viewModel.getDateRangeLabel(this)
    }
  }

  private fun updateCalendarTintState() {
    // The filter button looks selected while any saved filter exists.
    this.binding?.image?.isSelected = this.viewModelAnalytics.getFilters().filters.isEmpty().not()
  }

  private fun resetList(reload: Boolean = true) {
    // Paging restarts at offset 0; totalCount set to NO_POSITION marks the total as unknown until
    // the next response.
    this.viewModelAnalytics.nextOffset = 0
    this.viewModelAnalytics.totalCount = RecyclerView.NO_POSITION
    this.viewModelAnalytics.analyticsItems.clear()
    // The adapter gets the now-empty list and a loading state, so the old rows vanish at once.
    this.adapter.items = this.viewModelAnalytics.analyticsItems
    this.adapter.setIsLoading(true)
    if (reload) this.viewModelAnalytics.loadList()
  }

  override fun onResume() {
    super.onResume()
    // Retries the highlight overlay each time the screen resumes, so it can open after returning
    // from another screen.
    checkForImages()
  }

  // Shows the highlight overlay once a view has been registered for every pending highlight.
  private fun checkForImages() {
    // Example: two pending items and two registered views open the overlay, while one view for two
    // items waits.
    if (visibleItems.isNotEmpty() && visibleItems.size == highlightViews.size) {
      for (item in visibleItems) {
        val clips = HighlightViewMapper.toClipDataMap(highlightViews)
        if (item.type == "text") {
          val clip = clips[item.highlight.orEmpty()]
          if (clip != null) {
            // Only "text" items get the clip of the view registered under their highlight key.
            item.clipData = clip
          }
        }
      }
      openHighlights(HighlightsData(visibleItems))
      // Both collections are cleared so the overlay opens only once.
      highlightViews.clear()
      visibleItems.clear()
    }
  }

  private fun performFilteringWithData(data: Map<String, Any>?) {
    setLoading(true)
    this.viewModelAnalytics.nextOffset = 0
    this.viewModelAnalytics.totalCount = RecyclerView.NO_POSITION
    this.viewModelAnalytics.analyticsItems.clear()
    // A null filter map is saved as an empty map, which clears the filters before reloading from
    // offset 0.
    this.viewModelAnalytics.saveFilters(data ?: LinkedHashMap())
    this.viewModelAnalytics.loadList()
  }

  private fun utilizeTextView() {
    this.binding?.let { binding ->
      binding.toolbar.imageSecond.isSelected = this.viewModel.startDate != null || this.viewModel.endDate != null
    }
  }

  private fun showAddToComparison() {
    if (viewModelAnalytics.isOnline()) {
      AppAnalytics.logFilterClicked(AppAnalytics.FilterType.MAIN, viewModelAnalytics.getAnalyticsSource())
      // The filters screen gets the current filters and search text; its answer returns through
      // onActivityResult.
      openFiltersForResult(viewModelAnalytics.getFilters(), viewModelAnalytics.filterText)
    } else {
      showNoInternetDialog()
    }
  }

  private fun showDateFilters() {
    val calendarFilterDialog = DateFilterFragment.newInstance(this.viewModelAnalytics.getAnalyticsSource(), this.viewModelAnalytics.getFilters().filters, this.viewModelAnalytics.filterText)
    // Applying a date range calls playerSelectListener.showScores.
    calendarFilterDialog.setOnApplyListener(playerSelectListener)
    calendarFilterDialog.show(supportFragmentManager, "calendar_filter_tag")
    AppAnalytics.logFilterClicked(AppAnalytics.FilterType.DATES, AppAnalytics.ListType.MAIN)
  }

  private fun showUsersDialog() {
    val filters: BPAnalyticsFilters? = viewModel.analyticsFilters
    val dialog = UsersBottomDialog.newInstance(filters?.playerFilter, viewModel.playerFilter.effectiveValue, viewModelAnalytics.getAnalyticsSource())
    // Choosing a player calls playerSelectListener.bindPlayer.
    dialog.setScoreHistoryTarget(playerSelectListener)
    dialog.show(supportFragmentManager, "players_filter_tag")
    AppAnalytics.logFilterClicked(AppAnalytics.FilterType.PLAYERS, AppAnalytics.ListType.MAIN)
  }

  /** An error posted on the EventBus while this screen is registered is shown in a snack bar. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onErrorEvent(event: ErrorEvent) = showSnackBar(SnackBarData(event.message ?: getString(event.messageRes)))

  override fun onDestroy() {
    // The binding is released before unregistering, and later safe calls on it do nothing.
    this.binding = null
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  override fun onBackPressed() {
    when {
      // Pops a fragment added over the list, such as the date drill-down, while more than one
      // fragment is attached.
      supportFragmentManager.fragments.size > 1 -> supportFragmentManager.popBackStack()
      else -> {
        // The results type is reset to NONE before finishing.
        viewModel.resultsType = ScoreHistoryViewModel.ResultsType.NONE
        finish()
      }
    }
  }
}
