/*
 * Epoxy controller for the home screen: one row model per content list in data, with an
 * empty-state model when My Activities has no items. With empty data and a null dataSourceType it
 * shows a network error when offline, otherwise skeleton rows for every section. Callers set data
 * and then request a build; forceModelsRecreation bumps a counter passed to every row. After a
 * bind, a pending deeplinkIndex clicks the skip view of the row at that position.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponseSource
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import co.lanvevio.lanvevio.ui.main.MainTabs.ContentListType as ContentSection
import membership.MembershipManager
import app.epoxy.text.NetworkErrorModel
import player.video.PlayerManager

class MainHomeController(
    val listener: SeeAllListener,
    private val membershipManager: MembershipManager,
    private val videoPlayerManager: PlayerManager
) : EpoxyController() {

    var data: Array<BPContentList> = arrayOf()

    /**
     * When this is non-null and data is empty, buildModels adds no models at all.
     */
    var dataSourceType: BPApiResponseSource? = null

    var showTHVideoStrip = false

    /**
     * Adapter position of the row to open after it binds.
     */
    var deeplinkIndex: Int? = null

    /**
     * Passed to every row and skeleton model through setRebuild; only forceModelsRecreation
     * changes it.
     */
    private var rebuildModels: Int = 0

    /**
     * Only MY_ACTIVITIES gets an empty state; empty lists of any other section add no model.
     * Membership for saving activities picks the variant with create and import actions.
     */
    private fun addEmptyStateByType(section: ContentSection, list: BPContentList) {
        when (section) {
            ContentSection.MY_ACTIVITIES -> {
                if (membershipManager.isAllowed(BPMembershipFeatureType.saveActivity)) {
                    SaveGoProEmptyStateHomeModel()
                        .id(section.key)
                        .listName(list.displayName)
                        .listKey(list.key)
                        .createListener { _ -> listener.onCreateActivityClick() }
                        .goProListener { _ -> listener.onImportActivityClick() }
                        .addTo(this)
                } else {
                    SaveEmptyStateHomeModel()
                        .setTitle(section.key)
                        .setListName(list.displayName)
                        .setListKey(list.key)
                        .setListener { _ -> listener.onCreateActivityClick() }
                        .addTo(this)
                }
            }
            else -> {}
        }
    }

    /**
     * One skeleton row per section, with an ID from the section's hash code; only the last is
     * flagged as the last item.
     */
    private fun buildSkeleton() {
        val types = ContentSection.all()
        types.forEachIndexed { i, section ->
            MainHomeModel().apply {
                id(section.hashCode().toLong())
                setListType(section)
                setSkeletonMode(true)
                setLastItem(i == types.size - 1)

                setRebuild(rebuildModels)
                addTo(this@MainHomeController)
            }
        }
    }

    /**
     * Calling this again adds another tracker, while the field keeps only the newest one; the
     * build request lets the tracker see the current models.
     */
    fun addModelsInterceptor() {
        val interceptor = ModelPositionTracker()
        this.interceptor = interceptor
        addInterceptor(interceptor)

        requestModelBuild()
    }

    override fun buildModels() {
        if (data.isNotEmpty()) {
            data.forEachIndexed { i, list ->
                var seeAllData = list.seeAll

                val section = ContentSection.fromKey(list.key)

                if (list.items.isEmpty()) {
                    addEmptyStateByType(section, list)
                } else {
                    MainHomeModel().apply {
                        // The ID joins the list index and every item guid, so index 2 with guids a
                        // and b gives "2,ab", and any change to the items makes a new model ID.
                        var modelId = "$i,"
                        list.items.forEach { item ->
                            modelId += item.guid
                        }
                        setTextId(modelId)
                        setListName(list.displayName)
                        setListKey(list.key)
                        setListType(section)
                        setActivities(list.items)
                        setSeeAll(seeAllData)
                        setRebuild(rebuildModels)
                        setListener(listener)
                        setLastItem(i == data.size - 1)
                        setCursor(seeAllData?.nextCursor)
                        // Only the DISCOVER row gets the video player manager; every other row
                        // gets null.
                        setVideoPlayerManager(if (section == ContentSection.DISCOVER) { this@MainHomeController.videoPlayerManager } else null)
                        setShowVideoStrip(this@MainHomeController.showTHVideoStrip)
                        addTo(this@MainHomeController)
                    }
                }
            }
            // These tags are sent on every build with non-empty data, not only when counts change.
            val activityList = data.firstOrNull { list -> list.key == ContentSection.MY_ACTIVITIES.key }
            activityList?.let {
                AppAnalytics.sendTag("saved_activity_count", it.items.size.toString())
            }

            val favouriteList = data.firstOrNull { list -> list.key == ContentSection.FAVORITES.key }
            favouriteList?.let {
                AppAnalytics.sendTag("favorite_activity_count", it.items.size.toString())
            }
        } else if (dataSourceType == null) {
            if (!BPNetwork.instance.hasInternetConnection()) {
                NetworkErrorModel().apply {
                    // Fixed ID, so repeated offline builds keep a single error model.
                    id(927)
                    addTo(this@MainHomeController)
                }
            } else {
                buildSkeleton()
            }
        }
    }

    var interceptor: ModelPositionTracker? = null

    fun forceModelsRecreation() {
        rebuildModels++
        requestModelBuild()
    }

    override fun onModelBound(
        holder: EpoxyViewHolder,
        boundModel: EpoxyModel<*>,
        position: Int,
        previousModel: EpoxyModel<*>?
    ) {
        super.onModelBound(holder, boundModel, position, previousModel)
        // Opens the group a deeplink points to once its model is bound, then forgets the index
        if (deeplinkIndex != null && deeplinkIndex == position) {
            (boundModel as? MainHomeModel)
                ?.findViewInHolder(R.id.skip)
                ?.callOnClick()
            deeplinkIndex = null
        }
    }
}
