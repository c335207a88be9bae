/*
 * Loads content for a "see all" screen from BPNetwork, either as a whole array of groups or as
 * offset-paged list items. Call init before anything else, because it fills the lateinit list
 * type, key and content type that load and the filter lookups read. Group results go straight to
 * itemsLiveData. List pages are merged into items, and the merged list is posted with the page
 * offset and total to pagingLiveData. Selected filter ids come from the repository's SEE_ALL
 * filter set for listKey, and each request also sends searchQuery.
 */
package co.lanvevio.lanvevio.ui.see_all

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.filters.FilterCategory
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPListPagingPayload
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import app.activity2.ActivityItem
import kotlinx.coroutines.launch
import logging.Logger
import app.activity.DataSource
import app.activity.HighlightsItem.HighlightFlow

open class SeeAllViewModel(
      userRepository: UserRepository,
    private val contentRepository: ContentRepository,
    private val highlightsRepository: HighlightsRepository
) : BaseViewModel(userRepository) {

    val itemsLiveData = MutableLiveData<Array<*>?>()
    /**
     * Holds the accumulated list items, the offset of the latest page and the server's total
     * count.
     */
    val pagingLiveData = MutableLiveData<Triple<List<Any>, Int, Int>>()

    /**
     * Reading any of these before init throws UninitializedPropertyAccessException.
     */
    lateinit var listType: BPSeeAllType
    lateinit var listKey: String
    lateinit var contentType: BPContentType

    var searchQuery: String = ""

    /**
     * Offset sent with the next list request. It moves only when a page supplies nextOffset, so
     * with no nextOffset the same page is asked for again.
     */
    var nextOffset: Int = 0
    var pageSize: Int = 0

    /**
     * Updated by every completed request; loadList reads it to decide whether to restart from
     * offset 0.
     */
    var loadState: DataSource? = null
        private set

    /**
     * Merged list pages. It is replaced by a new list on each successful page.
     */
    private var items: MutableList<Any> = ArrayList()
    var groupId: Int = -1
        private set


    fun getFiltersMap() = BPNetwork.getInstance().getFiltersMapForIds(getFilterIds())

    fun getFilterIds(): Array<Int> = getFilterState().selectedIds().toTypedArray()

    fun getFilterState(): FiltersHelper = contentRepository.getFilterSet(FilterCategory.SEE_ALL, listKey)

    fun getHighlights() = highlightsRepository.getHighlights(HighlightFlow.SEE_ALL.key)

    //region Controls
    fun init(
        listType: BPSeeAllType,
        listKey: String,
        contentType: BPContentType,
        groupId: Int = -1
    ) {
        // Stores the arguments and loads at once, so a second init call switches the screen to the
        // new list and reloads it.
        this.listType = listType
        this.listKey = listKey
        this.groupId = groupId
        this.contentType = contentType

        load()
    }

    fun load() {
        // Feed does nothing here. Group loads only with a non-negative groupId, and the default of
        // -1 loads nothing.
        when (listType) {
            BPSeeAllType.group -> if (groupId > -1) {
                loadGroups(listKey, groupId)
            }
            BPSeeAllType.list -> loadList(listKey)
            BPSeeAllType.feed -> {}
        }
    }

    private fun loadGroups(listKey: String, groupId: Int) {
        BPNetwork.getInstance()
            .getListGroupsByListType(listKey, groupId, getFilterIds(), searchQuery)
            .addOnCompleteListener {
                // Set before checking success, so failures are recorded too.
                loadState = DataSource.buildFromTask(it)
                if (it.isSuccessful) {
                    val payload = it.result.data
                    Logger.info("got response getListGroups for SeeAll type $contentType, $listType: total items ${payload.size}")
                    itemsLiveData.postValue(payload)
                } else {
                    // Null lets observers tell a failed fetch from an empty array.
                    itemsLiveData.postValue(null)
                    Logger.error("couldn't fetch group for $listKey with group $groupId: ${it.exception?.message}")
                }
            }
    }

    private fun loadList(listKey: String) {
        // After a network error with nothing loaded yet, restart paging from the beginning
        if (loadState == DataSource.NETWORK_ERROR && items.isEmpty()) {
            nextOffset = 0
        }

        viewModelScope.launch {
            // The collections content type is requested without filter ids.
            val ids: Array<Int> = if (contentType.name == "collections") emptyArray() else getFilterIds()

            val response = BPNetwork.getInstance()
                .getContentListByListType(listKey, contentType.name, ids, searchQuery,  nextOffset)

            loadState = DataSource.buildFromResponse(response)

            when (response) {
                is BPApiResponse.BPSuccess -> {
                    // A page from offset 0 starts a fresh list instead of appending to an old one.
                    if (nextOffset == 0) items.clear()

                    val payload = response.data as BPListPagingPayload

                    Logger.info("got response getListList for SeeAll type $contentType, $listType: total items ${payload.page}, moving to handleListResponse")
                    handleListResponse(
                        payload.items.toList(),
                        payload.page.offset,
                    )
                    payload.page.nextOffset?.let { nextOffset = it.toInt() }
                    pageSize = payload.page.pageSize

                    // items was reassigned in handleListResponse, so each post carries a new list
                    // object.
                    pagingLiveData.postValue(Triple(items, payload.page.offset, payload.page.total))
                }
                is BPApiResponse.BPFailure -> {

                    // Reposts the current value so observers fire again and can read the failed
                    // loadState.
                    pagingLiveData.postValue(pagingLiveData.getValue())
                    Logger.error("couldn't fetch list for $listKey: ${response.message}")
                }
            }

        }
    }

    private fun handleListResponse(
        newItems: List<Any>,
        currentOffset: Int,
    ) {
        Logger.info("handleListResponse for SeeAll type $contentType, $listType: amount of current items: ${items.size}, current offset: $currentOffset, new items count: ${newItems.size}")

        // Keeps only the prefix before the page's offset, so a page requested again replaces what
        // follows it. For example, 20 held items with offset 10 keep 10; with offset 20 all 20 are
        // kept; 5 held items with offset 20 are all dropped.
        items = (if (items.isEmpty() || items.size < currentOffset) {
            emptyList()
        } else {
            items.subList(0, currentOffset)
        }).toMutableList()

        // After the truncation the list holds at most currentOffset items, so new items go right
        // after the kept prefix.
        if (items.size <= currentOffset) {
            Logger.info("handleListResponse, listActivities.size (${items.size}) <= currentOffset ($currentOffset), adding all items")
            items.addAll(newItems)
        } else {
            Logger.info("handleListResponse, listActivities.size (${items.size}) > currentOffset ($currentOffset), adding all items at currentOffset ($currentOffset) index")
            items.addAll(currentOffset, newItems)
        }
    }



    /**
     * Returns the network task. On success, DELETE removes the activity from the repository's map,
     * and UPDATE replaces it with an ActivityItem built from the returned data when there is any.
     */
    fun updateActivityShareStatus(newStatus: BPActivityShareStatusCommand, activityId: String) = BPNetwork.getInstance()
        .updateSharedActivityStatus(
            activityId,
            newStatus
        ).addOnCompleteListener { responseTask ->
            if (responseTask.isSuccessful) {
                when (newStatus) {
                    BPActivityShareStatusCommand.DELETE -> {
                        contentRepository.getActivities().remove(activityId)
                    }
                    BPActivityShareStatusCommand.UPDATE -> {
                        responseTask.result.data?.let { activity ->
                            contentRepository.getActivities()[activityId] =ActivityItem(contentRepository, activity)
                        }
                    }
                }
            }
        }
    //endregion

    //region Getters Setters
    fun setFilterIds(value: Array<Int>) {
        // Writes into the same filter set that getFilterIds reads, so the next load sends these
        // ids.
        getFilterState().setFilters(value.toList())
    }
//endregion
}
