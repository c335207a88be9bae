package co.lanvevio.lanvevio.ui.see_all

import co.lanvevio.lanvevio.ui.main.fragment.ActivityItemModel
import co.lanvevio.lanvevio.ui.main.fragment.ContentItemText
import co.lanvevio.lanvevio.ui.main.fragment.LoadingItemModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType
import collection.CollectionItemModel
import logging.Logger

class SeeAllListController(
    listener: SeeAllListener?,
    private val isFromGroup: Boolean = false,
    private val groupName: String? = null,
    pageSize: Int = 9
) : SeeAllController(listener, pageSize) {

    var activities: MutableList<BPContentListItem?>? = null

    var isLoading: Boolean = false
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        activities?.let {
            if (it.isEmpty()) {
                handleNoData()
            } else {
                for ((i, activity) in it.withIndex()) {
                    // Null slots are pages not yet loaded and get no row.
                    if (activity == null) continue
                    when (activity.type) {
                        BPContentListItemType.activity -> {
                            ActivityItemModel().apply {
                                setText(ContentItemText.textOf(activity))
                                setFromGroup(isFromGroup)
                                setGuid(activity.guid)
                                // The index is the position in the full list, counting skipped
                                // nulls and unknown types.
                                setOnClick { bpActivity, view ->
                                    listener?.onActivityClick(bpActivity!!, i, groupName, view!!)
                                }
                                add(this)
                            }
                        }

                        BPContentListItemType.collection -> {
                            CollectionItemModel().apply {
                                setText(ContentItemText.textOf(activity))
                                val guid = activity.guid
                                setGuid(guid)
                                // Pulls only from the network memory cache; no fetch is made here.
                                setCollection(BPNetwork.getInstance().getMemoryCacheCollection(guid))
                                setOnClick { collection ->
                                    listener?.onCollectionClick(collection!!, i)
                                }
                                add(this)
                            }
                        }

                        else -> {
                            Logger.warning("unidentified content item type: $activity")
                        }
                    }
                }
            }
        } ?: run {
            // Null activities mean still loading, so the skeleton shows instead of the empty
            // state.
            buildSkeleton(isFromGroup)
        }

        if (isLoading) {
            LoadingItemModel().apply {
                // Fixed id so the loading row keeps its identity across rebuilds.
                id(321L)
                add(this)
            }
        }
    }

}
