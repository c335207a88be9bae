/*
 * Builds the Epoxy model list for the training hub's main screen from an array of content lists.
 * With no data it shows either an offline notice or loading skeleton rows. Otherwise it adds one
 * content row, or an empty-state card, per list. Callers assign data and dataSourceType before
 * requesting a build, and forceModelsRecreation bumps a counter handed to every row so that all
 * rows rebind. A pending deeplinkIndex is consumed in onModelBound by clicking that row's see-all
 * view once, and each build with data reports saved and favorite list sizes to Analytics.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.main.MainTabs
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import l8.OfflineModel
import q6.Analytics
import membership.MembershipManager

class MainTrainingHubController(
    val listener: ListingListener,
    private val membershipManager: MembershipManager
) : EpoxyController() {

    /**
     * Adapter position whose row should open its see-all screen when bound; it is cleared after
     * firing so it acts only once.
     */
    var deeplinkIndex: Int? = null
    var data = arrayOf<BPContentList>()
    var interceptor: ModelInterceptor? = null

    var dataSourceType: BPResponseSource? = null

    /**
     * Passed into every ContentRowModel, so changing it changes each model's attributes and
     * Epoxy's diff treats every row as changed and rebinds it.
     */
    private var rebuildModels = 0

    override fun buildModels() {
        if (data.isEmpty()) {
            // An error while internet is still available adds no models, which leaves the list
            // empty; only a missing connection shows the offline model.
            if (dataSourceType == BPResponseSource.error) {
                if (!BPNetwork.instance.hasInternetConnection()) {
                    OfflineModel()
                        .id(927L)
                        .also(this::add)
                }
            } else {
                // No data and no error source is treated as still loading.
                buildSkeleton()
            }
        } else {
            for ((index, list) in data.withIndex()) {
                val listType = MainTabs.ContentListType.fromKey(list.key)

                if (list.items.isEmpty()) {
                    addEmptyStateByType(listType, list)
                } else {
                    // The key joins the list position and the mapped string of every item. For
                    // example, position 1 with items mapping to "A" and "B" gives "1,AB", so any
                    // change in a list's items yields a new key.
                    ContentRowModel()
                        .key(index.toString() + ",${list.items.fold("", { acc: String?, item: BPContentListItem ->
                            acc + ContentItemMapper.map(item)
                        })}")
                        .title(list.displayName)
                        .listKey(list.key)
                        .type(listType)
                        .items(list.items)
                        .seeAll(list.seeAll)
                        .rebuild(rebuildModels)
                        .listener(listener)
                        .last(index == data.size - 1)
                        .also(this::add)
                }
            }
        }
        // Each count comes from the first list with the matching key; if no such list exists, that
        // count is not set for this build.
        if (data.isNotEmpty()) {
            val myActivities = data.firstOrNull {
                it.key == MainTabs.ContentListType.MY_ACTIVITIES.key
            }
            myActivities?.let {
                Analytics.setCount("saved_activity_count", it.items.size)
            }

            val favorites = data.firstOrNull {
                it.key == MainTabs.ContentListType.FAVORITES.key
            }
            favorites?.let {
                Analytics.setCount("favorite_activity_count", it.items.size)
            }
        }
    }

    /**
     * Only MY_ACTIVITIES gets an empty-state model, and empty lists of any other type add nothing.
     * Members with the saveActivity feature get the variant that also offers a manage action.
     */
    private fun addEmptyStateByType(listType: MainTabs.ContentListType, list : BPContentList){
        when (listType){
            MainTabs.ContentListType.MY_ACTIVITIES -> {
                if (membershipManager.hasFeature(BPMembershipFeatureType.saveActivity)) {
                    SavedActivitiesEmptyModel()
                        .tabKey(listType.key)
                        .title(list.displayName)
                        .listKey(list.key)
                        .onAddClick{
                            listener.onAddClick()
                        }
                        .onManageClick{
                            listener.onManageClick()
                        }
                        .also(this::add)
                } else {
                    EmptyActivitiesModel()
                        .tabKey(listType.key)
                        .title(list.displayName)
                        .listKey(list.key)
                        .onAddClick{
                            listener.onAddClick()
                        }
                        .also(this::add)
                }
            }
            else -> {}
        }

    }

    /**
     * Adds one placeholder row per content list type, using the type's hash as id, and marks the
     * final one last.
     */
    private fun buildSkeleton() {
        val listTypes = MainTabs.ContentListType.all()
        listTypes.forEachIndexed { index, listType ->
            ContentRowModel()
                .id(listType.hashCode())
                .type(listType)
                .last(index == listTypes.size - 1)
                .rebuild(rebuildModels)
                .skeleton(true)
                .also(this::add)
        }
    }

    /**
     * Each call creates a new interceptor, stores it in interceptor and registers it, then
     * rebuilds so that it applies to the current models.
     */
    fun addModelsInterceptor() {
        ModelInterceptor()
            .also { interceptor = it }
            .also { this.addInterceptor(it) }
        requestModelBuild()
    }

    override fun onModelBound(
        holder: EpoxyViewHolder,
        boundModel: EpoxyModel<*>,
        position: Int,
        previouslyBoundModel: EpoxyModel<*>?
    ) {
        super.onModelBound(holder, boundModel, position, previouslyBoundModel)
        // When the bound model is not a ContentRowModel, nothing is clicked, but the index is
        // still cleared.
        deeplinkIndex?.let { index ->
            if (index == position) {
                val rowModel = (boundModel as? ContentRowModel)
                val seeAllView = rowModel?.findSeeAllView(R.id.tvSeeAll)
                seeAllView?.callOnClick()
                deeplinkIndex = null
            }
        }
    }


    /**
     * Forces every row to rebind even when data is unchanged, through the counter passed to each
     * row.
     */
    fun forceModelsRecreation() {
        rebuildModels++
        requestModelBuild()
    }

}
