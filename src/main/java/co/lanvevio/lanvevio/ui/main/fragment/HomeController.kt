package co.lanvevio.lanvevio.ui.main.fragment

import home.HomeListTypes
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType
import video.VideoPlayerManager
import logging.Logger2
import traininghub.toTrainingHubActivityItem
import cells.BoxCollectionModel_
import cells.MediumCollectionModel_
import cells.RectangleCollectionModel_

class HomeController(private val listener: SeeAllListener?, private val videoPlayerManager: VideoPlayerManager?, private val shouldShowTHVideoStrip: Boolean) : EpoxyController() {

    var cursor: String? = null
    var listType: HomeListTypes.ListType? = null
        set(value) {
            if (value != null) {
                cellType = HomeListTypes.forList(value, shouldShowTHVideoStrip)
                field = value
            }
        }


    var contentItems: List<BPContentListItem> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    private var cellType: HomeListTypes.CellType = HomeListTypes.CellType.BOX


    override fun buildModels() {
        if (listType == HomeListTypes.ListType.MY_ACTIVITIES) {
            MyActivitiesHeaderModel_()
                .id(123)
                .onSeeAllClick {
                listener?.onSeeAllClick()
            }
                .addTo(this)
        }
        if (listType == HomeListTypes.ListType.DISCOVER && shouldShowTHVideoStrip){
            setupVideoPlayerManager(videoPlayerManager, contentItems)
        }
        // No content yet: show ten placeholder cells
        if (contentItems.isEmpty()) {
            for (i in 0..9) {
                when (cellType) {
                    HomeListTypes.CellType.BOX -> CycleListener_()
                        .position(i)
                        .placeholder(true)
                        .first(i == 0 && listType != HomeListTypes.ListType.MY_ACTIVITIES)
                        .last(i == 9)
                        .addTo(this)

                    HomeListTypes.CellType.RECTANGLE -> RectangleActivityModel_()
                        .position(i)
                        .placeholder(true)
                        .first(i == 0)
                        .last(i == 9)
                        .addTo(this)

                    HomeListTypes.CellType.MEDIUM -> MediumActivityModel_()
                        .position(i)
                        .placeholder(true)
                        .first(i == 0)
                        .last(i == 9)
                        .addTo(this)

                    else -> {}
                }

            }
        } else {
            for ((index, item) in contentItems.withIndex()) {
                when (item.type) {
                    BPContentListItemType.activity -> buildActivityCell(index, item)
                    BPContentListItemType.collection -> buildCollectionCell(index, item)
                    else ->
                        Logger2.log("got an undefined content item of type " + item.type + ", item: " + item)
                }
            }
        }
    }


    private fun buildActivityCell(index: Int, item: BPContentListItem) {
        val first = index == 0
        val last = index == contentItems.size - 1
        when (cellType) {
            HomeListTypes.CellType.BOX -> CycleListener_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .activity(BPNetwork.getInstance().getContentByIdSync(item.guid))
                .first(false)
                .last(last)
                .onItemClick { activity, view ->
                    listener?.onActivityClick(activity, listType?.analyticsName() ?: "", view)
                }
                .addTo(this)

            HomeListTypes.CellType.RECTANGLE -> RectangleActivityModel_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .activity(BPNetwork.getInstance().getContentByIdSync(item.guid))
                .first(first)
                .last(last)
                .onItemClick { activity, view ->
                    listener?.onActivityClick(activity, listType?.analyticsName() ?: "", view)
                }
                .addTo(this)

            HomeListTypes.CellType.MEDIUM -> MediumActivityModel_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .activity(BPNetwork.getInstance().getContentByIdSync(item.guid))
                .first(first)
                .last(last)
                .onItemClick { activity, view ->
                    listener?.onActivityClick(activity, listType?.analyticsName() ?: "", view)
                }
                .addTo(this)

            HomeListTypes.CellType.VIDEO_PLAYER -> VideoStripModel_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .position(index)
                .playerProvider { position ->
                    videoPlayerManager?.playerFor(position)
                }
                .onShowMoreClick { id ->
                    listener?.onShowMore(id, cursor, listType?.analyticsName() ?: "")
                }
                .onVideoSelected { url ->
                    listener?.onVideoSelected(url)
                }
                .player(videoPlayerManager?.playerAt(index))
                .addTo(this)

            else -> {}
        }
    }

    private fun buildCollectionCell(index: Int, item: BPContentListItem) {
        val first = index == 0
        val last = index == contentItems.size - 1
        when (cellType) {
            HomeListTypes.CellType.BOX -> BoxCollectionModel_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .first(first)
                .last(last)
                .collection(BPNetwork.getInstance().getMemoryCacheCollection(item.guid))
                .onItemClick { collection ->
                    listener?.onCollectionClick(collection, listType?.analyticsName() ?: "")
                }
                .addTo(this)

            HomeListTypes.CellType.RECTANGLE -> RectangleCollectionModel_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .first(first)
                .last(last)
                .collection(BPNetwork.getInstance().getMemoryCacheCollection(item.guid))
                .onItemClick { collection ->
                    listener?.onCollectionClick(collection, listType?.analyticsName() ?: "")
                }
                .addTo(this)

            HomeListTypes.CellType.MEDIUM -> MediumCollectionModel_()
                .data(ContentItemMapper.map(item))
                .guid(item.guid)
                .first(first)
                .last(last)
                .collection(BPNetwork.getInstance().getMemoryCacheCollection(item.guid))
                .onItemClick { collection ->
                    listener?.onCollectionClick(collection, listType?.analyticsName() ?: "")
                }
                .addTo(this)

            else -> {}
        }
    }

    private fun setupVideoPlayerManager(manager: VideoPlayerManager?, list: List<BPContentListItem>) {
        val activityItems = list
            .map {
                BPNetwork.getInstance().getContentByIdSync(it.guid)
            }
            .filterIsInstance<BPActivity>()
            .map {
                toTrainingHubActivityItem(it)
            }
        manager?.setVideoUrls(activityItems.map {
            it.videoUrl
        })
    }
}
