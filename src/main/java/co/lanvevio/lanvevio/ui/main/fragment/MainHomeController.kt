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
import content.HomeContent.ContentSection
import membership.MembershipManager
import network.NetworkErrorModel_
import video.VideoPlayerManager

/**
 * Builds the home screen list from content lists, falling back to an offline error model or a
 * skeleton while nothing has loaded.
 */
class MainHomeController(
    val listener: SeeAllListener,
    private val membershipManager: MembershipManager,
    private val videoPlayerManager: VideoPlayerManager
) : EpoxyController() {

    var data: Array<BPContentList> = arrayOf()

    var dataSourceType: BPApiResponseSource? = null

    var showTHVideoStrip = false

    var deeplinkIndex: Int? = null

    /**
     * Bumped by forceModelsRecreation and passed into every group, so a rebuild changes each model
     * and forces it to re-bind even when the content is unchanged.
     */
    private var rebuildModels: Int = 0

    /**
     * Only MY_ACTIVITIES gets an empty state; an empty list of any other section adds no model at
     * all.
     */
    private fun addEmptyStateByType(section: ContentSection, list: BPContentList) {
        when (section) {
            ContentSection.MY_ACTIVITIES -> {
                // Members allowed to save activities are offered import as well as create; others
                // only get create.
                if (membershipManager.isAllowed(BPMembershipFeatureType.saveActivity)) {
                    emptyMyActivities {
                        id(section.key)
                        title(list.displayName)
                        key(list.key)
                        onCreateClick { _ -> listener.onCreateActivityClick() }
                        onImportClick { _ -> listener.onImportActivityClick() }
                    }
                } else {
                    emptyActivities {
                        id(section.key)
                        title(list.displayName)
                        key(list.key)
                        onCreateClick { _ -> listener.onCreateActivityClick() }
                    }
                }
            }
            else -> {}
        }
    }

    private fun buildSkeleton() {
        // One placeholder group per known section, keyed by the section's hash, so skeleton ids
        // stay stable across builds.
        val types = ContentSection.all()
        types.forEachIndexed { i, section ->
            HomeContentGroup_().apply {
                id(section.hashCode().toLong())
                sectionKey(section)
                showSkeleton(true)
                // Only the last group gets top padding.
                withTopPadding(i == types.size - 1)

                rebuildCount(rebuildModels)
                addTo(this@MainHomeController)
            }
        }
    }

    /**
     * Installs a fresh interceptor and rebuilds at once so the current models pass through it.
     */
    fun addModelsInterceptor() {
        val interceptor = ModelInterceptor()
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
                    HomeContentGroup_().apply {
                        // The id joins the list index with every item key, e.g. "0," plus the item
                        // keys, so any change in item order or membership yields a new group model
                        // instead of a diff.
                        var modelId = "$i,"
                        list.items.forEach { item ->
                            modelId += ContentItemKey.key(item)
                        }
                        id(modelId)
                        title(list.displayName)
                        key(list.key)
                        sectionKey(section)
                        contentItems(list.items)
                        seeAll(seeAllData)
                        rebuildCount(rebuildModels)
                        seeAllListener(listener)
                        withTopPadding(i == data.size - 1)
                        cursor(seeAllData?.nextCursor)
                        // Only the DISCOVER section receives the video player; other groups get
                        // null.
                        videoPlayerManager(if (section == ContentSection.DISCOVER) { this@MainHomeController.videoPlayerManager } else null)
                        showTHVideoStrip(this@MainHomeController.showTHVideoStrip)
                        addTo(this@MainHomeController)
                    }
                }
            }
            // Item counts for saved activities and favourites are reported on every build that has
            // data.
            val activityList = data.firstOrNull { list -> list.key == ContentSection.MY_ACTIVITIES.key }
            activityList?.let {
                AppAnalytics.sendCountTagWhenLoaded("saved_activity_count", it.items.size)
            }

            val favouriteList = data.firstOrNull { list -> list.key == ContentSection.FAVORITES.key }
            favouriteList?.let {
                AppAnalytics.sendCountTagWhenLoaded("favorite_activity_count", it.items.size)
            }
        } else if (dataSourceType == null) {
            if (!BPNetwork.instance.hasInternetConnection()) {
                NetworkErrorModel_().apply {
                    // Fixed id since at most one error model is ever added.
                    id(927)
                    addTo(this@MainHomeController)
                }
            } else {
                buildSkeleton()
            }
        }
    }

    var interceptor: ModelInterceptor? = null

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
            (boundModel as? HomeContentGroup_)
                ?.findViewInHolder(R.id.skip)
                ?.callOnClick()
            // Cleared after the first match so later re-binds of the same position don't click
            // again.
            deeplinkIndex = null
        }
    }
}
