/*
 * Shows one SeeAllComplexModel per content list of a group and loads each list's items page by
 * page on demand. Setting groupActivities rebuilds, per list key, a GroupListInfoModel and a
 * MutableLiveData that share one item list sized to the list total, with nulls in unfetched slots.
 * Each row model gets the pagination listener, which requests page-aligned offsets; the network
 * callback writes items into the shared list and republishes it. groupKey, filters and
 * searchPhrase are read when each request is made.
 */
package co.lanvevio.lanvevio.ui.see_all

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.ui.main.fragment.SeeAllComplexModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentType
import logging.Logger

class SeeAllGroupController(
    listener: SeeAllItemClickListener,
    private val lifecycleOwner: LifecycleOwner
) : SeeAllController(
    listener
) {

    var groupActivities: Array<BPContentList>? = null
        set(value) {
            field = value
            // The maps are rebuilt before the build request so buildModels finds LiveData for each
            // list key.
            createInitialDataMaps()
            requestModelBuild()
        }

    // key: list key
    private val groupInfoMap: MutableMap<String?, GroupListInfoModel?> = LinkedHashMap()
    private val groupLiveDataMap: MutableMap<String?, MutableLiveData<MutableList<BPContentListItem?>?>?> =
        LinkedHashMap()
    var groupKey: String = ""
    var filters: Array<Int> = arrayOf()
    var searchPhrase: String = ""

    private fun createInitialDataMaps() {
        groupInfoMap.clear()
        groupLiveDataMap.clear()
        this.groupActivities?.let {
            for (cl in it) {
                // Slots are pre-sized to the total so pages land at absolute offsets; e.g. total
                // 25 with 10 loaded items leaves slots 10 to 24 null.
                val groupList = arrayOfNulls<BPContentListItem>(cl.total ?: 0).toMutableList()

                for ((i, e) in cl.items.withIndex()) {
                    groupList[i] = e
                }
                @Suppress("MISSING_DEPENDENCY_SUPERCLASS_IN_TYPE_ARGUMENT")
                groupInfoMap.put(
                    cl.key, GroupListInfoModel(
                        groupList,
                        cl.elementId ?: -1,
                        totalItems = cl.total ?: 0
                    )
                )
                // Same list instance as the info model, so later writes to its items reach
                // observers when the value is set again.
                groupLiveDataMap.put(cl.key, MutableLiveData(groupList))
            }
        }
    }

    /**
     * Runs only if listKey has an info model; contentType is not a field of that model and falls
     * back to activities when null.
     */
    private fun getItemsForGroup(listKey: String, offset: Int = 0) {
        groupInfoMap[listKey]?.run {
            BPNetwork.getInstance().getListItemsByListType(
                groupKey,
                contentType ?: BPContentType.activities,
                elementId,
                filters,
                searchPhrase,
                offset
            ).addOnCompleteListener {
                // Offsets only move forward, so a page that finishes late does not pull them back;
                // pageSize is taken as the server sends it and changes the alignment check in the
                // pagination listener.
                if (it.isSuccessful) {
                    it.result?.data?.page?.nextOffset?.toInt()?.let { rcvNextOffset ->
                        if (rcvNextOffset > nextOffset) {
                            nextOffset = rcvNextOffset
                        }
                    }

                    it.result?.data?.page?.offset?.let { rcvOffset ->
                        if (rcvOffset > currentOffset) {
                            currentOffset = rcvOffset
                        }
                    }

                    it.result?.data?.page?.pageSize?.let { pSize ->
                        pageSize = pSize
                    }

                    val itemArray = it.result?.data?.items ?: emptyList()
                    // Response item i goes to slot offset + i; e.g. offset 10 with 10 items fills
                    // slots 10 to 19.
                    itemArray.forEachIndexed { i, item ->
                        items[i + offset] = item
                    }
                    val v = groupLiveDataMap[listKey]
                    // Setting the same list again still notifies observers, since setValue
                    // dispatches without comparing values.
                    v?.value = items
                } else {
                    Logger.error("couldn't fetch inner list for $listKey: ${it.exception?.message}")
                }
            }
        }
    }

    private val paginationListener =
        object : SeeAllSelectionListener {
            override fun onSelected(listKey: String, listPosition: Int) {
                val gli = groupInfoMap[listKey] ?: return
                // Positions are zero-based, so the last position of a page plus one is a multiple
                // of pageSize; e.g. pageSize 10 and position 19 give 20.
                val newListPosition = listPosition + 1

                if (newListPosition.mod(gli.pageSize) != 0 || gli.sentOffsets.contains(newListPosition)) return

                // request this page and every earlier page that was not requested yet
                for (offsetExpression in newListPosition downTo 0 step gli.pageSize) {
                    if (!gli.sentOffsets.contains(offsetExpression)) {
                        // The offset is marked before the response arrives, so a page whose
                        // request fails is not requested again by this listener.
                        gli.sentOffsets.add(offsetExpression)
                        getItemsForGroup(listKey, offsetExpression)
                    }
                }
            }
        }

    override fun buildModels() {
        if (groupActivities == null) {
            buildSkeleton()
        } else {
            if (groupActivities!!.isEmpty()) {
                handleNoData()
            } else {
                groupActivities!!.forEachIndexed { ind, activityList ->
                    SeeAllComplexModel().apply {
                        // The id joins the index and the guids of the initially loaded items, so a
                        // list whose initial items change gets a new id.
                        var text = "$ind,"
                        activityList.items.forEach {
                            text += it.guid
                        }
                        id(text)
                        listName(activityList.displayName)
                        listKey(activityList.key)
                        totalItemCount(activityList.total ?: 0)
                        paginationListener(paginationListener)
                        lifecycleOwner(this@SeeAllGroupController.lifecycleOwner)
                        listLiveData(groupLiveDataMap[activityList.key])
                        listener(listener)
                        add(this)
                    }
                }
            }
        }
    }

}
