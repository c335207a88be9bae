/*
 * Loads the filter groups for a filter screen and counts how many items match the current
 * selection, publishing both through LiveData. init must be called first: it sets the helper, the
 * search phrase and the see-all type, then starts the load. The category from filtersHelper picks
 * the path: SEE_ALL uses suspending BPNetwork calls in viewModelScope, and ANALYTICS uses Play
 * Services Task listeners. Both paths store the groups in filterGroups, which findFilterGroup
 * searches, and record the latest response in filtersResult.
 */
package co.lanvevio.lanvevio.ui.filters

import app.activity.DataSource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.PlayerFilter
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.ResultsType
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPFiltersDataPayload
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPListCount
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.Date
import kotlinx.coroutines.launch
import logging.Logger2

class FiltersViewModel(userRepository: UserRepository, private val contentRepository: ContentRepository) :
    BaseViewModel(userRepository) {

    /**
     * Picks which branch of the see-all payload supplies the groups, and whether
     * fetchFilteredCount asks for a feed count or a list count.
     */
    private var seeAllType: BPSeeAllType? = null
    /**
     * Last loaded groups. The value stays null until a load succeeds.
     */
    private var filterGroups: List<BPFiltersGroup>? = null
    /**
     * Set only by init, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var filtersHelper: FiltersHelper
    /**
     * Sent as the expression of every count request, and stays empty until init supplies one.
     */
    private var searchPhrase: String = ""
    /**
     * Emits the group list, or null while nothing has loaded. It is set through value, so
     * assignment has to happen on the main thread.
     */
    val filtersLiveData = MutableLiveData<List<BPFiltersGroup>?>()
    /**
     * Emits the matching item count, or null after a failed count request.
     */
    val countLiveData = MutableLiveData<Int?>()

    /**
     * Built from whichever filters or count response completed last, so a later response
     * overwrites an earlier one.
     */
    var filtersResult: DataSource? = null

    /**
     * Handles both categories, not only see-all. The request runs asynchronously, so this method
     * returns before any result arrives.
     */
    private fun loadSeeAllFilters() {
        when (filtersHelper.category()) {
            FilterCategory.SEE_ALL -> {

                viewModelScope.launch {
                    val response = BPNetwork.instance.getFilters()

                    if (response is BPApiResponse.BPSuccess) {
                        val data = response.data as BPFiltersDataPayload

                        // Copied to a local variable so the smart cast to non-null holds inside
                        // the when, because seeAllType is a mutable property.
                        val type = seeAllType
                        if (type != null) {
                            filterGroups = when (type) {
                                BPSeeAllType.feed -> data.search.feed
                                BPSeeAllType.list -> data.search.list
                                BPSeeAllType.group -> data.search.group
                            }
                        } else {
                            Logger2.error("seeAllType is null")
                        }

                    } else {
                        Logger2.error("Could not fetch 'see all' filters from server: $response")
                    }

                    // Runs on success and failure alike, so a failed request republishes the
                    // previous groups, which are null on the first load.
                    filtersLiveData.value = filterGroups
                    filtersResult = DataSource.buildFromResponse(response)
                }

            }
            FilterCategory.ANALYTICS -> {
                // An object rather than a lambda, so it can pass itself as this to the refresh
                // request below and handle that second result the same way.
                val result = object : OnCompleteListener<BPAppResponse<BPAnalyticsFilters>> {
                    override fun onComplete(task: Task<BPAppResponse<BPAnalyticsFilters>>) {
                        Logger2.info("GOT FILTERS")

                        // Recorded before the success check, so a failed task still updates
                        // filtersResult. A failed task leaves filterGroups and filtersLiveData
                        // unchanged.
                        filtersResult = DataSource.buildFromTask(task)

                        if (task.isSuccessful) {

                            val type = filtersHelper.type()

                            // The helper's type string is compared with the activitiesType of
                            // ACTIVITIES and TESTS, or with the literal score_history. Any other
                            // type yields an empty list, which still replaces the previous groups.
                            filterGroups = when {
                                type == ResultsType.ACTIVITIES.activitiesType.toString() ->
                                    ((task.result as BPAppResponse<*>).data as BPAnalyticsFilters).activitiesFilters
                                type == ResultsType.TESTS.activitiesType.toString() ->
                                    ((task.result as BPAppResponse<*>).data as BPAnalyticsFilters).testsFilters
                                type == "score_history" ->
                                    ((task.result as BPAppResponse<*>).data as BPAnalyticsFilters).scoreHistoryFilters
                                else -> emptyList()
                            }

                            filtersLiveData.value = filterGroups

                            // Cached data was served while online: refresh from the server
                            if ((task.result as BPAppResponse<*>).sourceType == BPResponseSource.cacheHasInternet) {
                                // The refreshed result goes through this same listener, so it
                                // replaces filterGroups and republishes. It starts another refresh
                                // only if it is again marked cacheHasInternet.
                                BPNetwork.instance.getAnalyticsFilters(false).addOnCompleteListener(this)
                            }

                        }
                    }
                }
                // The first request passes true, while the refresh above passes false.
                BPNetwork.instance.getAnalyticsFilters(true).addOnCompleteListener(result)
            }
        }
    }

    /**
     * Like the two date getters below, this reads the filter set stored under ANALYTICS and
     * analytics_main. Analytics counts therefore follow that saved player filter and date range,
     * not state held here.
     */
    private fun getAnalyticsSettings(): PlayerFilter {
        return contentRepository.getFilterSet(FilterCategory.ANALYTICS, "analytics_main")
            .playerFilter
    }

    private fun getFromDate(): Date? {
        return contentRepository.getFilterSet(FilterCategory.ANALYTICS, "analytics_main")
            .dateRange.first
    }

    private fun getToDate(): Date? {
        return contentRepository.getFilterSet(FilterCategory.ANALYTICS, "analytics_main")
            .dateRange.second
    }

    /**
     * Counterpart to handleCountResponse for the analytics Task path.
     */
    private fun handleCountTask(task: Task<BPAppResponse<BPListCount>>) {

        filtersResult = DataSource.buildFromTask(task)

        if (task.isSuccessful) {
            // The casts are nullable, so a null result or null data publishes a null count.
            val count = ((task.result as BPAppResponse<*>?)?.data as BPListCount?)?.total
            Logger2.debug("got count result for filters: $count")
            countLiveData.value = count

        } else {
            Logger2.error("Could not receive filtered count from server: ${task.exception?.message}")
            countLiveData.value = null
        }
    }

    /**
     * The when covers only BPSuccess and BPFailure, so any other response type records
     * filtersResult but leaves countLiveData unchanged.
     */
    private fun handleCountResponse(response: BPApiResponse<*>) {

        filtersResult = DataSource.buildFromResponse(response)

        when (response) {
            is BPApiResponse.BPSuccess<*> -> {
                val data = response.data as BPListCount
                val count = data.total
                Logger2.debug("got count result for filters: $count")
                countLiveData.value = count
            }
            is BPApiResponse.BPFailure -> {
                Logger2.error("Could not receive filtered count from server: ${response.message}")
                countLiveData.value = null
            }
        }
    }

    /**
     * Results arrive asynchronously, so when calls overlap, the one that finishes last sets
     * countLiveData.
     */
    fun fetchFilteredCount() {

        when (filtersHelper.category()) {
            FilterCategory.SEE_ALL -> {

                viewModelScope.launch {

                    // Only feed uses getFeedCount. The list and group types, and a null
                    // seeAllType, all fall through to getListCount, typed by filtersHelper.type().
                    val response = when (seeAllType) {
                        BPSeeAllType.feed -> {
                            BPNetwork.instance.getFeedCount(
                                filters = filtersHelper.selectedIds().toTypedArray(), expression = searchPhrase
                            )
                        }
                        else -> {
                            BPNetwork.instance.getListCount(
                                type = filtersHelper.type(),
                                sportsType = "activities",
                                filters = filtersHelper.selectedIds().toTypedArray(),
                                expression = searchPhrase
                            )
                        }
                    }

                    handleCountResponse(response)
                }
            }
            FilterCategory.ANALYTICS -> {
                // Player and date bounds come from the stored analytics filter set, and sortKey is
                // sent as the category name.
                BPNetwork.instance.getAnalyticsFilteredResultCount(
                    expression = searchPhrase,
                    player = getAnalyticsSettings().effectiveValue,
                    toDate = getToDate(),
                    fromDate = getFromDate(),
                    type = filtersHelper.type(),
                    categoryName = filtersHelper.sortKey()
                ).addOnCompleteListener { handleCountTask(it) }
            }
        }
    }

    /**
     * Returns the first loaded group whose key equals filterKey. It returns null when nothing has
     * loaded or no key matches, and duplicate keys resolve to the earliest group.
     */
    fun findFilterGroup(filterKey: String): BPFiltersGroup? {

        var res: BPFiltersGroup? = null

        filterGroups?.let {

            for (group in it) {
                if (group.key == filterKey) {
                    res = group
                    break
                }
            }
        }

        return res
    }

    /**
     * Must run before fetchFilteredCount, which reads filtersHelper. Calling it again replaces all
     * three values and starts a fresh load.
     */
    fun init(filtersHelper: FiltersHelper, searchPhrase: String, seeAllType: BPSeeAllType?) {
        this.filtersHelper = filtersHelper
        this.searchPhrase = searchPhrase
        this.seeAllType = seeAllType

        // Loading starts only after the fields are set, because both paths read filtersHelper and
        // the see-all path reads seeAllType.
        loadSeeAllFilters()
    }

}
