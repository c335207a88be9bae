/*
 * Builds the home-tab RecyclerView content with Epoxy, turning a list of content items into
 * activity or collection cells. The cell style is BOX, RECTANGLE, MEDIUM or VIDEO_PLAYER, chosen
 * by MainTabs.cellTypeOf from the list type and the video-strip flag. Content and collections are
 * fetched from the BPNetwork singleton while models are built. Setting contentItems starts a
 * rebuild, so listType should be set first for that rebuild to use the right cell type. An empty
 * list produces skeleton placeholders, and clicks are forwarded to the nullable SeeAllListener.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import co.lanvevio.lanvevio.ui.main.MainTabs
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType
import android.view.View
import app.collection.model.BoxCollectionModel
import app.collection.model.MediumCollectionModel
import app.collection.model.RectCollectionModel
import com.lanvevio.blazepodnetwork.model.BPCollection
import player.video.PlayerManager
import logging.Logger2
import app.activity.toTrainingHubActivityItem

/**
 * When listener or videoPlayerManager is null, every callback or player call made through them
 * does nothing. shouldShowTHVideoStrip feeds both the cell-type choice and the DISCOVER video URL
 * setup.
 */
class HomeController(private val listener: SeeAllListener?, private val videoPlayerManager: PlayerManager?, private val shouldShowTHVideoStrip: Boolean) : EpoxyController() {

    /**
     * Passed only to openExternalLink from video cells; when it is null, an empty string is sent
     * instead.
     */
    var cursor: String? = null
    var listType: MainTabs.ContentListType? = null
        set(value) {
            // Assigning null is ignored, so both the previous list type and the previous cell type
            // stay in place. A change here does not request a rebuild by itself.
            if (value != null) {
                cellType = MainTabs.cellTypeOf(value, shouldShowTHVideoStrip)
                field = value
            }
        }


    var contentItems: List<BPContentListItem> = emptyList()
        set(value) {
            // Every assignment rebuilds all models, even when the new list equals the old one.
            field = value
            requestModelBuild()
        }

    /**
     * Until a non-null listType is assigned, all cells are built as BOX.
     */
    private var cellType: MainTabs.CellType = MainTabs.CellType.BOX


    override fun buildModels() {
        // This cell is added before any content or skeletons, so it always appears at the top of
        // MY_ACTIVITIES.
        if (listType == MainTabs.ContentListType.MY_ACTIVITIES) {
            CreateActivityModel()
                .setLongId(123)
                .setClickListener {
                listener?.onCreateActivityClick()
            }
                .addTo(this)
        }
        // Runs before the cells are built, so getUrlAt in buildActivityCell reads URLs set during
        // this same build.
        if (listType == MainTabs.ContentListType.DISCOVER && shouldShowTHVideoStrip){
            setupVideoPlayerManager(videoPlayerManager, contentItems)
        }
        // No content yet: show ten placeholder cells
        if (contentItems.isEmpty()) {
            // Indices 0 to 9 serve as the skeleton ids, and only i == 9 is marked last. A
            // VIDEO_PLAYER cell type falls through to else, so it gets no placeholders at all.
            for (i in 0..9) {
                when (cellType) {
                    // The first BOX skeleton is not flagged first on MY_ACTIVITIES, because the
                    // create cell already sits ahead of it.
                    MainTabs.CellType.BOX -> BoxHomeModel()
                        .setNumberId(i)
                        .setSkeleton(true)
                        .setFirst(i == 0 && listType != MainTabs.ContentListType.MY_ACTIVITIES)
                        .setLast(i == 9)
                        .addTo(this)

                    MainTabs.CellType.RECTANGLE -> RectHomeModel()
                        .setValues(i)
                        .setIsSkeleton(true)
                        .setIsFirst(i == 0)
                        .setIsLast(i == 9)
                        .addTo(this)

                    MainTabs.CellType.MEDIUM -> MediumHomeModel()
                        .setNumberId(i)
                        .setSkeleton(true)
                        .setFirst(i == 0)
                        .setLast(i == 9)
                        .addTo(this)

                    else -> {}
                }

            }
        } else {
            // Items of any other type are logged and skipped, but they still count toward index.
            // So if the final item is unknown, no built cell is marked last.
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


    /**
     * For example, with 5 items, index 4 gets last = true and index 0 gets first = true.
     */
    private fun buildActivityCell(index: Int, item: BPContentListItem) {
        val first = index == 0
        val last = index == contentItems.size - 1
        when (cellType) {
            MainTabs.CellType.BOX -> BoxHomeModel()
                .setTextId(item.guid)
                .setActivityGuid(item.guid)
                .setBpActivity(BPNetwork.getInstance().getContentByIdSync(item.guid))
                .setFirst(false)
                .setLast(last)
                .setListener { activity, view ->
                    listener?.openActivity(activity as BPActivity, listType?.analyticsName() ?: "", view as View)
                }
                .addTo(this)

            MainTabs.CellType.RECTANGLE -> RectHomeModel()
                .setLabel(item.guid)
                .setActivityGuid(item.guid)
                .setBpActivity(BPNetwork.getInstance().getContentByIdSync(item.guid))
                .setIsFirst(first)
                .setIsLast(last)
                .setCallback { activity, view ->
                    listener?.openActivity(activity as BPActivity, listType?.analyticsName() ?: "", view as View)
                }
                .addTo(this)

            MainTabs.CellType.MEDIUM -> MediumHomeModel()
                .setTextId(item.guid)
                .setActivityGuid(item.guid)
                .setBpActivity(BPNetwork.getInstance().getContentByIdSync(item.guid))
                .setFirst(first)
                .setLast(last)
                .setListener { activity, view ->
                    listener?.openActivity(activity as BPActivity, listType?.analyticsName() ?: "", view as View)
                }
                .addTo(this)

            // The position sent to playerSourceProvider is this item's index in contentItems. The
            // URL is read by that same index, or is empty when no manager exists.
            MainTabs.CellType.VIDEO_PLAYER -> TrainingHubVideoHomeModel()
                .id(item.guid)
                .activityId(item.guid)
                .position(index)
                .playerSourceProvider { position ->
                    videoPlayerManager?.getVideoPlayerFlow(position as Int)
                }
                .onClick { id ->
                    listener?.openExternalLink(id as String, cursor.orEmpty(), listType?.analyticsName() ?: "")
                }
                .onVideoStarted { url ->
                    listener?.openCategory(url as String)
                }
                .url(videoPlayerManager?.getUrlAt(index) ?: "")
                .addTo(this)

            else -> {}
        }
    }

    /**
     * Shares the first/last rule with buildActivityCell, but takes its collection from the
     * network's in-memory cache. A VIDEO_PLAYER cell type produces no collection cell.
     */
    private fun buildCollectionCell(index: Int, item: BPContentListItem) {
        val first = index == 0
        val last = index == contentItems.size - 1
        when (cellType) {
            MainTabs.CellType.BOX -> BoxCollectionModel()
                .setId(item.guid)
                .setCollectionGuid(item.guid)
                .setFirst(first)
                .setLast(last)
                .setBpCollection(BPNetwork.getInstance().getMemoryCacheCollection(item.guid))
                .setCollectionImage { collection ->
                    listener?.openCollection(collection as BPCollection, listType?.analyticsName() ?: "")
                }
                .addTo(this)

            MainTabs.CellType.RECTANGLE -> RectCollectionModel()
                .setId(item.guid)
                .setCollectionGuid(item.guid)
                .setFirst(first)
                .setLast(last)
                .setBpCollection(BPNetwork.getInstance().getMemoryCacheCollection(item.guid))
                .setCollectionImage { collection ->
                    listener?.openCollection(collection as BPCollection, listType?.analyticsName() ?: "")
                }
                .addTo(this)

            MainTabs.CellType.MEDIUM -> MediumCollectionModel()
                .setId(item.guid)
                .setCollectionGuid(item.guid)
                .setFirst(first)
                .setLast(last)
                .setBpCollection(BPNetwork.getInstance().getMemoryCacheCollection(item.guid))
                .setCollectionImage { collection ->
                    listener?.openCollection(collection as BPCollection, listType?.analyticsName() ?: "")
                }
                .addTo(this)

            else -> {}
        }
    }

    private fun setupVideoPlayerManager(manager: PlayerManager?, list: List<BPContentListItem>) {
        // Resolves each guid synchronously and drops results that are not BPActivity. For example,
        // three items of which one is a collection give two video URLs.
        val activityItems = list
            .map {
                BPNetwork.getInstance().getContentByIdSync(it.guid)
            }
            .filterIsInstance<BPActivity>()
            .map {
                it.toTrainingHubActivityItem()
            }
        // The manager gets the URL list in activity order; when the manager is null, nothing is
        // stored.
        manager?.setUrls(activityItems.map {
            it.videoUrl
        })
    }
}
