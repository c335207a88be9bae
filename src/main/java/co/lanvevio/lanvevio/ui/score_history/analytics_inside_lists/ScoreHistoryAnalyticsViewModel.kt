/*
 * Backs a paged list of per-activity score analytics for the score history screen, where each item
 * also carries its own paged graph. loadList asks the network for a page of the list.
 * onListFetched appends that page to analyticsItems, records the next offset and caches each
 * item's graph page. loadMoreForActivity uses that cached page's offset to fetch more graph
 * points, and onGraphFetched puts them into a fresh copy of the list. Both paths post the list
 * through listLiveData, and setMainViewModel must be called before any load because the requests
 * read their type, player filter and dates from that view model.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.DataSource
import app.activity.HighlightsItem
import app.analytics.AppAnalytics
import app.gating.AppUtils
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.filters.FilterCategory
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPActivityAnalyticsList
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPGraphElement
import com.lanvevio.blazepodnetwork.model.BPGraphPage
import com.google.android.gms.tasks.Task
import app.logging.Logger2
import app.viewmodel.BaseViewModel

class ScoreHistoryAnalyticsViewModel(
    userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val highlightsRepository: HighlightsRepository
) : BaseViewModel(userRepository) {

    private val userId = AppUtils.getTimeZoneOffsetHours()

    private val listLiveData = MutableLiveData<List<BPActivityAnalytics>>()
    private val listData: LiveData<List<BPActivityAnalytics>> = listLiveData

    /**
     * Set only through setMainViewModel; reading it before that throws.
     */
    private lateinit var mainViewModel: ScoreHistoryViewModel
    var filterText: String? = null
    var activityTab: ScoreHistoryViewModel.ResultsType = ScoreHistoryViewModel.ResultsType.NONE
    var selectedPeriod: BPAnalyticsPeriodType = BPAnalyticsPeriodType.weekly
        private set
    var graphLimit: Int? = null
    /**
     * Stays -1 until a list page has been fetched, and selectPeriod resets it to -1.
     */
    var totalCount: Int = -1
    /**
     * A value of 0 asks for the first page and makes onListFetched replace the list; null means
     * the server reported no further page, so canLoadMore returns false.
     */
    var nextOffset: Int? = 0
    /**
     * Set when a list request starts and cleared in onListFetched after either outcome.
     */
    private var isLoading: Boolean = false
    var analyticsItems = mutableListOf<BPActivityAnalytics>()
        private set
    private var pageSize = 10
    var lastResult: DataSource? = null
        private set
    /**
     * Holds the latest graph page for each activity id; its page.nextOffset is the offset that
     * loadMoreForActivity sends next.
     */
    private val graphDataByActivity = mutableMapOf<String?, BPGraphPage>()
    /**
     * Activity ids with a graph request in flight, so a second call for the same id is ignored
     * until the first one completes.
     */
    private var pendingActivityIds = mutableListOf<String>()

    fun canLoadMore() = !isLoading && nextOffset != null

    fun getListData(): LiveData<List<BPActivityAnalytics>> {
        return listData
    }

    /**
     * The graph limit sent is twice graphLimit, or none when graphLimit is null. If the main view
     * model's type has no activitiesType, no request is sent.
     */
    fun loadList(limit: Int = pageSize) {
        isLoading = true
        BPNetwork.getInstance().getAnalyticsListForType(
            userId,
            mainViewModel.resultsType.activitiesType ?: return,
            mainViewModel.playerFilter.effectiveValue,
            selectedPeriod,
            mainViewModel.startDate,
            mainViewModel.endDate,
            getFilters().filters,
            filterText,
            nextOffset,
            limit,
            graphLimit?.times(2)
        ).addOnCompleteListener {
            onListFetched(it)
        }
    }

    /**
     * Returns without a request when the activity has no cached graph page or when that page has
     * no next offset.
     */
    fun loadMoreForActivity(activityId:String) {
        // Captured so that onGraphFetched can drop a result that arrives after the period has
        // changed.
        val currentPeriod = selectedPeriod
        val offset = graphDataByActivity[activityId]?.page?.nextOffset ?: return

        if (pendingActivityIds.contains(activityId)) return
        pendingActivityIds.add(activityId)
        Logger2.debug("calling pagination for activityId $activityId with next offset $offset")

        BPNetwork.getInstance().getAnalyticsGraphForActivity(
            userId,
            activityId,
            mainViewModel.resultsType.activitiesType ?: return,
            mainViewModel.playerFilter.effectiveValue,
            selectedPeriod,
            mainViewModel.startDate,
            mainViewModel.endDate,
            offset,
            graphLimit?.times(2)
        ).addOnCompleteListener {
            onGraphFetched(currentPeriod, activityId, it)
        }
    }

    /**
     * A later entry with the same activity id replaces an earlier one.
     */
    private fun cachePeriodItems(list: List<BPActivityAnalytics>) {
        list.forEach {
            graphDataByActivity[it.activity.activityId] = it.periodItems
        }
    }

    fun getAnalyticsSource(): AppAnalytics.ListType {
        return when (mainViewModel.resultsType) {
            ScoreHistoryViewModel.ResultsType.ACTIVITIES -> AppAnalytics.ListType.MY_ACTIVITIES
            ScoreHistoryViewModel.ResultsType.TESTS -> AppAnalytics.ListType.MY_TESTS
            else -> AppAnalytics.ListType.MAIN
        }
    }

    /**
     * Keyed by this list's activityTab type, not by the main view model's type.
     */
    fun getFilters(): FiltersHelper {
        return contentRepository.getFilterSet(FilterCategory.ANALYTICS, activityTab.activitiesType.toString())
    }

    private fun onListFetched(task: Task<BPAppResponse<BPActivityAnalyticsList>>) {
        if (task.isSuccessful) {
            // An offset of 0 marks a fresh load, so old items and cached graph pages are dropped
            // and the results count is logged only then.
            if (nextOffset == 0) {
                analyticsItems.clear()
                graphDataByActivity.clear()
                AppAnalytics.logScreenResultsReturned(getAnalyticsSource(), task.result.data?.page?.total)
            }
            analyticsItems.addAll(task.result.data?.items?.toList() ?: emptyList())
            cachePeriodItems(task.result.data?.items?.toList() ?: emptyList())
            nextOffset = task.result.data?.page?.nextOffset
            totalCount = task.result.data!!.page.total

            // trigger observers to refresh
            listLiveData.postValue(analyticsItems)
        } else {
            Logger2.error("couldn't fetch list for analytics graph: ${task.exception?.message}")
        }

        // Built on failure as well as on success.
        lastResult = DataSource.buildFromTask(task)

        isLoading = false
    }

    // Copies the analytics with fresh stat and graph item lists
    private fun copyAnalytics(element: BPActivityAnalytics): BPActivityAnalytics {
        // The copies make a new list and new graph item lists, so the list posted before is not
        // changed when points are added.
        return element.copy(
            statItems = element.statItems.map { it.copy() },
            periodItems = element.periodItems.copy(
                items = element.periodItems.items.map { it.copy() }.toMutableList()
            )
        )
    }

    private fun onGraphFetched(
        requestedPeriod: BPAnalyticsPeriodType,
        activityId: String,
        task: Task<BPAppResponse<BPGraphPage>>
    ) {
        if (task.isSuccessful) {
            if (requestedPeriod != selectedPeriod) {
                Logger2.debug("get analytics for graph, ignoring result as time period has changed")
                pendingActivityIds.remove(activityId)
                return
            }
            // The fetched points go in front of the existing ones. For example, if the activity's
            // graph items are [a, b, c] and the page brings [x, y], the copy ends as [x, y, a, b,
            // c]. The cast succeeds because copyAnalytics builds those item lists with
            // toMutableList.
            analyticsItems = analyticsItems.map { copyAnalytics(it) }.toMutableList()
            Logger2.debug("got result for activity $activityId - ${task.result.data?.items?.size}")
            Logger2.debug("before: ${analyticsItems.firstOrNull { it.activity.activityId == activityId }?.periodItems?.items?.size}")
            (analyticsItems.firstOrNull { it.activity.activityId == activityId }?.periodItems?.items as? MutableList<BPGraphElement>)?.addAll(
                0,
                task.result.data?.items ?: emptyList()
            )
            Logger2.debug("after: ${analyticsItems.firstOrNull { it.activity.activityId == activityId }?.periodItems?.items?.size}")
            // Storing the new page moves the next loadMoreForActivity call on to this page's next
            // offset.
            task.result.data?.let {
                graphDataByActivity[activityId] = it
            }

            // trigger observers to refresh
            listLiveData.postValue(analyticsItems)
        } else {
            Logger2.error("couldn't fetch data for activity $activityId analytics graph: ${task.exception?.message}")
        }
        // Runs after both success and failure, so the activity can be requested again.
        pendingActivityIds.remove(activityId)
    }

    /**
     * The highlights of the graphs list still to show; the screen removes each once it is shown or
     * has nothing to point at.
     */
    val analyticsSource: MutableList<HighlightsItem> by lazy { getHighlights().filterNotNull().toMutableList() }

    /** The position of the first graph with a benchmark, which the benchmark highlight points at. */
    fun highlightPosition(): Int = analyticsItems.indexOfFirst { it.activity.hasBenchmark }

    /** Keeps [data], each filter group key with its chosen item keys, as this list's filters. */
    fun saveFilters(data: Map<String, Any>) {
        // Existing selections are cleared first. Then each entry whose value is a list is stored
        // with its items turned into strings, and other values are skipped. For example, {"level":
        // [1, 2], "x": "y"} leaves only level mapped to ["1", "2"].
        getFilters().selectedKeys().apply {
            clear()
            data.forEach { (key, items) -> (items as? List<*>)?.let { put(key, it.map(Any?::toString)) } }
        }
    }

    /**
     * analyticsSource reads this only once, on its first access.
     */
    fun getHighlights(): List<HighlightsItem?> {
        return highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.ANALYTICS_INSIDE_GRAPHS.key)
    }



    fun setMainViewModel(mainViewModel: ScoreHistoryViewModel) {
        this.mainViewModel = mainViewModel
    }

    /**
     * Restarts the list from offset 0 for the new period, without checking whether a list request
     * is already running.
     */
    fun selectPeriod(selectedTimePeriod: BPAnalyticsPeriodType, currentlyVisibleItemCount: Int) {
        selectedPeriod = selectedTimePeriod
        // round the visible item count up to the next page boundary
        val limit = currentlyVisibleItemCount + pageSize - (currentlyVisibleItemCount % pageSize)
        nextOffset = 0
        totalCount = -1
        loadList(limit)
    }


}
