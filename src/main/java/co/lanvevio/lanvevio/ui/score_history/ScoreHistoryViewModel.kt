/*
 * Loads analytics filter options and a dashboard from BPNetwork when the view model is built, and
 * turns them into the empty-state and flags the score history screen shows. The player filter and
 * date range are not stored here: each access reads them from a FiltersHelper set in
 * contentRepository, so every request uses the selection current at call time. A successful
 * dashboard fetch sets the activity and test flags, computes emptyState, publishes it on
 * dashboardLiveData, and only then requests the filtered result count, whose answer is combined
 * with that state and published on testsLiveData. The Task listeners are added without an
 * executor, so they run on the main thread, where LiveData values may be set directly.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.filters.FilterCategory
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAnalyticsActivitiesType
import com.lanvevio.blazepodnetwork.model.BPAnalyticsDashboard
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPListCount
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.gms.tasks.Task
import dates.DateRangeHelper
import java.util.Date
import logging.Logger2
import membership.MembershipManager
import app.activity.DataSource
import app.activity.HighlightsItem
import app.gating.AppUtils
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryEmptyState.Companion.hasNoActivitiesOnly
import app.viewmodel.BaseViewModel

class ScoreHistoryViewModel(
        private val contentRepository: ContentRepository,
        private val membershipManager: MembershipManager,
        private val highlightsRepository: HighlightsRepository,
        userRepository: UserRepository) : BaseViewModel(userRepository) {

    /**
     * selectedTab returns ANALYTICS when membership is allowed and SCORES_HISTORY otherwise.
     */
    enum class AnalyticsTab(val code: Int, val titleResId: Int, private val key:String) {
        ANALYTICS(0, R.string.analytics, "main_tab"),
        SCORES_HISTORY(1, R.string.score_history, "score_history")
    }

    /**
     * value is the lowercase string fromValue matches against; PLAYER_ID has no fixed value and
     * carries the chosen player's id in customValue instead.
     */
    enum class PlayerFilter(val value: String, val defaultLabel: String) {
        ME("me", "default_player"),
        ALL("all", "all_players"),
        PLAYER_ID("", "else");

        /**
         * This belongs to the single PLAYER_ID constant, so it is shared by every reference to it,
         * and each fromValue call that falls back to PLAYER_ID replaces it.
         */
        var customValue = ""

        /**
         * This is the string sent to the dashboard and result-count requests: "me" or "all", or
         * the stored player id.
         */
        val effectiveValue: String
            get() = when (this) {
                ME, ALL -> value
                PLAYER_ID -> customValue
            }

        companion object {
            /**
             * The input is lowercased before comparing, so "ALL" gives ALL, while an unknown id
             * like "Ab12" gives PLAYER_ID with customValue "Ab12", keeping its case; null matches
             * nothing and gives PLAYER_ID with customValue "".
             */
            fun fromValue(value: String?): PlayerFilter {
                val normalized = value?.lowercase()
                return values().firstOrNull { it.value == normalized } ?: PLAYER_ID.apply {
                    customValue = value ?: ""
                }
            }
        }
    }

    /**
     * avatarData fills only one of image URL, initials or drawable; localResId keeps its default
     * avatar even when initials are set.
     */
    data class PlayerAvatarData(
        val avatarImageUrl: String? = null,
        val localResId: Int = R.drawable.ic_default_avatar,
        val initials: String? = null
    )

    /**
     * Computed once at construction and passed as the first argument of every
     * getAnalyticsDashboard call.
     */
    private val defaultSortOrder = AppUtils.getTimeZoneOffsetHours()
    /**
     * Set only by a successful filters fetch; until then getPlayerInitials returns null.
     */
    var analyticsFilters: BPAnalyticsFilters? = null
        private set
    private val filtersLiveDataMutable = MutableLiveData<BPAppResponse<*>>()
    val filtersLiveData: LiveData<BPAppResponse<*>> = filtersLiveDataMutable
    var dashboard: BPAnalyticsDashboard? = null
        private set
    /**
     * Receives the computed state after a successful fetch and None after a failed one.
     */
    val dashboardLiveData = MutableLiveData<ScoreHistoryEmptyState>()
    /**
     * Rebuilt after every dashboard completion, whether it succeeded or failed.
     */
    var lastResult: DataSource? = null
        private set
    /**
     * hasEnoughActivities needs at least this many (2) activity items.
     */
    private val pageSize = 2
    /**
     * Sent as the first argument of the result-count request; it stays null unless a caller sets
     * it.
     */
    var playerId: String? = null
    /**
     * Holds emptyState.hasNoActivitiesOnly(hasResults), recomputed whenever a result count
     * arrives.
     */
    private val resultCountLiveData = MutableLiveData<Boolean>()
    val testsLiveData : LiveData<Boolean> = resultCountLiveData
    /**
     * True from loadDashboard until a caller invokes hideLoading; nothing else here sets it to
     * false.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    val tabsLiveData: LiveData<Boolean> = loadingLiveData
    /**
     * When set, getDateRangeLabel shows this string instead of the dates; resetAll clears it.
     */
    var titleResId: Int? = null
    /**
     * A failed fetch publishes None but leaves this at the last computed state, which isEmptyState
     * and handleResultCount still read.
     */
    private var emptyState = ScoreHistoryEmptyState.None
    var hasResults = false
    private var hasActivities = false
    private var hasTests = false
    /**
     * Starts true, so selectedTab is ANALYTICS before the first dashboard arrives.
     */
    private var membershipAllowed = true

    fun isMembershipAllowed(): Boolean = membershipAllowed

    fun isLoading(): Boolean = loadingLiveData.value == true
    var resultsType: ResultsType = ResultsType.NONE

    enum class ResultsType(private val key: String, @param:StringRes val titleResId: Int, val activitiesType: BPAnalyticsActivitiesType?) {
        TESTS("test", R.string.tests, BPAnalyticsActivitiesType.tests),
        ACTIVITIES("activity", R.string.activity, BPAnalyticsActivitiesType.activities),
        NONE("", 0, null)
    }

    /**
     * Both requests start at once and may complete in either order, so avatar initials can be
     * missing until the filters arrive.
     */
    init {
        loadFilters()
        loadDashboard()
    }

    fun reloadFilters() {
        loadFilters()
    }

    fun hideLoading() {
        loadingLiveData.value = false
    }

    /**
     * Every call sends a new request; a failure only logs, so the previous analyticsFilters stay
     * in place.
     */
    fun loadFilters() {
        BPNetwork.getInstance().getAnalyticsFilters()
                .addOnCompleteListener { task -> onFiltersFetched(task) }
    }

    private fun onFiltersFetched(task: Task<BPAppResponse<BPAnalyticsFilters>>) {
        if (task.isSuccessful) {
            val response = task.result as BPAppResponse<*>
            analyticsFilters = response.data as BPAnalyticsFilters
            filtersLiveDataMutable.value = response
        } else {
            Logger2.error("failed to fetch all analytics filters " + task.exception)
        }
    }

    /**
     * The player filter and dates are read now, so changes made through dateRangeHelper only take
     * effect on the next call.
     */
    fun loadDashboard() {
        Logger2.debug("getAnalyticsDashboard call")
        loadingLiveData.value = true
        BPNetwork.getInstance().getAnalyticsDashboard(defaultSortOrder, playerFilter.effectiveValue, startDate, endDate)
                .addOnCompleteListener { task -> onDashboardFetched(task)}
    }

    private fun onDashboardFetched(task: Task<BPAppResponse<BPAnalyticsDashboard>>) {
        if (task.isSuccessful) {
            val response = task.result as BPAppResponse<*>
            dashboard = response.data as BPAnalyticsDashboard
            hasActivities = dashboard!!.activities.totalCount != 0
            hasTests = dashboard!!.tests.totalCount != 0
            // Needs the feature and at least one activity; a member with no activities therefore
            // gets the SCORES_HISTORY tab.
            membershipAllowed = membershipManager.isFeatureAllowed(BPMembershipFeatureType.analyticsDashboard) && hasActivities
            // emptyState must be set before the count request, because handleResultCount combines
            // its answer with this state.
            emptyState = computeDashboardState()
            dashboardLiveData.value = emptyState
            // The result count is requested only after a successful dashboard fetch.
            fetchFilteredResultCount()

        } else {
            Logger2.error("failed to fetch analytics dashboard: " + task.exception)
            dashboardLiveData.value = ScoreHistoryEmptyState.None
        }
        lastResult = DataSource.buildFromTask(task)
    }
    /**
     * Checks overall totals first, then the player's totals, then the date-filtered counts, then
     * the activity items, and the first matching branch wins. For example, activities with total
     * 5, player 3, filtered 2 and a non-empty list, plus tests with total 0, give NoTest. With
     * both totals and both player totals above zero, filtered activities 2, filtered tests 0 and
     * an empty list, the result is NoActivitiesWithGoalsNoTestsResultsForPlayerWithDates.
     */
    private fun computeDashboardState(): ScoreHistoryEmptyState {
        // onDashboardFetched assigns dashboard before calling this, so the null case does not
        // arise there.
        val data = dashboard ?: return ScoreHistoryEmptyState.NoActivitiesAndNoTest
        val activities = data.activities
        val tests = data.tests
        return when {
            // No data at all
            activities.totalCount == 0 && tests.totalCount == 0 ->
                ScoreHistoryEmptyState.NoActivitiesAndNoTest

            // Activities exist, but no tests
            activities.totalCount > 0 && tests.totalCount == 0 -> when {
                activities.playerTotalCount == 0 && tests.playerTotalCount == 0 ->
                    ScoreHistoryEmptyState.NoActivitiesAndNoTest

                activities.playerTotalCount == 0 && tests.playerTotalCount == 0 ->
                    ScoreHistoryEmptyState.NoActivitiesAndNoTest

                activities.playerTotalCount == 0 ->
                    ScoreHistoryEmptyState.NoActivitiesPlayer

                activities.filteredCount == 0 ->
                    ScoreHistoryEmptyState.NoActivitiesResultsForPlayerWithDates

                activities.items?.isNotEmpty() == true ->
                    ScoreHistoryEmptyState.NoTest

                else ->
                    ScoreHistoryEmptyState.NoActivitiesWithGoalsNoTestsResultsForPlayer
            }

            // Tests exist, but no activities
            activities.totalCount == 0 && tests.totalCount > 0 -> when {
                activities.playerTotalCount == 0 && tests.playerTotalCount == 0 ->
                    ScoreHistoryEmptyState.NoActivitiesAndNoTest

                activities.playerTotalCount == 0 && tests.playerTotalCount == 0 ->
                    ScoreHistoryEmptyState.NoActivitiesAndNoTest

                tests.playerTotalCount == 0 ->
                    ScoreHistoryEmptyState.NoTestsPlayer

                tests.filteredCount == 0 ->
                    ScoreHistoryEmptyState.NoTestsResultsForPlayerWithDates

                tests.items?.isNotEmpty() == true ->
                    ScoreHistoryEmptyState.NoActivities

                else ->
                    ScoreHistoryEmptyState.NoTestsPlayer
            }

            // Player has no activities or tests
            activities.playerTotalCount == 0 && tests.playerTotalCount == 0 ->
                ScoreHistoryEmptyState.PlayerHaveNoActivitiesAndTests

            // Player has no tests, but has activities
            activities.playerTotalCount > 0 && tests.playerTotalCount == 0 -> when {
                activities.items?.isNotEmpty() == true ->
                    ScoreHistoryEmptyState.NoTestsPlayer

                else ->
                    ScoreHistoryEmptyState.NoActivitiesWithGoalsNoTestsResultsForPlayer
            }

            // Player has no activities, but has tests
            activities.playerTotalCount == 0 && tests.playerTotalCount > 0 ->
                ScoreHistoryEmptyState.NoActivitiesPlayer

            // Date range filtered states
            activities.filteredCount == 0 && tests.filteredCount == 0 ->
                ScoreHistoryEmptyState.DateHaveNoActivitiesAndTests

            activities.filteredCount > 0 && tests.filteredCount == 0 -> when {
                activities.items?.isNotEmpty() == true ->
                    ScoreHistoryEmptyState.NoTestsResultsForPlayerWithDates

                else ->
                    ScoreHistoryEmptyState.NoActivitiesWithGoalsNoTestsResultsForPlayerWithDates
            }

            activities.filteredCount == 0 && tests.filteredCount > 0 ->
                ScoreHistoryEmptyState.NoActivitiesResultsForPlayerWithDates

            // Both activities and tests have results in the date range
            else -> when {
                activities.items?.isNotEmpty() == true ->
                    ScoreHistoryEmptyState.None
                else ->
                    ScoreHistoryEmptyState.NoActivitiesWithGoals
            }
        }
    }

    /**
     * Looked up again on each access; the "analytics_main" set holds the player filter and date
     * range.
     */
    val dateRangeHelper: FiltersHelper
        get() = contentRepository.getFilterSet(FilterCategory.ANALYTICS, "analytics_main")

    /**
     * The "score_history" set, read only through scoreHistoryFilters.
     */
    private val filtersHelper: FiltersHelper
        get() = contentRepository.getFilterSet(FilterCategory.ANALYTICS, "score_history")

    val playerFilter: PlayerFilter
        get() = dateRangeHelper.playerFilter

    val endDate: Date?
        get() = dateRangeHelper.dateRange.second

    val startDate: Date?
        get() = dateRangeHelper.dateRange.first

    /**
     * A set titleResId wins, then both dates are needed. The same day gives one formatted day, an
     * end date of today gives the start-till-today string, and otherwise short formats are used
     * within one year and long formats across years. With no title and a missing date, the label
     * is "".
     */
    fun getDateRangeLabel(context: Context): String {
        return if (titleResId != null) {
            context.getString(titleResId!!)
        } else if (startDate != null && endDate != null) {
            if (DateRangeHelper.isSameDay(startDate!!, endDate!!)) {
                DateRangeHelper.formatDay(startDate!!)
            } else if (DateRangeHelper.isToday(endDate!!)) {
                val start = DateRangeHelper.formatShort(startDate!!)
                context.resources.getString(R.string.timeframe_start_till_today, start)
            } else {
                if (DateRangeHelper.isSameYear(startDate!!, endDate!!)) {
                    val start = DateRangeHelper.formatShort(startDate!!)
                    val end = DateRangeHelper.formatShort(endDate!!)
                    context.resources.getString(R.string.from_till, start, end)
                } else {
                    val start = DateRangeHelper.formatLong(startDate!!)
                    val end = DateRangeHelper.formatLong(endDate!!)
                    context.resources.getString(R.string.from_till, start, end)
                }
            }
        } else ""
    }

    val selectedTab : AnalyticsTab
        get() {
            return if (isMembershipAllowed()) {
                AnalyticsTab.ANALYTICS
            } else {
                AnalyticsTab.SCORES_HISTORY
            }
        }

    /**
     * Both section lists are fetched from highlightsRepository on every access.
     */
    val analyticsSections : List<HighlightsItem>
        get() = highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.ANALYTICS.key)

    val dashboardSections : List<HighlightsItem>
        get() = highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.ANALYTICS_DASHBOARD.key)

    /**
     * For ME, the user's photo is used; without one, initials are looked up with the id "me", and
     * without user data the default avatar is used. A player id equal to the user's mainPlayer
     * also gives the default avatar; other ids get initials from the filters, which are null when
     * none match.
     */
    val avatarData : PlayerAvatarData
        get() = when(playerFilter){
            PlayerFilter.ME -> {
                getUserRepository().userDataLiveData.value?.let {
                    if (!it.photoUrl.isNullOrEmpty())
                        PlayerAvatarData(avatarImageUrl = it.photoUrl)
                    else
                        PlayerAvatarData(initials = getPlayerInitials(playerFilter.value))
                } ?: kotlin.run {
                    PlayerAvatarData(localResId = R.drawable.ic_default_avatar)
                }
            }
            PlayerFilter.PLAYER_ID ->
                if(getUserRepository().userDataLiveData.value?.mainPlayer == playerFilter.effectiveValue)
                    PlayerAvatarData(localResId = R.drawable.ic_default_avatar)
                else
                    PlayerAvatarData(initials = getPlayerInitials(playerFilter.effectiveValue))

            PlayerFilter.ALL ->
                PlayerAvatarData(localResId = R.drawable.ic_players_all)
        }

    /**
     * Only the helper changes; the dashboard is not refetched until loadDashboard runs, as
     * resetAll does.
     */
    fun setPlayerFilter(filter: PlayerFilter) {
        dateRangeHelper.setPlayerFilter(filter)
    }

    private fun getPlayerInitials(playerId: String?): String? {
        return analyticsFilters?.playerFilter?.find { it.id == playerId }?.initials
    }

    // Keeps the start of the range and moves its end to the end of the given day
    fun setEndDate(date: Date?) {
        val helper = dateRangeHelper
        helper.setDateRange(Pair(helper.dateRange.first, DateRangeHelper.toEndOfDay(date)))
    }

    // Keeps the end of the range and moves its start to the start of the given day
    fun setStartDate(date: Date?) {
        val helper = dateRangeHelper
        helper.setDateRange(Pair(DateRangeHelper.toStartOfDay(date), helper.dateRange.second))
    }

    /**
     * The filter and dates are written before loadDashboard because it reads them at call time.
     */
    fun resetAll() {
        setPlayerFilter(PlayerFilter.ME)
        setStartDate(null)
        setEndDate(null)
        titleResId = null
        loadDashboard()
    }

    val scoreHistoryFilters: Map<String, Any>
        get() = filtersHelper.filters

    /**
     * Only success is handled, so a failed count leaves hasResults and testsLiveData as they were.
     */
    private fun fetchFilteredResultCount() {
        BPNetwork.getInstance().getAnalyticsFilteredResultCount(playerId, playerFilter.effectiveValue, startDate, endDate, "score_history", null)
            .addOnSuccessListener { response ->
                handleResultCount(response)
            }
    }

    private fun handleResultCount(response: BPAppResponse<*>) {
        // Any total above zero counts as having results.
        hasResults = (response.data as BPListCount).total > 0
        resultCountLiveData.value = emptyState.hasNoActivitiesOnly(hasResults)
    }

    fun hasEnoughActivities(): Boolean {
        // False when there is no dashboard or its activity items are null.
        return dashboard?.activities?.items?.let { it.size >= pageSize } ?: false
    }

    fun isEmptyState(): Boolean {
            // && binds tighter than ||, so this is true when all three flags are false, or else
            // whenever hasNoActivitiesOnly(hasResults) holds.
            return !hasResults && !hasActivities && !hasTests || emptyState.hasNoActivitiesOnly(hasResults)
    }

    /** When the players were last fetched; the filters list them, so they are reloaded after. */
    val currentUserId: Long
        get() = getUserRepository().lastPlayersFetch

    /** The deep link's tab has been applied; it is consumed so it is applied once. */
    fun clearPendingTab() = refreshUserData()
}
