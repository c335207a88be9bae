/*
 * Builds the Epoxy models for a single content list, choosing box, rectangle or medium cells from
 * the list type. Setting listType derives cellType but does not rebuild, while assigning
 * contentItems requests a build, so listType needs to be set first to take effect in that build.
 * While contentItems is empty, ten skeleton cells of the chosen kind are shown. Otherwise each
 * activity or collection item becomes a cell whose clicks go to the optional listener with the
 * list key. The MY_ACTIVITIES list also gets a header with an add action at the top.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.ui.main.MainTabs
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType
import app.collection.model.BoxCollectionModel
import app.collection.model.MediumCollectionModel
import y7.RectangleCollectionModel

class TrainingHubController(
    val listener: ListingListener?,
) : EpoxyController() {
    var listType: MainTabs.ContentListType? = null
        set(value) {
            // Null is ignored, so assigning null keeps the previous list type and cell type.
            if (value != null) {
                cellType = MainTabs.cellTypeOf(value)
                field = value
            }
        }
    /**
     * Every assignment requests a build, even when the same list is assigned again.
     */
    var contentItems: List<BPContentListItem> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }


    /**
     * Stays BOX until a non-null listType is assigned.
     */
    private var cellType : MainTabs.CellType = MainTabs.CellType.BOX

    override fun buildModels() {
        // The header is added before any cells, in both the skeleton and the loaded state.
        if (listType == MainTabs.ContentListType.MY_ACTIVITIES) {
            ManageActivitiesHeaderModel()
                .id(123L)
                .onAddClick { _ ->
                    listener?.onAddClick()
                }.also(this::add)
        }
        if (contentItems.isEmpty()) {
            // Skeleton cells while the content is not loaded yet
            for (i in 0..9) {
                when (cellType) {
                    MainTabs.CellType.BOX -> {
                        BoxActivityModel()
                            .id(i)
                            .skeleton(true)
                            .first(i == 0 && listType != MainTabs.ContentListType.MY_ACTIVITIES)
                            .last(i == 9)
                            .also(this::add)
                    }

                    MainTabs.CellType.RECTANGLE -> {
                        RectangleActivityModel()
                            .id(i)
                            .skeleton(true)
                            .first(i == 0)
                            .last(i == 9)
                            .also(this::add)
                    }

                    MainTabs.CellType.MEDIUM -> {
                        MediumActivityModel()
                            .id(i)
                            .skeleton(true)
                            .first(i == 0)
                            .last(i == 9)
                            .also(this::add)
                    }
                }
            }
        } else {
            // The index counts every item, including ones of other types that are only logged and
            // skipped. So the first and last flags follow positions in contentItems, not positions
            // among the added cells.
            contentItems.forEachIndexed { index, item ->
                when (item.type) {

                    BPContentListItemType.activity -> buildActivityCell(index, item)

                    BPContentListItemType.collection -> buildCollectionCell(index, item)

                    else -> AppLogger.log("got an undefined content item of type ${item.type}, item: $item")
                }
            }
        }
    }

    /**
     * Each branch looks up the full activity by guid with a synchronous BPNetwork call made inside
     * buildModels. Clicks are passed on with the list key, or an empty string when listType is
     * null.
     */
    private fun buildActivityCell(index: Int, item: BPContentListItem) {
        val isFirst = index == 0
        val isLast = index == contentItems.size - 1
        when (cellType) {
            MainTabs.CellType.BOX -> {
                BoxActivityModel()
                    .title(ContentItemMapper.map(item))
                    .guid(item.guid)
                    .activity(
                        BPNetwork.instance.getContentByIdSync(item.guid)
                    )
                    .first(false)
                    .last(isLast)
                    .onClick { activity, view ->
                        listener?.onActivityClick(activity, listType?.key ?: "", view)
                    }
                    .also(this::add)
            }

            MainTabs.CellType.RECTANGLE -> {
                RectangleActivityModel()
                    .title(ContentItemMapper.map(item))
                    .guid(item.guid)
                    .activity(
                        BPNetwork.instance.getContentByIdSync(item.guid)
                    )
                    .first(isFirst)
                    .last(isLast)
                    .onClick { activity, view ->
                        listener?.onActivityClick(activity, listType?.key ?: "", view)
                    }
                    .also(this::add)
            }

            MainTabs.CellType.MEDIUM -> {
                MediumActivityModel()
                    .title(ContentItemMapper.map(item))
                    .guid(item.guid)
                    .activity(
                        BPNetwork.instance.getContentByIdSync(item.guid)
                    )
                    .first(isFirst)
                    .last(isLast)
                    .onClick { activity, view ->
                        listener?.onActivityClick(activity, listType?.key ?: "", view)
                    }
                    .also(this::add)
            }
        }
    }

    /**
     * Collections are read from BPNetwork's memory cache by guid instead of through a synchronous
     * lookup. Clicks are passed on with the list key, or an empty string when listType is null.
     */
    private fun buildCollectionCell(index: Int, item: BPContentListItem) {
        val isFirst = index == 0
        val isLast = index == contentItems.size - 1
        when (cellType) {
            MainTabs.CellType.BOX -> {
                BoxCollectionModel()
                    .title(ContentItemMapper.map(item))
                    .guid(item.guid)
                    .first(isFirst)
                    .last(isLast)
                    .let {
                        // collection is set inside let so the chain continues on the value that
                        // call returns.
                        it.collection(
                            BPNetwork.instance.getMemoryCacheCollection(item.guid)
                        )
                    }
                    .onClick { collection ->
                        listener?.onCollectionClick(collection, listType?.key ?: "")
                    }
                    .also(this::add)
            }

            MainTabs.CellType.RECTANGLE -> {
                RectangleCollectionModel()
                    .title(ContentItemMapper.map(item))
                    .guid(item.guid)
                    .first(isFirst)
                    .last(isLast)
                    .let {
                        it.collection(
                            BPNetwork.instance.getMemoryCacheCollection(item.guid)
                        )
                    }
                    .onClick { collection ->
                        listener?.onCollectionClick(collection, listType?.key ?: "")
                    }
                    .also(this::add)
            }

            MainTabs.CellType.MEDIUM -> {
                MediumCollectionModel()
                    .title(ContentItemMapper.map(item))
                    .guid(item.guid)
                    .first(isFirst)
                    .last(isLast)
                    .let {
                        it.collection(
                            BPNetwork.instance.getMemoryCacheCollection(item.guid)
                        )
                    }
                    .onClick { collection ->
                        listener?.onCollectionClick(collection, listType?.key ?: "")
                    }
                    .also(this::add)
            }
        }
    }
}
