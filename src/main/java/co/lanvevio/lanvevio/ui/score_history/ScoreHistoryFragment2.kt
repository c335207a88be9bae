/*
 * Hosts a two-page analytics screen: one page for the analytics dashboard and one for score
 * history. A shared toggle and a date or player filter in the toolbar drive the pages. The view
 * model holds the selected tab, filters, dates and membership state, and three LiveData streams
 * from it switch pages, show or hide the loader, and check the player filter. The toolbar dialogs
 * report back through one shared PlayerScoreListener, which updates the toolbar and then forwards
 * each change to every child fragment that implements the same interface. The network callback
 * registered in onViewCreated must be removed in onDestroyView.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.activity.HighlightsItem
import app.analytics.AppAnalytics
import app.analytics.AppAnalytics.FilterType
import app.analytics.AppAnalytics.ListType
import app.analytics.AppAnalytics.SourceScreen
import app.gating.postDelayedOnMain
import app.navigation.openHighlights
import app.navigation.setEnabledRecursive
import app.navigation.setGone
import app.navigation.setVisible
import app.navigation.showNoInternetDialog
import app.ui.binding.PagerScreenBinding
import analytics.view.DateFilterFragment
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPPlayer
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog.UsersBottomDialog
import highlights.HighlightViewMapper
import highlights.HighlightsData
import placeholder.EmptyStateFragment
import com.bumptech.glide.Glide
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.AnalyticsTab
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.PlayerFilter
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.ResultsType

class ScoreHistoryFragment2 : InjectableSupportFragment(), ScoreHistoryListener2 {

    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * safe call and is skipped while no view exists.
     */
    private var binding: PagerScreenBinding? = null
    private val viewModel: ScoreHistoryViewModel by viewModels()

    /**
     * Set in onStop and read once by trackMainTabChange, so a return from the background does not
     * log a main-tab open.
     */
    private var resumedFromStop = false
    /**
     * True until the first onResume, which syncs the pager and toggle to the view model's saved
     * tab. onToggleSelected also reads it, so the no-membership dialog is never shown before that
     * first sync.
     */
    private var firstResume = true
    /**
     * Holds the currentUserId that filters were last accepted for. Starting at Long.MIN_VALUE
     * makes the first comparison in onResume trigger a load for any other id.
     */
    private var lastFilterUpdate = Long.MIN_VALUE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = PagerScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Pairs with setAnalyticsUpdateCallback in onViewCreated, so the network singleton no
        // longer calls onAnalyticsUpdated after the view is gone.
        BPNetwork.getInstance().removeAnalyticsUpdateCallback()
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.screen_my_results_main), getString(R.string.screen_my_results_main))
        shareReport()
        updateTitle()
        updateDateFilterIcon()
        updatePlayerFilterIcon()
        AppAnalytics.recordTimestampTag("analytics_last_opened_date")

        // The first resume restores the saved tab and sets the filter icons' enabled state. Later
        // resumes only force the score history page when membership is not allowed.
        if (firstResume) {
            firstResume = false
            val tabCode = viewModel.selectedTab.code
            binding?.pager?.setCurrentItem(tabCode)
            binding?.analyticsToggle?.selectItem(tabCode)
            setEnabledIfAllowed(binding?.toolbar?.imageSecond)
            setEnabledIfAllowed(binding?.toolbar?.imageThird)
        } else if (!viewModel.isMembershipAllowed()) {
            binding?.analyticsToggle?.selectItem(AnalyticsTab.SCORES_HISTORY.code)
            binding?.pager?.setCurrentItem(AnalyticsTab.SCORES_HISTORY.code)
        }

        // Filters are loaded again only when the id has grown past the last one handled in
        // onAppResponse.
        if (lastFilterUpdate < viewModel.currentUserId) {
            viewModel.loadFilters()
        }

        // Runs the deep-link tab switch 100 ms after resume, after the pager and toggle have been
        // set above.
        Runnable { applyContentTab() }.postDelayedOnMain(100L)
        trackMainTabChange()
    }

    override fun onStop() {
        super.onStop()
        resumedFromStop = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoader()
        setupPager()
        bindToolbarActions()

        // Registered here and cleared in onDestroyView, so the callback lives exactly as long as
        // the view.
        BPNetwork.getInstance().setAnalyticsUpdateCallback(::onAnalyticsUpdated)
        viewModel.filtersLiveData.observe(viewLifecycleOwner, Observer(::onAppResponse))
        viewModel.testsLiveData.observe(viewLifecycleOwner, Observer(::onTabSwitchRequested))
        viewModel.tabsLiveData.observe(viewLifecycleOwner, Observer(::onLoadingChanged))
    }

    /**
     * The screen counts as empty only once loading has finished and no sections came back. While
     * loading it is never empty.
     */
    override fun isEmptyState(): Boolean = viewModel.analyticsSections.isEmpty() && !viewModel.isLoading()

    override fun openInsideList(type: ResultsType) {
        val intent = Intent(requireContext(), AnalyticsInsideListsActivity::class.java)
        intent.putExtra("list_type_key", type)
        intent.putExtra("selected_main_timeframe_res", viewModel.titleResId)
        // The result is handled in onActivityResult only when both this request code and the code
        // 963741 match.
        startActivityForResult(intent, 95159)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 95159 && resultCode == 963741) {
            refreshAnalyticsFragments()
            val returnedTimeFrame = data?.getSerializableExtra("selected_main_timeframe_res")
            // The time frame is applied only if the returned extra is an Int. Any other type or a
            // missing extra leaves the title resource unchanged.
            if (returnedTimeFrame is Int) {
                viewModel.titleResId = returnedTimeFrame
            }
        }
    }

    private fun updateDateFilterIcon() {
        // A selected icon marks an active date filter, meaning either the start or the end bound
        // is set.
        binding?.toolbar?.imageSecond?.isSelected =
            viewModel.startDate != null || viewModel.endDate != null
    }

    private fun updatePlayerFilterIcon() {
        binding?.toolbar?.imageThird?.isSelected = viewModel.playerFilter != null
    }

    private fun applyContentTab() {
        // Returns early when there is no pending deep link. When there is one, it is always
        // cleared below, even if its content maps to no tab or the tab is already selected.
        val pending = viewModel.getDeepLink() ?: return
        val tab = when (pending.content?.value) {
            "history" -> AnalyticsTab.SCORES_HISTORY
            "analytics" -> AnalyticsTab.ANALYTICS
            else -> null
        }
        if (tab != null && tab.code != binding?.analyticsToggle?.currentSelection) {
            selectTab(tab)
            binding?.analyticsToggle?.selectItem(tab.code)
        }
        viewModel.clearPendingTab()
    }

    private fun trackMainTabChange() {
        // Consumes the flag, so only the first resume after onStop skips logging. The next resume
        // logs again.
        if (resumedFromStop) {
            resumedFromStop = false
            return
        }
        val currentIndex = binding?.pager?.currentItem ?: return
        if (currentIndex == AnalyticsTab.ANALYTICS.code) {
            AppAnalytics.logMainDashboardOpened(SourceScreen.MAIN_TAB)
        } else if (currentIndex == AnalyticsTab.SCORES_HISTORY.code) {
            AppAnalytics.logScoreHistoryOpened(SourceScreen.MAIN_TAB)
        }
    }

    private fun updateTitle() {
        val titleView = binding?.toolbar?.textFirst ?: return
        titleView.text = viewModel.getDateRangeLabel(titleView.context)
    }

    private fun onAnalyticsUpdated(isOffline: Boolean) {
        // When the flag is true the view model state is reset before the filters reload. The same
        // flag then shows or hides the filter in each ScoreHistoryGameView child.
        if (isOffline) viewModel.resetAll()
        viewModel.reloadFilters()
        childFragmentManager.fragments
            .filterIsInstance<ScoreHistoryGameView>()
            .forEach { it.setFilterVisible(isOffline) }
    }

    private fun onAppResponse(response: BPAppResponse<*>) {
        // Runs once for each increase in currentUserId. Recording the id here stops onResume from
        // reloading filters for the same user.
        if (viewModel.currentUserId > lastFilterUpdate) {
            lastFilterUpdate = viewModel.currentUserId
            val filters = response.data as BPAnalyticsFilters
            // Fall back to the current user when the selected player is no longer offered.
            val known = filters.playerFilter.any { (it.id ?: "") == viewModel.playerFilter.effectiveValue }
            if (!known) {
                viewModel.setPlayerFilter(PlayerFilter.ME)
                refreshAnalyticsFragments()
            }
        }
    }

    private fun onTabSwitchRequested(isOffline: Boolean) {
        // When true, the pager jumps to the analytics page. Otherwise it is brought back in line
        // with the toggle, falling back to analytics if the toggle is missing.
        if (isOffline) {
            binding?.pager?.setCurrentItem(AnalyticsTab.ANALYTICS.code)
        } else if (binding?.pager?.currentItem != binding?.analyticsToggle?.currentSelection) {
            binding?.pager?.setCurrentItem(binding?.analyticsToggle?.currentSelection ?: AnalyticsTab.ANALYTICS.code)
        }
    }

    private fun onLoadingChanged(isOffline: Boolean) {
        // The loader shown by showLoader is hidden only here, when this stream emits false.
        if (isOffline) showLoader() else binding?.leftFrame?.setGone()
    }

    private fun showDateFilterDialog() {
        val listType = resolveAnalyticsTab()
        // Only the score history page passes its player id and saved filters to the calendar. The
        // dashboard page gets null and an empty map.
        val isMainTab = listType == ListType.SCORES_HISTORY
        val playerId = if (isMainTab) viewModel.playerId else null
        val filters = if (isMainTab) viewModel.scoreHistoryFilters else emptyMap()

        val dialog = DateFilterFragment.newInstance(listType, filters, playerId)
        dialog.setOnApplyListener(filtersListener)
        dialog.show(childFragmentManager, "calendar_filter_tag")
        AppAnalytics.logFilterClicked(FilterType.DATES, ListType.MAIN)
    }

    /**
     * One instance is shared by the date dialog and the player dialog. Each callback updates this
     * fragment's toolbar and then forwards the same call to every child fragment that is itself a
     * PlayerScoreListener.
     */
    private val filtersListener = object : PlayerScoreListener {
        override fun bindPlayer(player: BPPlayer) {
            showLoader()
            // A player without an id is turned into a filter from an empty string.
            viewModel.setPlayerFilter(PlayerFilter.fromValue(player.id ?: ""))
            AppAnalytics.logPlayerNameChosen(viewModel.playerFilter)
            AppAnalytics.logFilterApplied(
                    FilterType.PLAYERS,
                    resolveAnalyticsTab(),
                    viewModel.playerFilter.effectiveValue,
                    viewModel.scoreHistoryFilters,
                    viewModel.startDate,
                    viewModel.endDate,
                    viewModel.playerId
            )
            childFragmentManager.fragments
                .filterIsInstance<PlayerScoreListener>()
                .forEach { it.bindPlayer(player) }
            updatePlayerFilterIcon()
        }

        override fun showScores(titleResId: Int?, count: Int?) {
            showLoader()
            // Stored before updateTitle so the toolbar label is built from the new time frame.
            viewModel.titleResId = titleResId
            updateTitle()
            updateDateFilterIcon()
            childFragmentManager.fragments
                .filterIsInstance<PlayerScoreListener>()
                .forEach {
                    it.showScores(titleResId, count)
                    AppAnalytics.logFilterApplied(
                            FilterType.DATES,
                            resolveAnalyticsTab(),
                            viewModel.playerFilter.effectiveValue,
                            viewModel.scoreHistoryFilters,
                            viewModel.startDate,
                            viewModel.endDate,
                            viewModel.playerId,
                            count
                    )
                }
        }
    }

    private fun showPlayerFilterDialog() {
        val dialog = UsersBottomDialog.newInstance(
            viewModel.analyticsFilters?.playerFilter,
            viewModel.playerFilter.effectiveValue,
            resolveAnalyticsTab()
        )
        dialog.setScoreHistoryTarget(filtersListener)
        dialog.show(childFragmentManager, "players_filter_tag")
        AppAnalytics.logFilterClicked(FilterType.PLAYERS, ListType.MAIN)
    }

    private fun bindToolbarActions() {
        val binding = binding ?: return
        val selectedTab = viewModel.selectedTab

        // The pager is set to the saved tab before the toggle is filled, so both start on the same
        // page.
        binding.pager?.setCurrentItem(selectedTab.code)
        binding.analyticsToggle?.setItems(
            AnalyticsTab.values(),
            selectedTab
        ) { tab -> onToggleSelected(tab) }

        binding.toolbar?.apply {
            imageFirst.setGone()
            ivPlayerAvatarPicker.setGone()
            // Both filter icons open their dialog only when membership is allowed. Otherwise they
            // show the no-internet dialog instead.
            imageSecond.setOnClickListener { runIfAllowed { showDateFilterDialog() } }
            imageThird.setOnClickListener { runIfAllowed { showPlayerFilterDialog() } }
        }
    }

    private fun onToggleSelected(tab: AnalyticsTab) {
        // The branches are checked in order. For example, with membership denied, a non-empty
        // screen and the score history tab chosen, the first branch fails, the second fails
        // because the tab is not analytics, and the third selects it. An empty screen with
        // membership allowed matches no branch, so the pager stays where it is.
        when {
            !viewModel.isEmptyState() && viewModel.isMembershipAllowed() -> selectTab(tab)

            !viewModel.isMembershipAllowed() &&
                !firstResume &&
                tab.code == AnalyticsTab.ANALYTICS.code -> {
                // The toggle stays disabled until the dialog's callback runs. The toggle is then
                // reset to score history so it does not show the refused tab.
                binding?.analyticsToggle?.setEnabledRecursive(false)
                showNoInternetDialog {
                    binding?.analyticsToggle?.setEnabledRecursive(true)
                }
                binding?.analyticsToggle?.selectItem(AnalyticsTab.SCORES_HISTORY.code)
            }

            !viewModel.isEmptyState() &&
                tab.code == AnalyticsTab.SCORES_HISTORY.code -> selectTab(tab)
        }
    }

    private fun setupPager() {
        val pager = binding?.pager ?: return
        // Swiping is off, so pages change only through setCurrentItem calls from the toggle, the
        // LiveData observers or resume.
        pager.isUserInputEnabled = false
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = AnalyticsTab.values().size
            // Pages are built by tab code. Any position that matches no code gets an empty-state
            // page.
            override fun createFragment(position: Int): Fragment = when (position) {
                AnalyticsTab.ANALYTICS.code -> AnalyticsFragment.newInstance()
                AnalyticsTab.SCORES_HISTORY.code -> ScoreHistoryFragment3.create()
                else -> EmptyStateFragment.newInstance()
            }
        }

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == AnalyticsTab.ANALYTICS.code) {
                    AppAnalytics.logMainDashboardOpened(SourceScreen.SCORES_HISTORY)
                } else if (position == AnalyticsTab.SCORES_HISTORY.code) {
                    AppAnalytics.logScoreHistoryOpened(SourceScreen.MAIN_DASHBOARD)
                }
            }
        })
    }

    private fun shareReport() {
        val data = viewModel.analyticsSections
        // Text sections need clip data taken from the toolbar icons, so building it waits until
        // the date icon's first pre-draw plus 100 ms, when the icon has been laid out. Without
        // text sections, highlights open at once.
        if (data.any { it.type == "text" }) {
            val target = binding?.toolbar?.imageSecond ?: return
            OneShotPreDrawListener.add(target) {
                target.postDelayed({
                    val clipMap = buildPickerViews()
                    data.forEach { section ->
                        if (section.type == "text") {
                            // Only text sections whose highlight key is "date.picker" or
                            // "player.picker" get clip data. A null key becomes an empty string
                            // and matches neither. The clip data is set on the section objects
                            // themselves.
                            clipMap[section.highlight.orEmpty()]?.let { section.clipData = it }
                        }
                    }
                    context?.openHighlights(HighlightsData(data))
                }, 100)
            }
        } else {
            context?.openHighlights(HighlightsData(data))
        }
    }

    private fun showLoader() {
        val binding = binding ?: return
        binding.leftFrame.setVisible()
        // Shows the animated chart GIF inside the loader frame until onLoadingChanged hides it.
        Glide.with(binding.image).asGif().load(R.drawable.chart_loader).into(binding.image)
    }

    private fun refreshAnalyticsFragments() {
        showLoader()
        // Shows the loader first, then asks each ScoreHistoryGameView child to refresh.
        childFragmentManager.fragments
            .filterIsInstance<ScoreHistoryGameView>()
            .forEach { it.refresh() }
    }

    private fun runIfAllowed(action: () -> Unit) {
        if (viewModel.isMembershipAllowed()) action() else showNoInternetDialog()
    }

    private fun setEnabledIfAllowed(view: View?) {
        // The icon's enabled state follows the current membership check, so callers run it again
        // on first resume and on each tab selection.
        view?.isEnabled = viewModel.isMembershipAllowed()
    }

    private fun selectTab(tab: AnalyticsTab) {
        binding?.pager?.setCurrentItem(tab.code)
        setEnabledIfAllowed(binding?.toolbar?.imageSecond)
        setEnabledIfAllowed(binding?.toolbar?.imageThird)
    }

    /**
     * Maps the current page to the analytics list type. Returns null when the pager is missing or
     * on an unknown page.
     */
    private fun resolveAnalyticsTab(): ListType? = when (binding?.pager?.currentItem) {
        AnalyticsTab.ANALYTICS.code -> ListType.MAIN
        AnalyticsTab.SCORES_HISTORY.code -> ListType.SCORES_HISTORY
        else -> null
    }

    private fun buildPickerViews(): Map<String, HighlightsItem.WTClipData> {
        val map = mutableMapOf<String, View>()
        binding?.toolbar?.imageSecond?.let { map["date.picker"] = it }
        binding?.toolbar?.imageThird?.let { map["player.picker"] = it }
        // The keys are the ones matched against section highlights in shareReport. An icon that is
        // missing is left out of the map.
        return HighlightViewMapper.toClipDataMap(map)
    }

    companion object {
        fun create(): ScoreHistoryFragment2 = ScoreHistoryFragment2()
    }
}
