package co.lanvevio.lanvevio.ui.score_history

import analytics.AnalyticsEvents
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
import com.bumptech.glide.Glide
import app.ui.binding.HomeScreenBinding
import highlights.HighlightClips
import highlights.HighlightsData
import logging.Logger
import app.activity.ResultType
import org.greenrobot.eventbus.EventBus
import tools.dpToPx
import app.navigation.hideKeyboard
import tools.runDelayed
import tools.screenSize
import tools.setupWindow
import app.navigation.addFragment
import app.navigation.daysBetween
import utils.doAfterLayout
import app.navigation.gone
import app.navigation.openBenchmark
import utils.openFilters
import utils.runWithBenchmarkAccess
import utils.showHighlights
import app.navigation.showMessage
import utils.showNoConnection
import app.navigation.visible
import java.util.UUID

class AnalyticsInsideListsActivity : InjectableAnalyticsActivity(), ScoreHistoryScreen {

  private var binding: HomeScreenBinding? = null
  private val viewModel: ScoreHistoryViewModel by viewModels()
  private val viewModelAnalytics: ScoreHistoryAnalyticsViewModel by viewModels()
  private var adapter: AnalyticsInsideListController = AnalyticsInsideListController()
  private var scrollPosition: Pair<Int, Int> = Pair(RecyclerView.NO_POSITION, 0)
  private var isFirstPeriodSwitch = true

  private var filterValues: Map<String, Any>? = null
  private var wasPerformedAction = false
  private var selectedTimeFragmentId = R.id.weekly
  private var shouldHighlight: Boolean = false

  /**
   * This is the view model's own list, not a copy made here, so removeIf and clear here also empty
   * analyticsSource.
   */
  private val visibleItems by lazy { this.viewModelAnalytics.analyticsSource }

  private val highlightViews: MutableMap<String, View> = mutableMapOf()

  override fun finish() {
    // Only a timeframe change sets wasPerformedAction. In that case the result is re-sent with the
    // selected timeframe resource, overriding the data-less result set by player changes.
    if (wasPerformedAction) {
      val data = Intent(this, ScoreHistoryFragment2::class.java)
      data.putExtra("selected_main_timeframe_res", this.viewModel.resourceId)
      setResult(963741, data)
    }
    super.finish()
  }

  override fun onDeletePlayer() {
    resetList()
    setResult(963741)
  }

  override fun onNavigateBack() {
    onBackPressed()
  }

  /**
   * True only while no highlight is pending in analyticsSource.
   */
  override val offerItemsToDelete: Boolean
    get() = viewModelAnalytics.analyticsSource.isEmpty()

  /**
   * Registered as a property initializer because registerForActivityResult must be called before
   * the activity reaches STARTED.
   */
  private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    when (it.resultCode) {
      // 7802 is the result code for a saved score; other result codes are ignored.
      7802 -> showMessage(getString(R.string.score_was_saved_message))
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 9513) {
      when (resultCode) {
        1678 -> {
          data?.let {
            // If the helper is missing, filterValues becomes null and no filtering runs, but the
            // filter event is still tracked.
            val helper = data.extras?.get("filters_helper_key") as? FiltersHelper
            filterValues = helper?.selectedFilters()
            helper?.let { performFilteringWithData(it.selectedFilters()) }
            val expectedResultCount = data.extras?.get("expected_result_count_key") as? Int
            AnalyticsEvents.trackFilterApplied(AnalyticsEvents.FilterType.MAIN, viewModelAnalytics.screenType(), viewModel.selectedPlayer().playerId(), filterValues, viewModel.leaderboardType(), viewModel.scoreType(), viewModelAnalytics.dateFilter(), expectedResultCount)
          }
        }

        else -> {}
      }
      // The tint is refreshed for every result code of this request, including a cancel.
      updateCalendarTintState()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.viewModelAnalytics.initialize(viewModel)
    // EventBus throws if a subscriber registers twice, so any earlier registration of this
    // instance is dropped before registering again.
    EventBus.getDefault().unregister(this)
    EventBus.getDefault().register(this)
    this.binding = HomeScreenBinding.inflate(layoutInflater)
    setupWindow()
    setContentView(this.binding?.root)

    val listType = this.intent.getSerializableExtra("list_type_key") as? ScoreHistoryViewModel.ResultsType
    if (listType != null) {
      this.viewModel.setResultsType(listType)
      this.viewModelAnalytics.setListType(listType)
    } else {
      finish()
    }

    this.binding?.loading?.let {
      Glide.with(it).asGif().load(R.drawable.logo).into(it)
    }

    this.viewModel.setSelectedTimeframe(this.intent.getSerializableExtra("selected_main_timeframe_res") as? Int)
    setLoading(true)
    setupToolbar()
    setupListView()
    setupSearchBar()
    setupFiltersUI()
    updateTitle()
    this.viewModelAnalytics.retrieveData()
    utilizeTextView()
    updateCalendarTintState()

    registerListItemHighlightView(binding?.image)
    binding?.image?.setOnClickListener { showAddToComparison() }

    this.viewModelAnalytics.analyticsData().observe(this) { onAnalyticsObserved(this, it) }
    this.viewModel.rawData().observe(this) { onRawDataObserved(this, it) }
  }

  private fun setupToolbar() {
    this.binding?.let { binding ->
      binding.toolbar.setText(viewModel.listInfo().title())
      binding.avatarProfile.also { avatarProfile ->
        avatarProfile.container.setOnClickListener { runIfConnected { showDateFilters() } }
        avatarProfile.ivPlayerPicker.gone()
        avatarProfile.ivPlayerAvatarPicker.visible()
        avatarProfile.ivPlayerAvatarPicker.setOnClickListener { runIfConnected { showUsersDialog() } }
        avatarProfile.content.visible()
        avatarProfile.content.setOnClickListener { onBackPressed() }
      }
    }
    updateAvatar()
  }

  private fun runIfConnected(action: () -> Unit) {
    if (viewModel.isConnected()) {
      action()
    } else {
      showNoConnection()
    }
  }

  private fun setupSearchBar() {
    binding?.searchBar?.let { searchBar ->
      searchBar.setup(null)
      searchBar.setCallbacks(
        canSearch = {
          if (!viewModelAnalytics.isOnline()) {
            showNoConnection()
            false
          } else {
            updateSearchBar(true)
            true
          }
        },
        onSearch = {
          viewModelAnalytics.setSearchQuery(it)
          AnalyticsEvents.trackFilterChanged(AnalyticsEvents.FilterType.SEARCH, viewModelAnalytics.screenType(), viewModel.selectedPlayer().playerId(), filterValues, viewModel.leaderboardType(), viewModel.scoreType(), viewModelAnalytics.dateFilter())
          resetList()
        }
      )
      searchBar.setOnFocusChangeListener { view, b ->
        if (b) {
          if (!viewModelAnalytics.isOnline()) {
            showNoConnection()
            view.clearFocus()
          }
        }
      }
    }
  }

  private fun updateSearchBar(state: Boolean) {
    binding?.searchBar?.let {
      if (state) {
        it.showProgress()
      } else {
        it.hideProgress()
      }
    }
  }

  private fun setupListView() {
    val items = measureGraphViewPort()
    viewModelAnalytics.setGraphViewPortItems(items)
    Logger.log("Calculated graph view port items: $items")
    binding?.recyclerView?.let { recyclerView ->
      recyclerView.doAfterLayout(1) { postScrollRestore() }
      recyclerView.addOnScrollListener(scrollListener)

      adapter.setListener(analyticsListener)
      adapter.setPeriodType(viewModelAnalytics.periodType())
      adapter.setGraphViewPortItems(items)
      recyclerView.adapter = adapter.adapter
    }
  }

  private fun postScrollRestore() {
    binding?.recyclerView?.post { scrollListViewUp() }
  }

  // Restores the list position saved before the period type was switched.
  private fun scrollListViewUp() {
    // The saved position is applied once, then reset to NO_POSITION so later layouts do not scroll
    // again.
    if (scrollPosition.first > RecyclerView.NO_POSITION) {
      val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
      layoutManager.scrollToPositionWithOffset(scrollPosition.first, scrollPosition.second)
      scrollPosition = Pair(RecyclerView.NO_POSITION, 0)
    }
  }

  private fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      this.binding?.loading?.let { it.visible() }
      // The list is made transparent rather than hidden, so it keeps taking part in layout while
      // loading.
      this.binding?.recyclerView?.alpha = 0.0f
    } else {
      this.binding?.loading?.let { it.gone() }
      this.binding?.recyclerView?.alpha = 1.0f
    }
  }

  private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      this@AnalyticsInsideListsActivity.hideKeyboard()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
      val totalItemCount: Int = layoutManager.getItemCount()
      val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
      // Requests the next page once o2() reaches the last index of c0(), and only while the view
      // model reports more pages.
      if (lastVisibleItem == totalItemCount - 1) {
        if (viewModelAnalytics.hasMorePages()) {
          viewModelAnalytics.retrieveData()
          adapter.setIsLoading(true)
        }
      }
    }
  }

  private fun setupFiltersUI() {
    binding?.let { binding ->
      val radioGroup = binding.radioGroup
      binding.searchIcon.setOnClickListener { updateUserTimeFrameTab(it.id) }
      binding.thirdButton.setOnClickListener { updateUserTimeFrameTab(it.id) }
      binding.secondButton.setOnClickListener { updateUserTimeFrameTab(it.id) }
      // While offline, the button selection and fonts are left unchanged.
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
    // Thresholds work on the day span of the time filter. Under 8 days forces daily. Under 61 days
    // disables secondButton and moves monthly back to weekly. A null span enables every button.
    val diff = daysBetween(this.viewModel.timeFilter().range().second, this.viewModel.timeFilter().range().first)
    if (diff != null) {
      when {
        diff < 8 -> {
          this.binding?.thirdButton?.isEnabled = false
          this.binding?.secondButton?.isEnabled = false
          selectedTimeFragmentId = R.id.daily
        }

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
      this.binding?.thirdButton?.isEnabled = true
      this.binding?.secondButton?.isEnabled = true
    }
    updateUserTimeFrameTab(selectedTimeFragmentId)
  }

  private fun measureGraphViewPort(): Int? {
    val displaySize = screenSize()
    return if (displaySize != null) {
      val textView = TextView(this)
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
      // Estimates how many "00/00" labels at 9sp, each with 20% extra space, fit beside a "0000"
      // label and the padding. For example, a 1080px width minus 30 + 60 + 40 leaves 950; 950 /
      // (50 × 1.2) = 15.8, which rounds up to 16.
      val borderWidth = (displaySize.x - resources.getDimensionPixelSize(R.dimen.small_spacing_10) - dpToPx(20.0f) - textView.paint.measureText("0000")) / (textView.paint.measureText("00/00") * 1.2)
      Math.ceil(borderWidth).toInt()
    } else {
      null
    }
  }

  private fun updateUserTimeFrameTab(resId: Int) {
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
        BPAnalyticsPeriodType.daily
      }
    }

    // The first call comes from setupFiltersUI during onCreate. It only clears the flag, because
    // the initial data is fetched separately by retrieveData.
    if (!isFirstPeriodSwitch && viewModelAnalytics.isOnline()) {
      val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
      val position = layoutManager.findFirstVisibleItemPosition()
      val offset = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
      // Saved for postScrollRestore: the findFirstVisibleItemPosition() position and its view's top minus 9dp, or 0 when
      // that view is absent.
      scrollPosition = Pair(position, offset?.top?.let { it - dpToPx(9f) } ?: 0)
      viewModelAnalytics.changePeriod(periodType, scrollPosition.first)
      adapter.setPeriodType(periodType)
      setLoading(true)
      AnalyticsEvents.trackPeriodChanged(viewModelAnalytics.periodType().toString(), viewModelAnalytics.screenType())
    } else {
      isFirstPeriodSwitch = false
      if (!viewModelAnalytics.isOnline()) {
        showNoConnection()
      }
    }
  }

  private val playerSelectListener: PlayerScoreListener = object : PlayerScoreListener {

    override fun onTimeframeSelected(selectedTimeFrame: Int?, expectedCount: Int?) {
      this@AnalyticsInsideListsActivity.wasPerformedAction = true
      this@AnalyticsInsideListsActivity.viewModel.setSelectedTimeframe(selectedTimeFrame)
      AnalyticsEvents.trackFilterApplied(AnalyticsEvents.FilterType.DATES, viewModelAnalytics.screenType(), viewModel.selectedPlayer().playerId(), filterValues, viewModel.leaderboardType(), viewModel.scoreType(), viewModelAnalytics.dateFilter(), expectedCount)
      updateTitle()
      utilizeTextView()
      resetList(false)
      updateTimeframeSelector()
      setResult(963741)
    }

    override fun onPlayerSelected(user: BPPlayer) {
      val id = user.id
      this@AnalyticsInsideListsActivity.viewModel.selectPlayer(ScoreHistoryViewModel.PlayerSelection.fromId(id ?: ""))
      AnalyticsEvents.trackPlayerFilter(this@AnalyticsInsideListsActivity.viewModel.selectedPlayer())
      AnalyticsEvents.trackFilterChanged(AnalyticsEvents.FilterType.PLAYERS, this@AnalyticsInsideListsActivity.viewModelAnalytics.screenType(), this@AnalyticsInsideListsActivity.viewModel.selectedPlayer().playerId(), this@AnalyticsInsideListsActivity.filterValues, this@AnalyticsInsideListsActivity.viewModel.leaderboardType(), this@AnalyticsInsideListsActivity.viewModel.scoreType(), this@AnalyticsInsideListsActivity.viewModelAnalytics.dateFilter())
      updateAvatar()
      resetList()
      setResult(963741)
    }
  }

  private val analyticsListener = object : AnalyticsCallbacks {
    override fun onItemShown(parentView: View?, position: Int) {
      // Only a pending "analytics.benchmark" highlight is handled, and the method returns after
      // the first one. The shown item with the lowest position becomes the anchor, and
      // shouldHighlight stops later items from replacing it.
      visibleItems.forEach {
        if (it.highlight == "analytics.benchmark") {
          when {
            this@AnalyticsInsideListsActivity.shouldHighlight -> Unit

            else -> {
              val layoutManager = (binding?.recyclerView?.layoutManager as? LinearLayoutManager)
              when {
                // highlightIndex starts at NO_POSITION (-1), so no anchor can be taken until
                // onAnalyticsObserved has set it from the view model.
                parentView != null && position < this@AnalyticsInsideListsActivity.highlightIndex -> {
                  this@AnalyticsInsideListsActivity.highlightIndex = position
                  setHighlightView(parentView)
                  this@AnalyticsInsideListsActivity.shouldHighlight = true
                }
              }
              when {
                // If the list reaches the highlight's o2() position without an anchor, the
                // highlight is dropped so checkForImages is not kept waiting for it.
                layoutManager != null && this@AnalyticsInsideListsActivity.highlightIndex == layoutManager.findLastVisibleItemPosition() && !this@AnalyticsInsideListsActivity.shouldHighlight -> {
                  setHighlightView(null)
                }
              }
              val showPendingHighlights = { checkForImages() }
              showPendingHighlights.runDelayed(300L)
            }
          }
          return
        }
      }
    }

    override fun onActivityClicked(activityId: String, activityDisplayName: String) {
      if (!viewModelAnalytics.isOnline()) {
        this@AnalyticsInsideListsActivity.showNoConnection()
      } else {
        this@AnalyticsInsideListsActivity.hideKeyboard()
        this@AnalyticsInsideListsActivity.addFragment(R.id.content_wrapper, AnalyticsFilteredScoresFragment.newInstance(activityDisplayName, activityId, viewModelAnalytics.currentFilters()))
      }
    }

    override fun onActivityOptionsClicked(activityId: String) {
      if (!viewModelAnalytics.isOnline()) {
        this@AnalyticsInsideListsActivity.showNoConnection()
      } else {
        viewModelAnalytics.handleActivityOption(activityId)
      }
    }

    override fun onDataPointClicked(dataPoint: String, activityId: String, activityDisplayName: String) {
      AnalyticsEvents.trackDataPointClicked(viewModelAnalytics.periodType().toString(), viewModelAnalytics.screenType(), activityId, activityDisplayName, dataPoint)
    }

    override fun onBenchmarkClicked(dataObject: BPActivityAnalytics) {
      Logger.log("onBenchmarkClicked " + dataObject.activity.activityId + " " + viewModel.selectedPlayer().playerId())
      this@AnalyticsInsideListsActivity.runWithBenchmarkAccess {
        // A fresh key per opening ties the tracking event to this benchmark launch.
        val benchmarkActivityKey = UUID.randomUUID().toString()
        AnalyticsEvents.trackBenchmarkOpened(dataObject.activity.activityId, benchmarkActivityKey, "analytics")
        this@AnalyticsInsideListsActivity.openBenchmark(BenchmarkActivity.BenchmarkSource.ANALYTICS_GRAPH, BenchmarkDataModel(dataObject.activity.activityId, viewModel.selectedPlayer().playerId(), dataObject.activity.hasCommunityBenchmarks, dataObject.activity.scoreMarks, dataObject.activity.displayName), launchLauncher = launcher, benchmarkActivityKey = benchmarkActivityKey)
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
    // Keys with no pending highlight are ignored. A null view removes that highlight instead of
    // storing it, so the sizes compared in checkForImages can still match.
    if (visibleItems.none { it.highlight == highlightKey }) return
    if (view == null) {
      visibleItems.removeIf { it.highlight == highlightKey }
      return
    }
    highlightViews[highlightKey] = view
  }

  private fun onAnalyticsObserved(activity: AnalyticsInsideListsActivity, result: List<BPActivityAnalytics>) {
    activity.adapter.setItems(result)
    activity.adapter.setResponseSource(activity.viewModelAnalytics.responseSource())
    activity.adapter.setIsLoading(false)
    // highlightIndex is refreshed only while highlights are pending; otherwise the old index is
    // kept.
    if (activity.viewModelAnalytics.analyticsSource
        .isEmpty().not()) activity.highlightIndex = activity.viewModelAnalytics.highlightPosition()
    // The loader stays for 300ms after data arrives before the list becomes visible again.
    val hideLoading = { activity.setLoading(false) }
    hideLoading.runDelayed(300L)
    activity.updateSearchBar(false)
    when (activity.viewModelAnalytics.responseSource()) {
      // On a network error the list is still updated with the result before the notice is shown.
      ResultType.NETWORK_ERROR -> activity.showNoConnection()
      else -> Unit
    }
  }

  private var highlightIndex: Int = RecyclerView.NO_POSITION

  private fun onRawDataObserved(activity: AnalyticsInsideListsActivity, result: BPAppResponse) {
    activity.updateAvatar()
  }

  private fun updateAvatar() {
    val avatarState = this.viewModel.avatarState()
    val content = if (avatarState.imageUrl != null) {
      AnalyticsChartState.Image(avatarState.imageUrl)
    } else if (!avatarState.name.isNullOrEmpty()) {
      AnalyticsChartState.Initials(avatarState.name)
    } else {
      AnalyticsChartState.Placeholder(avatarState.placeholder)
    }
    this.binding?.let { binding ->
      binding.avatarProfile.ivPlayerAvatarPicker.setup(content)
    }
  }

  private fun updateTitle() {
    this.binding?.let { binding ->
      binding.avatarProfile.timeframeLabel.text = this.viewModel.timeframeText(this)
    }
  }

  private fun updateCalendarTintState() {
    // The calendar icon is marked selected while any filter value is set.
    this.binding?.image?.isSelected = this.viewModelAnalytics.filters().values().isEmpty().not()
  }

  private fun resetList(reload: Boolean = true) {
    // The page and last loaded position are reset before clearing, so the next retrieveData starts
    // from page 0. The adapter then shows its loading state over the empty list.
    this.viewModelAnalytics.setPage(0)
    this.viewModelAnalytics.setLastLoadedPosition(RecyclerView.NO_POSITION)
    this.viewModelAnalytics.items().clear()
    this.adapter.setItems(this.viewModelAnalytics.items())
    this.adapter.setIsLoading(true)
    if (reload) this.viewModelAnalytics.retrieveData()
  }

  override fun onResume() {
    super.onResume()
    checkForImages()
  }

  // Shows the highlight overlay once a view has been registered for every pending highlight.
  private fun checkForImages() {
    // Sizes are compared, not keys, so this assumes one pending item per highlight key. Both
    // collections are cleared afterwards so the overlay is shown only once.
    if (visibleItems.isNotEmpty() && visibleItems.size == highlightViews.size) {
      for (item in visibleItems) {
        val clips = HighlightClips.clipsFor(highlightViews)
        // Only "text" items get clip data; other item types are shown without it.
        if (item.type == "text") {
          val clip = clips[item.highlight]
          if (clip != null) {
            item.clipData = clip
          }
        }
      }
      showHighlights(HighlightsData(visibleItems))
      highlightViews.clear()
      visibleItems.clear()
    }
  }

  private fun performFilteringWithData(data: Map<String, Any>?) {
    setLoading(true)
    this.viewModelAnalytics.setPage(0)
    this.viewModelAnalytics.setLastLoadedPosition(RecyclerView.NO_POSITION)
    this.viewModelAnalytics.items().clear()
    // Null filter data replaces the filters with an empty map, which clears them.
    this.viewModelAnalytics.filters().update(data ?: LinkedHashMap())
    this.viewModelAnalytics.retrieveData()
  }

  private fun utilizeTextView() {
    this.binding?.let { binding ->
      binding.avatarProfile.container.isSelected = this.viewModel.timeFilter().range().first != null || this.viewModel.timeFilter().range().second != null
    }
  }

  private fun showAddToComparison() {
    if (viewModelAnalytics.isOnline()) {
      AnalyticsEvents.trackFilterOpened(AnalyticsEvents.FilterType.MAIN, viewModelAnalytics.screenType())
      openFilters(viewModelAnalytics.filters(), viewModelAnalytics.dateFilter())
    } else {
      showNoConnection()
    }
  }

  private fun showDateFilters() {
    val calendarFilterDialog = DateFilterFragment.newInstance(this.viewModelAnalytics.screenType(), this.viewModelAnalytics.filters().values(), this.viewModelAnalytics.dateFilter())
    calendarFilterDialog.setFilterListener(playerSelectListener)
    calendarFilterDialog.show(supportFragmentManager, "calendar_filter_tag")
    AnalyticsEvents.trackFilterOpened(AnalyticsEvents.FilterType.DATES, AnalyticsEvents.ScreenType.MAIN)
  }

  private fun showUsersDialog() {
    val filters: BPAnalyticsFilters? = viewModel.analyticsFilters()
    val dialog = UsersBottomDialog.newInstance(filters?.playerFilter, viewModel.selectedPlayer().playerId(), viewModelAnalytics.screenType())
    dialog.setPlayerListener(playerSelectListener)
    dialog.show(supportFragmentManager, "players_filter_tag")
    AnalyticsEvents.trackFilterOpened(AnalyticsEvents.FilterType.PLAYERS, AnalyticsEvents.ScreenType.MAIN)
  }

  override fun onDestroy() {
    // The binding is released here, so every later view access goes through a null-safe call.
    this.binding = null
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  override fun onBackPressed() {
    when {
      // With more than one fragment attached, g1() runs instead of leaving the screen. Otherwise
      // the results type is cleared to NONE before finishing.
      supportFragmentManager.fragments.size > 1 -> supportFragmentManager.g1()
      else -> {
        viewModel.setResultsType(ScoreHistoryViewModel.ResultsType.NONE)
        finish()
      }
    }
  }
}
