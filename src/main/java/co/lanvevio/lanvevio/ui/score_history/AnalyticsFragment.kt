/*
 * Shows an analytics dashboard with a tests performance chart and a top-goals chart, each of which
 * can be swapped for an empty-state panel. Reloads are requested from a ScoreHistoryViewModel
 * shared with the parent fragment, and the result arrives through dashboardLiveData. The observer
 * stores the emitted empty state, chooses which charts and placeholders to show, logs a summary,
 * and lets a network-error row override that choice. Membership-gated buttons send clicks to the
 * parent's ScoreHistoryListener2. A highlights overlay opens once the goals chart is visible and
 * the fragment is resumed.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.activity.DataSource
import app.activity.HighlightsItem
import app.analytics.AppAnalytics
import app.logging.Logger
import app.navigation.isVisible
import app.navigation.runIfConnected
import app.navigation.openHighlights
import app.navigation.setGone
import app.navigation.setVisible
import app.navigation.showMessage
import app.ui.binding.AnalyticsChartsBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.analytics_charts.AnalyticsChartDataBuilder
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPPlayer
import dagger.hilt.android.AndroidEntryPoint
import highlights.HighlightViewMapper
import highlights.HighlightsData

@AndroidEntryPoint
class AnalyticsFragment : HiltScoreHistoryFragment(), ScoreHistoryGameView, PlayerScoreListener {

    /**
     * Set only between onCreateView and onDestroyView, so every access uses a safe call; observers
     * and posted callbacks can run when it is null.
     */
    private var binding: AnalyticsChartsBinding? = null
    /**
     * Assigned only in the dashboard observer, before the show helpers read its resource ids;
     * calling those helpers before the first non-null emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentUiState: ScoreHistoryEmptyState

    /**
     * Scoped to the parent fragment, so this fragment and its parent share one view model
     * instance, which survives recreation of this fragment.
     */
    private val viewModel by viewModels<ScoreHistoryViewModel>({requireParentFragment()})

    /**
     * Each view callback here, like showScores below, only asks the view model to reload; the
     * result returns through the observer set up in onViewCreated.
     */
    override fun bindPlayer(player: BPPlayer) {
        viewModel.loadDashboard()
    }

    override fun setFilterVisible(visible: Boolean) {
        viewModel.loadDashboard()
    }

    override fun refresh() {
        viewModel.loadDashboard()
    }
    /**
     * Stays null unless the parent fragment implements ScoreHistoryListener2; in that case the
     * chart buttons still log analytics but open no list.
     */
    private var listener: ScoreHistoryListener2? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.let {
            if (it is ScoreHistoryListener2) {
                listener = it
            }
        }
    }
    /**
     * The root is not attached here because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AnalyticsChartsBinding.inflate(inflater, container, false)
        return binding?.root // Return the root view of the binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to release the old view
        // hierarchy.
        binding = null
    }
    override fun onResume() {
        super.onResume()
        binding?.performanceChart?.invalidate()
        binding?.topGoalsChart?.let {
            // highlightVisibleItems does nothing unless isResumed, so a call made while the goals
            // chart was shown before resume is retried here.
            if (it.isVisible()) {
                highlightVisibleItems()
            }
        }
        AppAnalytics.incrementCount("analytics_dashboard_opened_count")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.swipeRefresh?.setOnRefreshListener {
            Logger.log("user pulled to refresh ANALYTICS")
            // The spinner is cleared by the observer on the next emission, whether it is null or
            // not.
            binding?.swipeRefresh?.isRefreshing = true
            viewModel.loadDashboard()
        }

        // Observing with viewLifecycleOwner stops delivery at onDestroyView, so emissions never
        // reach a released binding.
        viewModel.dashboardLiveData.observe(viewLifecycleOwner) { emptyState ->
            binding?.swipeRefresh?.isRefreshing = false

            // A null emission means the load failed; currentUiState and the visible panels keep
            // their previous values and only a message is shown.
            if (emptyState != null) {
                currentUiState = emptyState
                viewModel.hideLoading()
                // Each state picks the chart or placeholder for both sections, and the branch
                // returns the string resource used in the summary log. For example, NoTest shows
                // the activities chart and the tests placeholder and yields hintRes, while None
                // shows both charts and yields titleRes.
                val headerTitle = when (emptyState) {
                    ScoreHistoryEmptyState.NoActivitiesAndNoTest -> {
                        showEmptyState()
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.NoTest -> {
                        showActivitiesChart()
                        showTestsEmptyState()
                        currentUiState.hintRes
                    }

                    ScoreHistoryEmptyState.NoActivities -> {
                        showTestsChart()
                        showActivitiesEmptyState(false)
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.PlayerHaveNoActivitiesAndTests -> {
                        showEmptyState()
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.DateHaveNoActivitiesAndTests -> {
                        showEmptyState()
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.NoTestsPlayer -> {
                        showActivitiesChart()
                        showTestsEmptyState()
                        currentUiState.hintRes
                    }

                    ScoreHistoryEmptyState.NoActivitiesPlayer -> {
                        showTestsChart()
                        showActivitiesEmptyState(false)
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.NoTestsResultsForPlayerWithDates -> {
                        showActivitiesChart()
                        showTestsEmptyState()
                        currentUiState.hintRes
                    }

                    ScoreHistoryEmptyState.NoActivitiesResultsForPlayerWithDates -> {
                        showTestsChart()
                        showActivitiesEmptyState(false)
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.NoActivitiesWithGoals -> {
                        showTestsChart()
                        // Passing true also reveals the blocked frame, whose click opens the
                        // activities list.
                        showActivitiesEmptyState(true)
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.NoActivitiesWithGoalsNoTestsResultsForPlayer -> {
                        // No chart is set up in this branch; both sections show placeholders.
                        showTestsEmptyState()
                        showActivitiesEmptyState(true)
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.NoActivitiesWithGoalsNoTestsResultsForPlayerWithDates -> {
                        showTestsEmptyState()
                        showActivitiesEmptyState(true)
                        currentUiState.titleRes
                    }

                    ScoreHistoryEmptyState.None -> {
                        showTestsChart()
                        showActivitiesChart()
                        currentUiState.titleRes
                    }
                }
                showSummary(
                    viewModel.dashboard?.activities?.filteredCount,
                    viewModel.dashboard?.tests?.filteredCount,
                    headerTitle
                )
                // Runs after the when, so on a network error its row replaces whatever panels the
                // branch just chose.
                updateActivitiesVisibility()
            } else {
                showMessage(getString(R.string.unknown_error))
            }
        }

      
        // All three gated views share the same feature type and route clicks through
        // runIfConnected.
        binding?.performanceChart?.blockCtaButton?.let {
            bindMembershipGate(it) { onTestsButtonClick() }
        }
        binding?.topGoalsChart?.blockCtaButton?.let {
            bindMembershipGate(it) { onActivitiesButtonClick() }
        }
        binding?.blockedFrame?.let {
            bindMembershipGate(it) { onBlockedActivitiesClick() }
        }
    }

    private fun onTestsButtonClick() {
        listener?.openInsideList(ScoreHistoryViewModel.ResultsType.TESTS)
        AppAnalytics.logListClicked(AppAnalytics.ListType.MAIN, AppAnalytics.ListType.MY_TESTS)
    }

    private fun onActivitiesButtonClick() {
        openActivities()
    }

    private fun onBlockedActivitiesClick() {
        openActivities()
    }

    private fun openActivities() {
        listener?.openInsideList(ScoreHistoryViewModel.ResultsType.ACTIVITIES)
        AppAnalytics.logListClicked(AppAnalytics.ListType.MAIN, AppAnalytics.ListType.MY_ACTIVITIES)
    }

    /**
     * Ties the layout's gate to the dashboard feature and the view lifecycle, then updates the
     * lock icon each time the blocked status changes.
     */
    private fun bindMembershipGate(layout: BlockedFrameLayout, clickCallback: () -> Unit) {
        layout.featureType = BPMembershipFeatureType.analyticsDashboard
        layout.lifecycleOwner = viewLifecycleOwner
        layout.blockedStatusLiveData.observe(viewLifecycleOwner) { blocked ->
            applyMembershipIcon(layout, blocked)
        }
        layout.setOnClickListener {
            runIfConnected(clickCallback)
        }
    }

    private fun applyMembershipIcon(layout: BlockedFrameLayout, blocked: Boolean?) {
        // A null or false status gives 0, and setCompoundDrawablesWithIntrinsicBounds treats 0 as
        // no drawable, which removes the lock icon.
        val iconRes = if (blocked == true) R.drawable.ic_status_lock else 0
        layout.findViewById<TextView>(R.id.promoButton)
            .setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    private fun updateActivitiesVisibility(){
        val binding = binding
        // Only the network-error case hides row1 and the scroll view; otherwise row3 is hidden and
        // the layout from the state branch stays.
        if( viewModel.lastResult == DataSource.NETWORK_ERROR){
            binding?.row3?.setVisible()
            binding?.row1?.setGone()
            binding?.scrollView?.setGone()
        } else {
            binding?.row3?.setGone()
        }
    }


    override fun showScores(activitiesCount: Int?, testsCount: Int?) {
        viewModel.loadDashboard()
    }

    private fun showSummary(activitiesCount: Int?, testsCount: Int?, headerTitle:Int) {
        AppAnalytics.logScreenResultsReturnedEmpty(
            AppAnalytics.ListType.MAIN,
            activitiesCount,
            testsCount,
            headerTitle.let { if (it == 0) "" else resources.getString(it) })
    }

    private fun showEmptyState() {
        // Hides the whole chart scroll view and fills row1 with the title and message of the
        // current state.
        binding?.scrollView?.setGone()
        binding?.row1?.setVisible()
        binding?.text3?.setText(currentUiState.titleRes)
        binding?.text2?.setText(currentUiState.messageRes)
    }

    private fun showTestsChart(){
        binding?.let { binding->
            binding.row1?.setGone()
            binding.scrollView.setVisible()
            binding.performanceChart.setVisible()
            binding.row4?.setGone()
            val context = context
            // Chart data is rebuilt only when both the context and the dashboard are present;
            // otherwise the chart becomes visible with whatever it was last set up with.
            if(context != null){
                viewModel.dashboard?.run {
                    binding.performanceChart.setup(
                        AnalyticsChartDataBuilder().buildPerformanceTestsData(context, this)
                    )
                }
            }
        }
    }

    private fun showActivitiesChart(){
        binding?.let { binding->
            binding.scrollView.setVisible()
            binding.row1?.setGone()
            binding.topGoalsChart.setVisible()
            binding.row2.setGone()
            val context = context
            if(context != null){
                viewModel.dashboard?.run {
                    binding.topGoalsChart.setup(
                        AnalyticsChartDataBuilder().buildPieChartData(context, this, viewModel.avatarData)
                    )
                }
            }
            // Called after setup so that any highlight targets the chart with its new data.
            highlightVisibleItems()
        }
    }


    private fun highlightVisibleItems(){
        val binding = binding
        // The overlay runs only when dashboard sections exist, no analytics sections exist,
        // membership is not allowed and the fragment is resumed. It also needs at least one "text"
        // item and enough activities.
        if (binding != null && viewModel.dashboardSections.isNotEmpty() && viewModel.analyticsSections.isEmpty() && !viewModel.isMembershipAllowed() && isResumed) {
            val itemsToHighlight = viewModel.dashboardSections
            if (itemsToHighlight.any {it.type == "text"}) {
                if (viewModel.hasEnoughActivities()) {
                    // Posted on the chart with a 200 ms delay, so it runs later on the main
                    // thread; if the view is gone by then, collectHighlightViews returns an empty
                    // map.
                    binding.topGoalsChart.postDelayed({ highlightItems(itemsToHighlight) }, 200)
                }
            }
        }
    }

    private fun highlightItems(highlightsItemsToShow: List<HighlightsItem>) {
        val views = collectHighlightViews()
        // update the clipData for each item that needs to highlight a chart
        for (item in highlightsItemsToShow) {
            if (item.type == "text") {
                // Items whose highlight key is null or not in the map keep their existing
                // clipData.
                views[item.highlight.orEmpty()]?.let {
                    item.clipData = it
                }
            }
        }
        context?.let {
            // Every item is passed on, including those whose type is not "text".
            it.openHighlights(HighlightsData(highlightsItemsToShow.toMutableList()))
        }
    }

    /**
     * Maps two fixed keys, the chart and its CTA button, to their views and lets
     * HighlightViewMapper turn them into clip data.
     */
    private fun collectHighlightViews(): Map<String, HighlightsItem.WTClipData> {
        val views = mutableMapOf<String, View>()
        binding?.let { binding->
            binding.topGoalsChart.let { chart ->
                views["analytics.dashboard.chart"] = chart
                views["analytics.dashboard.chart.button"] = chart.blockCtaButton
            }
        }
        return HighlightViewMapper.toClipDataMap(views)
    }

    /**
     * Replaces the performance chart with row4 and fills it with the hint and action texts of the
     * current state.
     */
    private fun showTestsEmptyState() {
        binding?.row1?.setGone()
        binding?.scrollView?.setVisible()
        binding?.performanceChart?.setGone()
        binding?.row4?.setVisible()
        binding?.text8?.setText(currentUiState.hintRes)
        binding?.text7?.setText(currentUiState.actionRes)
    }

    /**
     * Replaces the goals chart with row2 and fills it with the title and message; the flag decides
     * whether the blocked frame is shown.
     */
    private fun showActivitiesEmptyState(showBlockedContainer: Boolean) {
        binding?.let { binding->
            binding.row1.setGone()
            binding.scrollView.setVisible()
            binding.topGoalsChart.setGone()
            binding.row2.setVisible()
            binding.text6.setText(currentUiState.titleRes)
            binding.text5.setText(currentUiState.messageRes)
            if(showBlockedContainer)
                binding.blockedFrame.setVisible()
            else
                binding.blockedFrame.setGone()
        }
    }



    companion object {

        fun newInstance(): AnalyticsFragment {
            return AnalyticsFragment()
        }

        const val SPAN_COUNT = 8
    }
}
