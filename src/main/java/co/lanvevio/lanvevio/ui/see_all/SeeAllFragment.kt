/*
 * Shows a paged, searchable and filterable list, either as a flat list of activities or as grouped
 * content lists, depending on the see-all type passed in the arguments. newInstance packs the
 * arguments, and onCreate reads them to initialize the view model before onViewCreated picks a
 * controller from the view model's list type. Each load goes through viewModel.load(); results
 * come back through pagingLiveData or itemsLiveData, which feed the active controller and refresh
 * the empty, offline and error UI. Paging state is split between viewModel.nextOffset and the
 * local pageOffset, and search input is debounced on the main looper. Screens opened with request
 * codes 1957 and 9513 report back through onActivityResult, which decides whether to reload,
 * refresh or leave the list.
 */
package co.lanvevio.lanvevio.ui.see_all

import base.BaseFragment
import app.analytics.AppAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ErrorHost
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusType
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SearchRefreshBinding
import membership.HapticManager
import highlights.HighlightViewMapper
import highlights.HighlightsData
import javax.inject.Inject
import co.lanvevio.lanvevio.ui.main.MainTabs.ContentListType as ListKey
import logging.Logger
import app.activity.DataSource
import app.activity.HighlightsItem
import app.dialog.SnackBarData
import app.navigation.gone
import app.navigation.invisible
import app.navigation.openActivityDetails
import app.navigation.openCollectionScreen
import app.navigation.openFiltersFromFragment
import app.navigation.openHighlights
import app.navigation.showConfirmDialog
import app.navigation.visible
import com.lanvevio.blazepodnetwork.model.BPContentListItem

@AndroidEntryPoint
class SeeAllFragment : Hilt_SeeAllFragment(), SeeAllLoadingListener {
    /**
     * Injected by Hilt and passed to every snackbar shown from this screen.
     */
    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Null between onDestroyView and the next onCreateView, so callbacks that arrive after the
     * view is gone reach it only through safe calls and do nothing.
     */
    private var binding: SearchRefreshBinding? = null
    private val viewModel: SeeAllViewModel by viewModels()
    /**
     * Main-looper handler used only to delay search loads while the user is still typing.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The search load most recently posted, kept so that the next keystroke and onDestroy can
     * cancel it.
     */
    private var pendingSearchRunnable: Runnable? = null

    //paging
    private var pageOffset = 0

    //scroll position
    private var pendingPosition = -1
    /**
     * Read from the arguments in onCreate and handed to whichever controller setupRecyclerView
     * attaches.
     */
    private var itemsCount = 0

    //interfaces
    private var listener: SeeAllContentView? = null

    /**
     * Shared by both controllers, so collection and activity taps are handled the same way in flat
     * and grouped mode.
     */
    private val itemClickListener = object : SeeAllItemClickListener {
        override fun onCollectionClicked(collection: BPCollection, position: Int) {
            AppAnalytics.logCollectionClicked(
                collection,
                "inside_screen",
                viewModel.listKey,
                viewModel.searchQuery
            )
            // Stored before navigating so that, when the opened screen returns, loadNextPage can
            // reload from the page that holds this item.
            setPendingPosition(position)
            this@SeeAllFragment.openCollectionScreen(
                collection,
                requestCode = 1957,
                analyticsSource = viewModel.listKey
            )
        }

        override fun onActivityClicked(
            item: BPActivity,
            position: Int,
            placement: String?,
            view: View
        ) {
            handleItemClick(item, position, placement, view)
        }
    }

    //activities and groups
    private val listController =
        SeeAllListController(listener = itemClickListener)
    private val groupController =
        SeeAllGroupController(itemClickListener, this)

    companion object {
        // The keys written here must match the ones onCreate reads; the two nullable enums travel
        // as serializables, and a missing value makes onCreate clear the content.
        fun newInstance(
            contentType: BPContentType?,
            seeAllType: BPSeeAllType?,
            listKey: String,
            itemsCount: Int,
            groupKey: Int
        ) = SeeAllFragment().apply {
            arguments = Bundle().apply {
                putSerializable("content_type_key", contentType)
                putSerializable("type_key", seeAllType)
                putInt("group_key", groupKey)
                putString("list_key_key", listKey)
                putInt("items_count_key", itemsCount)
            }
        }
    }

    //----------------------------------------------- OVERRIDDEN -----------------------------------------------
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement SeeAllContentView, which is why every use
        // goes through a safe call.
        listener = context as? SeeAllContentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val contentType =
                it.getSerializable("content_type_key") as? BPContentType
            val seeAllType =
                it.getSerializable("type_key") as? BPSeeAllType
            val groupKey =
                it.getInt("group_key", -1)
            val listKey =
                it.getString("list_key_key")
            itemsCount =
                it.getInt("items_count_key", 0)
            // The view model is initialized only when the type, a non-empty list key and the
            // content type are all present; otherwise the host is asked to clear its content, and
            // the view model is never initialized.
            if (seeAllType != null && listKey.isNullOrEmpty().not() && contentType != null) {
                // The group controller's groupKey receives the list key string, while the int
                // group key read above goes only to the view model.
                groupController.groupKey = listKey!!
                groupController.contentType = contentType
                viewModel.init(seeAllType, listKey, contentType, groupKey)
            } else listener?.clearContent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            SearchRefreshBinding.inflate(
                inflater,
                container,
                false
            )
        return binding?.root
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        //filters
        if (requestCode == 9513) {
            // Filters count as applied only for result code 1678 with data; any other result
            // passes an empty array with applied false, so onFiltersApplied keeps the old filter
            // ids but still reloads the first page.
            val filtersApplied =
                resultCode == 1678 && data != null
            onFiltersApplied(
                if (filtersApplied) (data?.extras?.get("filters_helper_key") as? FiltersHelper)?.selectedIds()?.toTypedArray()
                    ?: emptyArray()
                else emptyArray(),
                filtersApplied
            )
        }
        //activity details
        if (requestCode == 1957) {
            // Runs before the branches below, so codes 3492 and 3491 reload from the remembered
            // page before any per-code handling.
            handleResultCode(resultCode)
            //share
            if (resultCode == 3493) refreshAfterShare()
            //favorite and unfavorite
            if (resultCode == 3492 || resultCode == 3494) {
                // For codes 3492 and 3494 the host redisplays the current content type, and
                // collection lists are also reloaded from the first page.
                listener?.showContentType(viewModel.contentType)
                if (viewModel.contentType == BPContentType.collections) reloadFirstPage()
            }
            //block
            if (resultCode == 3495) {
                // Code 3495 does one or the other: collections reload here, while every other
                // content type is redisplayed by the host.
                if (viewModel.contentType == BPContentType.collections) reloadFirstPage()
                else listener?.showContentType(viewModel.contentType)
            }
        }
    }

    override fun onDestroy() {
        // Removes a debounced search still waiting, so it cannot call viewModel.load() after the
        // fragment is destroyed.
        pendingSearchRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Highlights are checked on every resume, not only on first display.
        highlightTextItems()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // Must run after onCreate has initialized the view model, because it chooses the
        // controller from viewModel.listType.
        setupRecyclerView()
        setupSearchBar()
        setupFilterButtonAndRefresh()
        setupObservers()
        // The filter button is hidden for collections, matching onFiltersApplied, which ignores
        // filters for that content type.
        if (viewModel.contentType == BPContentType.collections) binding?.headerImage?.gone()
    }

    //----------------------------------------------- DATA -----------------------------------------------
    override fun onLoadStarted() {
        // Called by the group controller, which receives this fragment as its loading listener; it
        // reloads the first page and shows the empty-state image meanwhile.
        reloadFirstPage()
    }

    /**
     * Resets both offsets and loads again, without showing the empty-state image as
     * reloadFirstPage does.
     */
    override fun onLoadFinished() {
        viewModel.nextOffset = 0
        pageOffset = 0
        viewModel.load()
    }

    /**
     * The first element of the result is the item list and the third is the total passed to search
     * analytics.
     */
    private fun onActivitiesLoaded(result: Triple<List<Any>, Int, Int>?) {
        binding?.swipeRefresh?.isRefreshing = false
        listController.apply {
            // Entries that are not BPContentListItem are dropped, and a null result clears the
            // list.
            activities = result?.first?.filterIsInstance<BPContentListItem>()?.toMutableList() ?: mutableListOf()
            isLoading = false
            isInSearch = viewModel.searchQuery.isNotEmpty()
            responseSource = viewModel.loadState
            requestModelBuild()
        }
        updateResultState()
        result?.let { trackSearchResults(it.third) }
    }

    private fun onGroupsLoaded(lists: Array<BPContentList>?) {
        binding?.swipeRefresh?.isRefreshing = false
        groupController.filters = viewModel.getFilterIds()
        groupController.apply {
            filters = viewModel.getFilterIds()
            searchPhrase = viewModel.searchQuery
            isInSearch = viewModel.searchQuery.isNotEmpty()
            groupActivities = lists ?: arrayOf()
            responseSource = viewModel.loadState
            requestModelBuild()
        }
        updateResultState()
        // Sums the totals of all groups, treating a null total as zero; for example, totals of 12,
        // null and 5 report 17.
        trackSearchResults(lists?.fold(0) { acc, item -> acc + (item.total ?: 0) } ?: 0)
    }

    //----------------------------------------------- SETUP -----------------------------------------------
    private fun setupRecyclerView() = binding?.recyclerView?.apply {
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        layoutAnimation = AnimationUtils.loadLayoutAnimation(
            context,
            co.lanvevio.lanvevio.R.anim.layout_animation_slide_up
        )
        addOnScrollListener(scrollListener)
        // Only one controller's adapter is attached: the group controller for the group type, the
        // list controller for every other type.
        val currentController =
            if (viewModel.listType == BPSeeAllType.group) groupController
            else listController
        currentController.itemsCount = itemsCount
        currentController.listKey = viewModel.listKey
        currentController.contentType = viewModel.contentType
        adapter = currentController.adapter
        currentController.requestModelBuild()
    }

    private fun setupSearchBar() = binding?.searchBar?.apply {
        setup(null)
        // Each text change cancels the previous pending load and shows the loading icon; a load
        // runs only after 500 ms without another change, so typing three letters quickly loads
        // once, for the full text.
        setOnTextChanged { s ->
            pendingSearchRunnable?.let { handler.removeCallbacks(it) }
            setSearchLoading(true)
            val runnable = Runnable {
                viewModel.nextOffset = 0
                viewModel.searchQuery = s.toString()
                viewModel.load()
            }
            pendingSearchRunnable = runnable
            handler.postDelayed(
                runnable,
                500L
            )
        }

    }

    /**
     * Drives paging by loading the next page when the list is scrolled to its end.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            val layoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            val itemCount = layoutManager.itemCount
            val lastVisibleItem =
                layoutManager.findLastVisibleItemPosition()
            // load the next page once the last item is shown, only once per offset
            if (lastVisibleItem == itemCount - 1 && pageOffset != viewModel.nextOffset) {
                // Records the offset just requested, so the repeated onScrolled calls that arrive
                // before the view model moves nextOffset do not load it again; with nextOffset 20
                // and pageOffset 0 one load runs, then further scroll events wait until nextOffset
                // changes.
                pageOffset = viewModel.nextOffset
                // Only the list controller gets the loading flag, even when the group controller
                // is attached.
                listController.isLoading = true
                viewModel.load()
            }
        }
    }

    private fun setupFilterButtonAndRefresh() {
        binding?.headerImage?.setOnClickListener { onFilterClicked() }
        // A pull to refresh restarts from offset zero but leaves pageOffset as it was.
        binding?.swipeRefresh?.setOnRefreshListener {
            Logger.log("user pulled to refresh SEE ALL")
            binding?.swipeRefresh?.isRefreshing = true
            viewModel.nextOffset = 0
            viewModel.load()
        }
    }

    private fun setupObservers() {
        // Observers are bound to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        viewModel.pagingLiveData.observe(viewLifecycleOwner) { onActivitiesLoaded(it) }
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { onGroupsLoaded(it?.filterIsInstance<BPContentList>()?.toTypedArray()) }
    }


    //----------------------------------------------- SEARCH + FILTERS -----------------------------------------------
    private fun setSearchLoading(loading: Boolean) =
        binding?.searchBar?.apply { if (loading) showLoading() else showIcon() }

    private fun onFilterClicked() {
        // The filter screen opens only while online; offline, a no-internet snackbar is shown
        // instead.
        if (viewModel.isOnline())
            openFiltersFromFragment(
                viewModel.getFilterState(),
                viewModel.searchQuery,
                viewModel.listType
            )
        else (activity as? ErrorHost)?.showNoInternetSnackBar(
            binding?.root,
            hapticManager = hapticManager
        )
    }

    private fun updateFilterIcon() {
        // The filter button shows as selected whenever at least one filter id is set.
        binding?.headerImage?.isSelected = viewModel.getFilterIds().isNotEmpty()
    }

    /**
     * Maps the highlight key "filter" to the header view; text highlights look up their clip data
     * by this key.
     */
    private fun buildHighlightMap(): Map<String, HighlightsItem.WTClipData> {
        val views = linkedMapOf<String, View>()
        binding?.headerImage?.let {
            views["filter"] = it
        }
        return HighlightViewMapper.toClipDataMap(views)
    }

    private fun highlightTextItems() {
        // Highlights open only for activity lists and only while the host reports that it has
        // content.
        if (viewModel.getHighlights().isNotEmpty() && viewModel.contentType == BPContentType.activities && listener?.hasContent() == true) {
            val items = viewModel.getHighlights()
            if (items.any { it.type == "text" }) {
                // text highlights need the laid out views to attach their clip data
                binding?.headerImage?.let {
                    // Waits for the next draw and then 100 ms more, so the header view is laid out
                    // before its clip data is computed; text items whose key is not in the map
                    // keep their existing clip data.
                    OneShotPreDrawListener.add(it) {
                        it.postDelayed(
                            {
                                val clipDataMap = buildHighlightMap()
                                items.forEach { item ->
                                    if(item.type == "text") {
                                        clipDataMap[item.highlight]?.let { clipData ->
                                            item.clipData = clipData
                                        }
                                    }
                                }
                                context?.openHighlights(HighlightsData(items))
                            },
                            100L
                        )
                    }
                }
            } else context?.openHighlights(HighlightsData(items))
        }
    }

    //----------------------------------------------- RESULTS -----------------------------------------------
    private fun updateResultState() {
        // Runs after every load: hides the empty-state image, stops the search spinner, shows the
        // toolbar include only for cached data without internet, and shows an error snackbar for
        // an ERROR state.
        updateFilterIcon()
        toggleEmptyState(false)
        setSearchLoading(false)
        if (viewModel.loadState == DataSource.CACHE_NO_INTERNET) binding?.toolbarInclude?.root?.visible()
        else {
            binding?.toolbarInclude?.root?.gone()
            if (viewModel.loadState == DataSource.ERROR) (activity as? ErrorHost)?.showErrorSnackBar(
                SnackBarData(getString(R.string.something_went_wrong)),
                binding?.root,
                hapticManager = hapticManager
            )
        }
    }

    private fun toggleEmptyState(show: Boolean) {
        if (show) {
            binding?.recyclerView?.invisible()
            binding?.secondaryImage?.apply {
                visible()
                // The empty-state image is loaded with Glide every time the empty state is shown.
                Glide.with(this).load(R.drawable.img_forgot_password).into(this)
            }
        } else {
            binding?.recyclerView?.visible()
            binding?.secondaryImage?.invisible()
        }
    }

    private fun trackSearchResults(total: Int) {
        // Logged only when nextOffset is zero and a search query or at least one filter is active.
        if (viewModel.nextOffset == 0 && (viewModel.searchQuery.length > 0 || viewModel.getFilterIds().isNotEmpty())) AppAnalytics.logActivityListFilterApplied(
            viewModel.listKey,
            total,
            viewModel.getFiltersMap(),
            viewModel.searchQuery,
            "home"
        )
    }

    //----------------------------------------------- NAVIGATION -----------------------------------------------
    private fun handleItemClick(
        item: BPActivity,
        position: Int,
        placement: String?,
        view: View
    ) {
        // The tapped view's id chooses the action: delete confirmation, immediate delete, or
        // opening the details screen.
        when (view.id) {
            R.id.timesImage, R.id.collectionDeleteButton -> {
                showDeleteConfirmation(item)
            }

            R.id.collectionMainInclude, // delete accept button
            -> {
                if (BPNetwork.instance.hasInternetConnection()) {
                    viewModel.updateActivityShareStatus(
                        BPActivityShareStatusCommand.DELETE,
                        item.properties.id
                    ).addOnCompleteListener { if (it.isSuccessful) loadNextPage() }
                    // The analytics event is logged as soon as the delete request is sent, before
                    // its result is known.
                    AppAnalytics.logSharedDeleteAccepted(item.properties.id, false)
                } else (activity as? ErrorHost)?.showNoInternetSnackBar(
                    binding?.root,
                    hapticManager = hapticManager
                )
            }

            else -> {
                // Activities already marked deleted cannot be opened; the delete confirmation is
                // shown instead.
                if (item.shareStatus != BPActivityShareStatusType.DELETED) {
                    setPendingPosition(position)
                    openActivityDetails(
                        bpActivity = item,
                        requestCode = 1957,
                        source = viewModel.listKey
                    )
                    AppAnalytics.logClickedOnActivity(
                        bpActivity = item,
                        name = viewModel.listKey,
                        key = viewModel.listKey,
                        action = placement,
                        groupName =
                            if (viewModel.listType == BPSeeAllType.group) viewModel.groupId
                            else null,
                        source = viewModel.getFiltersMap(),
                        page = viewModel.searchQuery
                    )
                } else showDeleteConfirmation(item)
            }
        }
        // Logged for deleted and updated items whichever branch above ran, including a delete tap.
        if (item.shareStatus == BPActivityShareStatusType.DELETED
            || item.shareStatus == BPActivityShareStatusType.UPDATED
        ) {
            AppAnalytics.logSharedNotificationClicked(
                activityId = item.properties.id,
                update = item.shareStatus == BPActivityShareStatusType.UPDATED
            )
        }
    }

    //----------------------------------------------- HELPERS -----------------------------------------------
    private fun computeRestorePosition() =
        if (pendingPosition < 0) viewModel.nextOffset
        else viewModel.pageSize * (pendingPosition / viewModel.pageSize)

    /**
     * The message is filled with the creator's and the activity's display names; confirming sends
     * the same delete as the accept button and reloads from the remembered page on success.
     */
    private fun showDeleteConfirmation(activity: BPActivity) {
        val message = getString(
            R.string.see_all_confirm_delete_shared,
            activity.properties.creator?.displayName,
            activity.properties.displayName
        )
        showConfirmDialog(
            null,
            message,
            resources.getString(R.string.ok_got_it),
            onFirstClick = {
                if (BPNetwork.instance.hasInternetConnection())
                    viewModel.updateActivityShareStatus(
                        BPActivityShareStatusCommand.DELETE,
                        activity.properties.id
                    )
                        .addOnCompleteListener { if (it.isSuccessful) loadNextPage() }
                else (this.activity as? ErrorHost)?.showNoInternetSnackBar(
                    binding?.root,
                    hapticManager = hapticManager
                )
            }
        )
    }

    private fun setPendingPosition(position: Int) {
        pendingPosition = position
    }

    /**
     * Shows the empty-state image until updateResultState hides it when results arrive.
     */
    fun reloadFirstPage() {
        toggleEmptyState(true)
        viewModel.nextOffset = 0
        pageOffset = 0
        viewModel.load()
    }

    private fun loadNextPage() {
        // Restarts at the start of the page holding the remembered position; with a page size of
        // 20 and position 47 this is 20 * (47 / 20) = 40, and with no position it keeps the
        // current nextOffset.
        viewModel.nextOffset = computeRestorePosition()
        // Set one page behind nextOffset, so the scroll listener does not treat the reloaded
        // offset as already requested; in the example above pageOffset becomes 20.
        pageOffset = viewModel.nextOffset - viewModel.pageSize
        viewModel.load()
    }

    fun onFiltersApplied(
        filters: Array<Int>,
        applied: Boolean
    ) {
        // Collections ignore filters entirely, so neither the filter ids nor the list change.
        if (viewModel.contentType == BPContentType.collections) return
        if (applied) viewModel.setFilterIds(filters)
        reloadFirstPage()
    }

    fun refreshAfterShare() {
        // The shared-with-me list only rebuilds the model at the remembered position; every other
        // list rebuilds the recycler view and reloads from the first page.
        if (viewModel.listKey == ListKey.SHARED_WITH_ME.key) listController.notifyModelChanged(
            pendingPosition
        )
        else {
            binding?.recyclerView?.removeAllViews()
            setupRecyclerView()
            reloadFirstPage()
        }
    }

    fun handleResultCode(resultCode: Int) {
        // Code 3492 reloads any list, while code 3491 reloads only the favorites list.
        if (resultCode == 3492 || (resultCode == 3491 && viewModel.listKey == ListKey.FAVORITES.key))
            loadNextPage()
    }
}
