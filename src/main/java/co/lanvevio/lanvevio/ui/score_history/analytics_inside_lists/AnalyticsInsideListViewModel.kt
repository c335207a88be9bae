/*
 * Loads a paged list of activity analytics for the current player, time period and filters, and
 * lets each activity's graph load older points page by page. fetchList asks for a page of the
 * list, and onListFetched appends it and caches each activity's graph page. loadMoreGraph reads
 * that cached page's next offset, and onGraphFetched puts the returned points in front of the
 * existing ones. Both paths remember the period at request time and drop any reply that arrives
 * after selectTimePeriod has changed it. mainViewModel must be assigned before any fetch or before
 * listCategory is read.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.ui.filters.FilterType
import co.lanvevio.lanvevio.ui.filters.FilterState
import co.lanvevio.lanvevio.ui.score_history.AnalyticsMainViewModel

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPActivityAnalyticsList
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPGraphPage
import com.google.android.gms.tasks.Task

import app.viewmodel.BaseViewModel
import m9.AppConfig
import q6.Analytics
import y6.ContentItem
import y6.LoadResult

class AnalyticsInsideListViewModel(
    userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val highlightsRepository: HighlightsRepository
): BaseViewModel(userRepository)
{
    /**
     * Accumulated rows across all fetched pages, posted to analytics after each change.
     */
    var analyticsList = mutableListOf<BPActivityAnalytics>()
        private set
    private val pageLimit = 10
    var limit: Int? = null
    private var loading = false
    /**
     * Supplies list type, player selection, date range and filter state for every request; it is
     * lateinit, so reading it unassigned throws.
     */
    lateinit var mainViewModel: AnalyticsMainViewModel
    private var lastTaskResult: LoadResult? = null
    var searchQuery: String? = null
    /**
     * Offset for the next list page: 0 means the next reply starts a fresh list, and null means
     * the server reported no further page.
     */
    var nextOffset: Int? = 0
    /**
     * -1 marks the total as unknown until the first successful reply.
     */
    var total: Int = -1

    /**
     * Last graph page received per activity id; loadMoreGraph reads its next offset from here.
     */
    private val periodItemsByActivity = mutableMapOf<String, BPGraphPage?>()
    /**
     * Activity ids with a graph request in flight; this blocks duplicate requests for the same
     * activity.
     */
    private val paginatingActivityIds = mutableListOf<String>()

    private val appId = AppConfig.appId

    private val analytics_ = MutableLiveData<List<BPActivityAnalytics>>()
    val analytics: LiveData<List<BPActivityAnalytics>>
        get() = analytics_

    var mainTab: co.lanvevio.lanvevio.ui.score_history.AnalyticsMainViewModel.ListType = AnalyticsMainViewModel.ListType.NONE

    var timePeriod: BPAnalyticsPeriodType = BPAnalyticsPeriodType.weekly
        private set

    private fun cachePeriodItems(list: List<BPActivityAnalytics>) {
        list.forEach { analytics ->
            periodItemsByActivity[analytics.activity.activityId] = analytics.periodItems
        }
    }

    /**
     * Copies each stat item and each period item into a new mutable list, so adding points later
     * does not change objects already posted to observers.
     */
    private fun copyAnalytics(item: BPActivityAnalytics): BPActivityAnalytics =
        item.copy(
            statItems = item.statItems.map { it.copy() },
            periodItems = item.periodItems.copy(items = item.periodItems.items.map { it.copy() }.toMutableList())
        )

    private fun onListFetched(task: Task<BPAppResponse<BPActivityAnalyticsList>>)
    {
        if(task.isSuccessful)
        {
            // A first-page reply replaces the list and graph cache rather than appending to them,
            // and reports the total for the current category.
            if(nextOffset == 0) {
                analyticsList.clear()
                periodItemsByActivity.clear()
                Analytics.setTotal(listCategory, task.result?.data?.page?.total)
            }
            analyticsList.addAll(task.result?.data?.items?.toList() ?: listOf())
            cachePeriodItems(task.result?.data?.items?.toList() ?: listOf())
            nextOffset = task.result?.data?.page?.nextOffset
            total = task.result!!.data!!.page.total
            analytics_.postValue(analyticsList)
        } else {
            AppLogger.error("couldn't fetch list for analytics graph: ${task.exception?.message}")
        }

        lastTaskResult = LoadResult.buildFromTask(task)
        loading = false
    }

    private fun onGraphFetched(
        requestedPeriod: BPAnalyticsPeriodType,
        activityId: String,
        task: Task<BPAppResponse<BPGraphPage>>
    ) {
        if (task.isSuccessful) {
            // A reply for an old period is discarded, but the activity is still released from
            // paginatingActivityIds so it can page again.
            if (requestedPeriod != timePeriod) {
                AppLogger.debug("get analytics for graph, ignoring result as time period has changed")
                paginatingActivityIds.remove(activityId)
                return
            }

            // The whole list is replaced with copies before the insert, so the posted list holds
            // new objects rather than the ones observers already hold.
            analyticsList = analyticsList.map { copyAnalytics(it) }.toMutableList()
            AppLogger.debug("got result for activity $activityId - ${task.result?.data?.items?.size}")

            AppLogger.debug("before: ${analyticsList.firstOrNull { it.activity.activityId == activityId }?.periodItems?.items?.size}")
            // New points go in at index 0, ahead of the points already shown.
            analyticsList.firstOrNull { it.activity.activityId == activityId }?.periodItems?.items?.addAll(
                0, task.result?.data?.items ?: listOf()
            )
            AppLogger.debug("after: ${analyticsList.firstOrNull { it.activity.activityId == activityId }?.periodItems?.items?.size}")

            // Storing the new page means the next loadMoreGraph call uses this page's next offset.
            task.result?.data?.let { periodItemsByActivity[activityId] = it }
            analytics_.postValue(analyticsList)
        } else {
            AppLogger.error("couldn't fetch data for activity $activityId analytics graph: ${task.exception?.message}")
        }
        // Runs after a success and after a failure, so a failed request does not block later
        // paging for this activity.
        paginatingActivityIds.remove(activityId)
    }

    /**
     * False while a list request is pending or once nextOffset is null.
     */
    fun canLoadMore() = !loading && nextOffset != null

    fun fetchList(
        count: Int = pageLimit
    ) {
        loading = true
        val period = timePeriod
        // The last argument is twice limit, or null when limit is unset.
        BPNetwork.getInstance()
            .getAnalyticsListForType(
                appId,
                mainViewModel.listType.activitiesType,
                mainViewModel.playerSelection.d(),
                timePeriod,
                mainViewModel.mainFilterState.d().e(),
                mainViewModel.mainFilterState.d().f(),
                analyticsFilters.toQueryMap(),
                searchQuery,
                nextOffset,
                count,
                limit?.times(2)
            ).addOnCompleteListener { task ->
                if (period == timePeriod) {
                    onListFetched(task)
                } else {
                    AppLogger.debug("get analytics list, ignoring result as time period has changed")
                }
            }
    }

    /**
     * Returns without a request if one is already pending for the activity, if no graph page is
     * cached for it, or if that page has no next offset.
     */
    fun loadMoreGraph(activityId: String) {
        if (activityId in paginatingActivityIds) {
            return
        }
        val period = timePeriod
        val periodItem = periodItemsByActivity[activityId] ?: return
        val nextItemsOffset = periodItem.page?.nextOffset?.toInt()
        if(nextItemsOffset == null) return
        paginatingActivityIds.add(activityId)
        AppLogger.debug("calling pagination for activityId $activityId with next offset $nextItemsOffset")
        BPNetwork.getInstance()
            .getAnalyticsGraphForActivity(
                appId,
                activityId,
                mainViewModel.listType.activitiesType,
                mainViewModel.playerSelection.d(),
                timePeriod,
                mainViewModel.startDate,
                mainViewModel.endDate,
                nextItemsOffset,
                limit?.times(2)
            ).addOnCompleteListener { task ->
                onGraphFetched(
                    period,
                    activityId,
                    task
                )
            }
    }

    /**
     * Chooses the category that onListFetched uses when it reports the total: activities and tests
     * map to their own categories, and every other list type maps to MAIN.
     */
    val listCategory: Analytics.ListCategory get() = when(mainViewModel.listType) {
        AnalyticsMainViewModel.ListType.ACTIVITIES -> Analytics.ListCategory.MY_ACTIVITIES
        AnalyticsMainViewModel.ListType.TESTS -> Analytics.ListCategory.MY_TESTS
        else -> Analytics.ListCategory.MAIN
    }

    /**
     * Filters are looked up by mainTab's activities type, not by mainViewModel's list type.
     */
    val analyticsFilters: FilterState get() {
        return contentRepository.getFilterState(FilterType.ANALYTICS, "${mainTab.activitiesType}")
    }

    val graphHighlights get() = highlightsRepository.getHighlights(ContentItem.GraphKey.ANALYTICS_INSIDE_GRAPHS.key)

    val lastResult: LoadResult?
        get() = lastTaskResult

    /**
     * Resets paging and refetches from offset 0, so the reply clears the old rows. For example, i
     * = 23 requests 10 + 23 - 3 = 30 rows, and i = 0 requests 10.
     */
    fun selectTimePeriod(selectedTimePeriod: BPAnalyticsPeriodType, i: Int) {
        timePeriod = selectedTimePeriod
        // reload from the start, rounding the count up to the next full page
        val count = pageLimit + i - i % pageLimit
        nextOffset = 0
        total = -1
        fetchList(count)
    }
}
