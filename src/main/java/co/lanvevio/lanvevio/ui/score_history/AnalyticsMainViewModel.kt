/*
 * Drives an analytics screen: it loads analytics filters and a dashboard from BPNetwork, works out
 * which empty or partial result state to show, and publishes the results through LiveData.
 * Construction starts both loads. The dashboard callback computes a ResultState, posts it to
 * stateData and then requests a filtered result count, whose callback sets the empty-state flag.
 * Player selection and date range are not stored here: every call reads and writes them through
 * the "analytics_main" FilterState in ContentRepository, so each request uses whatever that state
 * holds when it is made.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.ui.filters.FilterState
import co.lanvevio.lanvevio.ui.filters.FilterType
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAnalyticsActivitiesType
import com.lanvevio.blazepodnetwork.model.BPAnalyticsDashboard
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.gms.tasks.Task
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import app.viewmodel.BaseViewModel
import utils.DateUtils
import config.AppConfig
import membership.MembershipManager
import models.ContentItem
import models.LoadResult
import models.UserProfile
import java.util.Date

class AnalyticsMainViewModel(
	private val contentRepository: ContentRepository,
	private val membershipManager: MembershipManager,
	private val highlightsRepository: HighlightsRepository,
	userRepository: UserRepository
) : BaseViewModel(userRepository) {

	/**
	 * Pairs a list kind with its title string and the matching network activities type; NONE
	 * carries title 0 and no type, and it is the initial value of listType.
	 */
	enum class ListType(
		private val key: String,
		@StringRes val titleRes: Int,
		val activitiesType: BPAnalyticsActivitiesType?
	) {
		TESTS(
			"test",
			R.string.tests_inside_list_title, BPAnalyticsActivitiesType.tests
		),
		ACTIVITIES(
			"activity",
			R.string.activities_inside_list_title, BPAnalyticsActivitiesType.activities

		),
		NONE("", 0, null);


	}

	/**
	 * Maps a player filter key to a selection; ME and ALL use fixed keys, while PLAYER_ID stands
	 * for any other player and carries that player's id in customId.
	 */
	enum class PlayerSelection(val key: String, val defaultKey: String) {
		ME("me", "default_player"),
		ALL("all", "all_players"),
		PLAYER_ID("", "else");

		/**
		 * ME and ALL return their own key, so ALL gives "all"; PLAYER_ID returns the id last
		 * stored through setCustomId.
		 */
		fun getId(): String {
			return when (this) {
				ALL, ME -> key
				else -> customId
			}
		}

		fun setCustomId(c: String) {
			customId = c
		}

		/**
		 * Enum entries are single shared instances, so this id is shared by every holder of
		 * PLAYER_ID, and each fromKey call with an unknown key overwrites it.
		 */
		private var customId: String = ""

		companion object {
			/**
			 * Matching is case-insensitive, so "ALL" lowercases to "all" and returns ALL. An
			 * unknown key such as "p42" returns PLAYER_ID with customId "p42" in its original
			 * case. Null also falls through and sets customId to "". An empty string matches
			 * PLAYER_ID's own empty key, so customId is left as it was.
			 */
			fun fromKey(k: String?): PlayerSelection {
				val key = k?.lowercase()
				return entries.firstOrNull { it.key == key } ?: PLAYER_ID.apply { this.setCustomId(k ?: "")}
			}
		}
	}

	enum class ScreenTab(
		val index: Int,
		@StringRes val titleRes: Int,
		private val key: String
	) {
		ANALYTICS(0, R.string.analytics_main_title, "main_tab"),
		SCORES_HISTORY(1, R.string.scores_history_main_title, "score_history")
	}

	/**
	 * When this is set, its string replaces the computed date-range text in getTitle.
	 */
	@StringRes
	private var titleResId: Int? = null

	// filters
	private var filters: BPAnalyticsFilters? = null;
	/**
	 * Search text sent only with the filtered-count request; setting it does not start a reload.
	 */
	private var query: String? = null
	private var hasResults: Boolean = false;
	private var hasActivities: Boolean = false;
	private var hasTests: Boolean = false;
	/**
	 * Starts true and is recomputed after each successful dashboard load.
	 */
	private var hasDashboardAccess: Boolean = true
	private var resultState: ResultState = ResultState.None;
	/**
	 * Receives the computed ResultState after each dashboard load, or ResultState.None when that
	 * load fails.
	 */
	val stateData: MutableLiveData<ResultState?> = MutableLiveData<ResultState?>()

	// dashboard data
	private var dashboard: BPAnalyticsDashboard? = null
	private var lastResult: LoadResult<BPAnalyticsDashboard>? = null

	/**
	 * Read once at construction and passed unchanged to every dashboard request.
	 */
	private var period: Int = AppConfig.getAnalyticsPeriod()
	private val filtersResult = MutableLiveData<BPAppResponse<BPAnalyticsFilters>?>()
	private val filtersLiveData: LiveData<BPAppResponse<BPAnalyticsFilters>?> = filtersResult

	private var listType: ListType = ListType.NONE

	// dashboard loading state
	private val loading = MutableLiveData<Boolean>()
	/**
	 * loadDashboard sets this true, and only hideLoading sets it back to false.
	 */
	private val loadingLive = loading

	private val minActivityCount = 2

	// show empty state
	private val resultsFlag = MutableLiveData<Boolean?>()
	/**
	 * Set by loadFilteredCount to whether the empty state should be shown.
	 */
	private val resultsFlagLive: LiveData<Boolean?> = resultsFlag

	/**
	 * Both requests complete independently, so filters may arrive before or after the dashboard.
	 */
	init {
		loadFilters()
		loadDashboard()
	}

	/**
	 * Picks a ResultState from the dashboard counts. It checks overall totals first, then the
	 * selected player's totals, then the counts left after the date filter, then whether activity
	 * items exist. A missing dashboard counts as having nothing. Example: activities total 5,
	 * tests total 0, activities player total 3 and activities filtered count 0 give
	 * NoActivitiesResultsForPlayerWithDates.
	 */
	private fun computeListState(): ResultState {
		val w = dashboard ?: return ResultState.NoActivitiesAndNoTest
		if (w.activities.totalCount == 0 && w.tests.totalCount == 0) return ResultState.NoActivitiesAndNoTest
		// Handles data that has activities but no tests at all; the next branch mirrors it for
		// tests only.
		if (w.activities.totalCount > 0 && w.tests.totalCount == 0) {
			if (w.activities.playerTotalCount == 0 && w.tests.playerTotalCount == 0) return ResultState.NoActivitiesAndNoTest
			if (w.activities.playerTotalCount == 0 && w.tests.playerTotalCount == 0) return ResultState.NoActivitiesAndNoTest
			if (w.activities.playerTotalCount == 0) return ResultState.NoActivitiesPlayer
			if (w.activities.filteredCount == 0) return ResultState.NoActivitiesResultsForPlayerWithDates
			if (w.activities.items.isNullOrEmpty()) return ResultState.NoActivitiesWithGoalsNoTestsResultsForPlayer
			return ResultState.NoTest
		}

		if (w.activities.totalCount == 0 && w.tests.totalCount > 0) {
			if (w.activities.playerTotalCount == 0 && w.tests.playerTotalCount == 0) return ResultState.NoActivitiesAndNoTest
			if (w.activities.playerTotalCount == 0 && w.tests.playerTotalCount == 0) return ResultState.NoActivitiesAndNoTest
			if (w.tests.playerTotalCount == 0) return ResultState.NoTestsPlayer
			if (w.tests.filteredCount == 0) return ResultState.NoTestsResultsForPlayerWithDates
			if (w.tests.items.isNullOrEmpty()) return ResultState.NoTestsPlayer
			return ResultState.NoActivities
		}

		// From here both overall totals are non-zero, so the checks move to the selected player's
		// totals.
		if (w.activities.playerTotalCount == 0 && w.tests.playerTotalCount == 0) return ResultState.PlayerHaveNoActivitiesAndTests
		if (w.activities.playerTotalCount > 0 && w.tests.playerTotalCount == 0) {
			return if (w.activities.items.isNullOrEmpty()) ResultState.NoActivitiesWithGoalsNoTestsResultsForPlayer
			else ResultState.NoTestsPlayer
		}
		if (w.activities.playerTotalCount == 0 && w.tests.playerTotalCount > 0) return ResultState.NoActivitiesPlayer

		// Both kinds exist for the player, so the remaining checks use the date-filtered counts.
		if (w.activities.filteredCount == 0 && w.tests.filteredCount == 0) return ResultState.DateHaveNoActivitiesAndTests
		if (w.activities.filteredCount > 0 && w.tests.filteredCount == 0) {
			return if (w.activities.items.isNullOrEmpty()) ResultState.NoActivitiesWithGoalsNoTestsResultsForPlayerWithDates
			else ResultState.NoTestsResultsForPlayerWithDates

		}

		if (w.activities.filteredCount == 0 && w.tests.filteredCount > 0) return ResultState.NoActivitiesResultsForPlayerWithDates

		// The result is None only when every count is non-zero and activity items exist.
		return if (w.activities.items.isNullOrEmpty()) ResultState.NoActivitiesWithGoals
		else ResultState.None
	}


	/**
	 * Counts results for the current query, player and dates under the "score_history" key. Only a
	 * success updates hasResults and the flag, so a failure leaves both as they were.
	 */
	private fun loadFilteredCount() {

		BPNetwork.getInstance().getAnalyticsFilteredResultCount(
			query,
			getPlayerSelection().getId(),
			getStartDate(),
			getEndDate(),
			"score_history", null
		).addOnSuccessListener {
			// hasResults has to be set before the resolver call, which reads it through
			// hasResults().
			setHasResults(it.data.total > 0)
			resultsFlag.value = ResultState.ResultsFlagResolver.isEmptyState(resultState, hasResults())
		}
	}

	/**
	 * On failure, the previous filters and LiveData value stay in place and only an error is
	 * logged.
	 */
	private fun onFiltersLoaded(task: Task<BPAppResponse<BPAnalyticsFilters>>) {
		if (task.isSuccessful) {
			filters = task.result.data
			filtersResult.value = task.result
		} else {
			AppLogger.error("failed to fetch all analytics filters ${task.exception}")
		}
	}

	/**
	 * The steps run in this order for a reason: computeListState reads the stored dashboard, and
	 * the count callback reads resultState.
	 */
	private fun onDashboardLoaded(task: Task<BPAppResponse<BPAnalyticsDashboard>>) {
		if (task.isSuccessful) {
			hasActivities = task.result.data.activities.totalCount != 0
			hasTests = task.result.data.tests.totalCount != 0
			dashboard = task.result.data
			// Dashboard access needs both the membership feature and at least one activity
			// overall; tests alone do not grant it.
			hasDashboardAccess =
				membershipManager.hasFeature(BPMembershipFeatureType.analyticsDashboard) && hasActivities
			resultState = computeListState()
			stateData.value = resultState
			loadFilteredCount()

		} else {
			AppLogger.error("failed to fetch analytics dashboard: ${task.exception}")
			// A failed load leaves the dashboard and the has* flags from the previous load
			// untouched.
			stateData.value = ResultState.None
		}

		// Recorded on both success and failure, so getLastResult shows the latest outcome.
		lastResult = LoadResult.buildFromTask(task)
	}

	fun hideLoading() {
		loading.value = false
	}

	fun getFilters(): BPAnalyticsFilters? {
		return filters
	}

	fun getDashboard(): BPAnalyticsDashboard? {
		return dashboard
	}

	fun loadFilters() {
		BPNetwork.getInstance().getAnalyticsFilters().addOnCompleteListener(this::onFiltersLoaded)
	}

	fun getFiltersLiveData(): LiveData<BPAppResponse<BPAnalyticsFilters>?> {
		return filtersLiveData
	}

	/**
	 * Sends the stored period along with the player and dates read from the filter state at call
	 * time, so callers change those first and then call this.
	 */
	fun loadDashboard() {
		AppLogger.debug("getAnalyticsDashboard call")
		loading.value = true
		BPNetwork.getInstance().getAnalyticsDashboard(
			period,
			getPlayerSelection().getId(),
			getStartDate(),
			getEndDate()
		).addOnCompleteListener(this::onDashboardLoaded)
	}

	fun getTabType(): ScreenTab {
		return if (!isAnalyticsAvailable()) ScreenTab.SCORES_HISTORY
		else ScreenTab.ANALYTICS
	}

	fun getMainFilterState(): FilterState {
		return contentRepository.getFilterState(FilterType.ANALYTICS, "analytics_main")
	}

	fun getDashboardFilterKeys(): List<ContentItem> {
		return highlightsRepository.getHighlights(ContentItem.GraphKey.ANALYTICS_DASHBOARD.key)
	}

	fun getAnalyticsFilterKeys(): List<ContentItem> {
		return highlightsRepository.getHighlights(ContentItem.GraphKey.ANALYTICS.key)
	}

	/**
	 * Returns the correct avatar image resource or URL based on the current player selection.
	 */
	fun getAvatarData(): PlayerAvatarData {
		// For ME, the icon is a default when there is no profile yet, the photo URL when present,
		// and otherwise the initials of the player filter whose id equals "me". ALL shows a fixed
		// icon. For another player, the icon is the local-player one if the user repository
		// reports that id as local, and otherwise that player's initials from the loaded filters,
		// which are null until filters arrive.
		return when (getPlayerSelection()) {
			PlayerSelection.ME -> {
				val profile: UserProfile? = getUserRepository().getProfileLiveData().value
				if (profile == null) PlayerAvatarData(localResId = R.drawable.ic_player)
				else if (!profile.photoUrl.isNullOrEmpty()) PlayerAvatarData(avatarImageUrl = profile.photoUrl)
				else PlayerAvatarData(initials = getFilters()?.playerFilter?.find { getPlayerSelection().key == it.id }?.initials)
			}

			PlayerSelection.ALL -> PlayerAvatarData(localResId = R.drawable.ic_all_players)
			PlayerSelection.PLAYER_ID -> {
				if (getUserRepository().isLocalPlayer(getPlayerSelection().getId())) PlayerAvatarData(localResId = R.drawable.ic_player)
				else PlayerAvatarData(initials = getFilters()?.playerFilter?.find { it.id == getPlayerSelection().getId() }?.initials)

			}

			else -> PlayerAvatarData(localResId = R.drawable.ic_player)
		}
	}

	data class PlayerAvatarData(
		val avatarImageUrl: String? = null,
		val localResId: Int = R.drawable.ic_player,
		val initials: String? = null
	)


	fun getSyncTime(): Long = getUserRepository().getLastSyncTime()

	fun getFilterValues(): Map<String, List<String>> {
		return contentRepository.getFilterState(FilterType.ANALYTICS, "score_history").getSelectedValues()
	}

	fun getQuery(): String? = this@AnalyticsMainViewModel.query

	fun getListType(): ListType = this@AnalyticsMainViewModel.listType

	/**
	 * Returns the second element of the filter state's date range; getStartDate returns the first.
	 */
	fun getEndDate(): Date? {
		return getMainFilterState().getDateRange().second
	}

	fun getPlayerSelection(): PlayerSelection {
		return getMainFilterState().getPlayerSelection();
	}

	fun getStartDate(): Date? {
		return getMainFilterState().getDateRange().first
	}

	/**
	 * A set titleResId wins. Otherwise the text gives one date when start and end fall on the same
	 * day, a "from start to today" string when the end is today, short dates within one year, and
	 * full dates across years. It is empty if either date is missing.
	 */
	fun getTitle(context: Context): String {
		val dateToString = getTitleResId()?.let { context.getString(it) }
		if (dateToString != null) return dateToString

		val start: Date? = getStartDate()
		val end: Date? = getEndDate()
		return if (start != null && end != null) {
			when {
				DateUtils.isSameDay(start, end) -> DateUtils.formatDate(start)
				DateUtils.isToday(end) -> context.resources.getString(
					R.string.filter_calendar_from_to_today,
					DateUtils.formatShortDate(start)
				)

				DateUtils.isSameYear(start, end) -> context.resources.getString(
					R.string.filter_calendar_custom_timeframe,
					DateUtils.formatShortDate(start),
					DateUtils.formatShortDate(end)
				)

				else -> context.resources.getString(
					R.string.filter_calendar_custom_timeframe,
					DateUtils.formatFullDate(start),
					DateUtils.formatFullDate(end)
				)
			}
		} else ""
	}


	@StringRes
	fun getTitleResId(): Int? = this@AnalyticsMainViewModel.titleResId

	fun hasDashboardAccess(): Boolean = this@AnalyticsMainViewModel.hasDashboardAccess

	fun hasResults(): Boolean = this@AnalyticsMainViewModel.hasResults

	/**
	 * True only with at least two activity items; a missing dashboard or item list counts as zero.
	 */
	fun hasEnoughItems(): Boolean {
		return (this@AnalyticsMainViewModel.dashboard?.activities?.items?.size ?: 0) >= minActivityCount
	}

	fun getLoadingLive(): LiveData<Boolean> = loadingLive

	/**
	 * The empty state shows when nothing was found at all (no filtered results, no activities and
	 * no tests), or when the resolver rates the current state and hasResults as empty.
	 */
	fun shouldShowEmptyState(): Boolean {
		return (!this@AnalyticsMainViewModel.hasResults && !this@AnalyticsMainViewModel.hasActivities && !this@AnalyticsMainViewModel.hasTests)
				|| (ResultState.ResultsFlagResolver.isEmptyState(this@AnalyticsMainViewModel.resultState, this@AnalyticsMainViewModel.hasResults))
	}

	fun getLastResult(): LoadResult<BPAnalyticsDashboard>? {
		return this@AnalyticsMainViewModel.lastResult
	}

	fun getResultsFlagLive(): LiveData<Boolean?> {
		return resultsFlagLive
	}

	// SETTERS
	fun setListType(candidate: ListType) {
		// The value is only stored; nothing here reloads when the list type changes.
		this@AnalyticsMainViewModel.listType = candidate
	}

	fun reloadFilters() {
		loadFilters()
	}

	/**
	 * Resets the player to ME and clears both dates and the title override before reloading, so
	 * the new request uses the reset values.
	 */
	fun resetFilters() {
		setPlayerSelection(PlayerSelection.ME)
		setStartDate(null)
		setEndDate(null)
		titleResId = null
		loadDashboard()
	}

	fun setHasResults(result: Boolean) {
		this@AnalyticsMainViewModel.hasResults = result
	}

	fun setQuery(query: String?) {
		this@AnalyticsMainViewModel.query = query
	}

	/**
	 * Keeps the current start and normalises the end through DateUtils.toEndOfDay before storing
	 * the pair.
	 */
	fun setEndDate(date: Date?) {
		val s = getMainFilterState();
		s.setDateRange(s.getDateRange().first to DateUtils.toEndOfDay(date))
	}

	fun setPlayerSelection(value: PlayerSelection) {
		getMainFilterState().setPlayerSelection(value)
	}

	/**
	 * Mirrors setEndDate: keeps the current end and normalises the start through
	 * DateUtils.toStartOfDay.
	 */
	fun setStartDate(date: Date?) {
		val s = getMainFilterState();
		s.setDateRange(DateUtils.toStartOfDay(date) to s.getDateRange().second)
	}

	fun setTitleResId(@StringRes resId: Int?) {
		this@AnalyticsMainViewModel.titleResId = resId
	}
}
