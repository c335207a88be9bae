/*
 * Builds a flat see-all list from activities: each non-null item becomes an activity or collection
 * row according to its type, and null slots are skipped. A null list shows a skeleton and an empty
 * one the no-data state. Setting isLoading appends or removes a loading row and triggers a rebuild
 * through its setter; assigning activities alone does not trigger one. Click callbacks pass the
 * item's index and, for activities, the group name.
 */
package co.lanvevio.lanvevio.ui.see_all

import android.view.View
import app.collection.model.SmallCollectionModel
import co.lanvevio.lanvevio.ui.main.fragment.SmallHomeModel
import co.lanvevio.lanvevio.ui.main.fragment.LoadingItemModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPCollection
import logging.Logger

class SeeAllListController(
    listener: SeeAllItemClickListener?,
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
                // i counts null slots too, so click callbacks report the position in the full
                // list.
                for ((i, activity) in it.withIndex()) {
                    if (activity == null) continue
                    when (activity.type) {
                        BPContentListItemType.activity -> {
                            SmallHomeModel().apply {
                                id(activity.guid)
                                isFromGroup(isFromGroup)
                                activityGuid(activity.guid)
                                // The callback arguments are cast to BPActivity and View, so a
                                // value of another type throws.
                                activityCallback { bpActivity, view ->
                                    listener?.onActivityClicked(bpActivity as BPActivity, i, groupName, view as View)
                                }
                                add(this)
                            }
                        }

                        BPContentListItemType.collection -> {
                            SmallCollectionModel().apply {
                                setId(activity.guid)
                                val guid = activity.guid
                                setCollectionGuid(guid)
                                // Collection data is read from the network memory cache at build
                                // time.
                                setBpCollection(BPNetwork.getInstance().getMemoryCacheCollection(guid))
                                setCollectionImage { collection ->
                                    listener?.onCollectionClicked(collection as BPCollection, i)
                                }
                                add(this)
                            }
                        }

                        else -> {
                            // Items of unknown type get no row.
                            Logger.warning("unidentified content item type: $activity")
                        }
                    }
                }
            }
        } ?: run {
            buildSkeleton(isFromGroup)
        }

        // Appended after the items or the skeleton; the fixed id keeps a single loading row stable
        // across rebuilds.
        if (isLoading) {
            LoadingItemModel().apply {
                id(321L)
                add(this)
            }
        }
    }

}
