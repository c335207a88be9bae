/*
 * Shows the scores recorded for one activity id, reached by drilling down from the My Activities
 * or My Tests list, in a paged list. The fragment reads the id and display name from its
 * arguments, builds a single-key filter map and asks the fragment-scoped ScoreHistoryViewModel2
 * for page zero; results come back through scoresLiveData into ScoresController, which feeds the
 * RecyclerView. Scrolling to the last row requests the view model's next offset. Swiping a row
 * asks to delete it, and the header offers export and back navigation. Date range and player
 * filter come from the activity-scoped ScoreHistoryViewModel shared with the rest of the score
 * history screens.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import co.lanvevio.lanvevio.R
import app.analytics.AppAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.ui.main.fragment.SmallAnalyticsHomeModel
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryScreen
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel2
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryActivity
import co.lanvevio.lanvevio.ui.score_history.ScoresController
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryListener
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryGroup
import app.activity.DataSource
import app.activity.WorkoutSummary
import databinding.FragmentAnalyticsFilteredScoresBinding
import app.ui.binding.PodPanelBinding
import scorehistory.ScoreHistoryFilterDialog
import app.navigation.attach
import app.navigation.gone
import app.navigation.showConfirmDialog
import extensions.showErrorDialog
import app.navigation.showNoInternetDialog
import app.navigation.visible
import logging.Logger
import app.navigation.hideKeyboard

// for My Activity and My Test lists drilldown, showing scores for a specific activityId from the given list
class AnalyticsFilteredScoresFragment : HiltAnalyticsInsideListsFragment() {
    companion object {
        /**
         * The three argument keys written here are the ones onCreate and handleFilteredScores read
         * back, so a renamed key must change in both places.
         */
        fun newInstance(activityDisplayName: String, activityId: String, type: ScoreHistoryViewModel.ResultsType): AnalyticsFilteredScoresFragment {
            val args = Bundle().apply {
                putString("activity_id_key", activityId)
                putString("activity_display_name_key", activityDisplayName)
                putSerializable("filtered_activity_type", type)
            }
            return AnalyticsFilteredScoresFragment().apply { arguments = args }
        }
    }

    /**
     * Holds a value only between onCreateView and onDestroyView, which is why every use goes
     * through a safe call.
     */
    private var binding: FragmentAnalyticsFilteredScoresBinding? = null

    /**
     * Scoped to the host activity, so the date range, player filter and hasResults flag are shared
     * with the other score history fragments.
     */
    private val scoresViewModel: ScoreHistoryViewModel by activityViewModels()
    private val filteredViewModel: ScoreHistoryViewModel2 by viewModels()
    private var scoresController = ScoresController()

    private var listener: ScoreHistoryScreen? = null
    private var paginator: ItemTouchHelper? = null
    private var activityDisplayName: String = ""
    private var activityId: String = ""
    /**
     * Last offset requested by paging, compared with nextOffset so that the same page is not
     * requested twice.
     */
    private var page = 0
    /**
     * Filled in onViewCreated with the single key "activity_names" mapped to a one-element list
     * holding activityId, then passed unchanged to loading, export and analytics.
     */
    private var activityNames: Map<String, List<String>> = LinkedHashMap()

    /**
     * Lets the opened-screen analytics event fire on the first response only, not on later pages
     * or refreshes.
     */
    private var firstLoad = true
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            app.gating.AppUtils.hideSoftKeyboardFromView(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItems = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // Requests only when the last row is visible and the view model has moved to a new
            // offset. For example, with nextOffset 20 and page 0 the first bottom scroll loads
            // offset 20, and further scroll events at the bottom are ignored until nextOffset
            // changes again.
            if ( (lastVisibleItemPosition == totalItems - 1) && (page != filteredViewModel.nextOffset)) {
                page = filteredViewModel.nextOffset
                filteredViewModel.loadScoreHistory(page, activityNames)
                // Setting loading lets the controller show its loading state until
                // handleFilteredScores clears it.
                scoresController.loading = true
            }
        }
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, co.lanvevio.lanvevio.R.anim.layout_animation_fall_down)
            adapter = scoresController.adapter
            addOnScrollListener(scrollListener)

            // The helper returned by attach is kept so that restoreRecyclerView can detach and
            // reattach it later.
            paginator = attach(this@AnalyticsFilteredScoresFragment::onModelClicked, scoresController, SmallAnalyticsHomeModel::class.java)
            paginator?.attachToRecyclerView(this)
        }

        // Builds the models once so the list has a first state before any data arrives.
        scoresController.requestModelBuild()
    }

    // a swiped workout row asks for delete confirmation
    private fun onModelClicked(position: Int) {
        val model = scoresController.adapter.getModelAtPosition(position)
        // Only workout rows can be deleted, and a row with no workoutData is ignored.
        if (model is SmallAnalyticsHomeModel) {
            model.workoutData?.let { showDeleteConfirmation(it) }
        }
    }

    private fun setupHeader() {
        binding?.header?.apply {
            titleText.text = this@AnalyticsFilteredScoresFragment.activityDisplayName
            topPodView.gone()
            iconOne.setOnClickListener { onRetryClicked() }
            // The export button sits inside a membership-gated frame, and its blocked status
            // decides whether iconTwo is shown.
            blockedFrame.let { blockedFrame ->
                blockedFrame.visible()
                blockedFrame.featureType = BPMembershipFeatureType.exportResult
                blockedFrame.setOnClickListener { exportResults() }
                blockedFrame.lifecycleOwner = viewLifecycleOwner
                blockedFrame.blockedStatusLiveData.observe(viewLifecycleOwner) { isBlocked ->
                    updateBlockedIcon(this, isBlocked)
                }
            }
        }
    }

    private fun onRetryClicked() {
        listener?.onNavigateBack()
    }

    private fun updateBlockedIcon(header: PodPanelBinding, blocked: Boolean?) {
        // A null status counts as not blocked and hides the icon.
        if (blocked == true) {
            header.iconTwo.visible()
        } else {
            header.iconTwo.gone()
        }
    }

    private fun updateErrorState() {
        // CACHE_NO_INTERNET shows the offline bar instead of a dialog, while ERROR hides the bar
        // and shows the load error message.
        if (filteredViewModel.fetchResult == DataSource.CACHE_NO_INTERNET) {
            binding?.bar?.container?.visible()
        } else {
            binding?.bar?.container?.gone()
            if (filteredViewModel.fetchResult == DataSource.ERROR) {
                val msg = getString(R.string.scores_load_error)
                showErrorDialog(msg)
            }
        }
    }

    private fun exportResults() {
        Logger.debug("clicked on export")
        if (filteredViewModel.isOnline()) {
            // The tag check keeps a second export dialog from stacking on top of one already
            // shown; when one is present, the no-results message is shown and logged as
            // NO_RESULTS.
            if (childFragmentManager.findFragmentByTag("export_dialog") == null) {
                ScoreHistoryFilterDialog.newInstance(
                    AppAnalytics.ScoreSource.FILTERS_SCORES,
                    activityNames,
                    scoresViewModel.startDate,
                    scoresViewModel.endDate,
                    scoresViewModel.playerFilter.effectiveValue,
                    null,
                ).show(childFragmentManager, "export_dialog")
                logExportEvent(true, AppAnalytics.EmptyState.NONE)
            } else {
                val title = resources.getString(R.string.export_no_results_title)
                val msg = resources.getString(R.string.export_no_results_message)
                showConfirmDialog(title, body = msg, firstBtn = getString(co.lanvevio.lanvevio.R.string.ok))
                logExportEvent(false, AppAnalytics.EmptyState.NO_RESULTS)
            }
        } else {
            showNoInternetDialog()
            logExportEvent(false, AppAnalytics.EmptyState.NO_INTERNET)
        }
    }

    private fun logExportEvent(isSuccess: Boolean, failureReason: AppAnalytics.EmptyState) {
        AppAnalytics.logExportResultClicked(
            AppAnalytics.ScoreSource.FILTERS_SCORES,
            isSuccess,
            failureReason,
            activityNames.mapValues { it.value.toString() },
            scoresViewModel.startDate,
            scoresViewModel.endDate,
            null,
            scoresViewModel.playerFilter.effectiveValue
        )
    }

    private fun showDeleteConfirmation(data: WorkoutSummary) {
        showConfirmDialog(
            getString(R.string.delete_score_title),
            body = getString(R.string.delete_score_message),
            firstBtn = getString(R.string.delete_button),
            onFirstClick = { requestDelete(data) },
            onSecondClick = { restoreRecyclerView() }
        )
    }

    // detach and re-attach the swipe helper so the swiped row is restored
    private fun restoreRecyclerView() {
        // Detaching and reattaching clears the helper's swipe state, so the row is drawn in place
        // again.
        paginator?.attachToRecyclerView(null)
        paginator?.attachToRecyclerView(binding?.recyclerView)
    }

    private fun requestDelete(data: WorkoutSummary) {
        // The callback gets true when the delete succeeded.
        filteredViewModel.deleteScore(data) {
            if (it) {
                listener?.onDeletePlayer()
                // hasResults is true when any group still has items. With zero groups, all returns
                // true, hasResults becomes false and the screen navigates back.
                scoresViewModel.hasResults = !filteredViewModel.groups.all { it.items.isEmpty() }
                scoresController.activitiesScores = filteredViewModel.groups
                if (!scoresViewModel.hasResults) {
                    listener?.onNavigateBack()
                }
            } else {
                // On failure the row is restored first, then the message depends on connectivity:
                // the load error text when online, the no-internet dialog when offline.
                restoreRecyclerView()
                if (filteredViewModel.isOnline()) {
                    val msg = getString(R.string.scores_load_error)
                    showErrorDialog(msg)
                } else {
                    showNoInternetDialog()
                }
            }
        }
    }

    /**
     * The pair holds the groups to display and the total score count reported with it.
     */
    private fun handleFilteredScores(response: Pair<List<BPScoreHistoryGroup>, Int>) {
        Logger.info("got filtered scores! total count: ${response.second}")
        // The source is set before the scores so the controller builds with the matching state,
        // and updateErrorState then reads the same fetchResult.
        scoresController.responseSource = filteredViewModel.fetchResult
        scoresController.activitiesScores = response.first
        scoresController.loading = false
        updateErrorState()

        if (firstLoad) {
            // The type of the first item in the first group is the only activity type reported, or
            // null when there are no results.
            val firstBpActivityType: BPActivityType? = filteredViewModel.groups.firstOrNull()
                ?.items?.firstOrNull()?.activityType

            // The list type comes from the ResultsType argument: TESTS maps to MY_TESTS, and any
            // other value or a missing argument maps to MY_ACTIVITIES.
            val userTap = if (arguments?.getSerializable("filtered_activity_type") == ScoreHistoryViewModel.ResultsType.TESTS) {
                AppAnalytics.ListType.MY_TESTS
            } else {
                AppAnalytics.ListType.MY_ACTIVITIES
            }
            AppAnalytics.logFilteredScoresOpened(
                response.second.toInt(),
                activityId,
                activityDisplayName,
                userTap,
                firstBpActivityType,
                )
            firstLoad = false
        }
    }

    private fun openWorkoutDetail(workoutData: WorkoutSummary) {
        val intent = Intent(context, ScoreHistoryActivity::class.java).apply {
            putExtra("EXTRA_WORKOUT_DATA", workoutData)
            // The score source tells the detail activity which screen opened it.
            putExtra("score_source", AppAnalytics.ScoreSource.FILTERS_SCORES)
        }
        startActivity(intent)

        AppAnalytics.logScoreHistoryResultClicked(
            workoutData.activityId,
            workoutData.displayName,
            workoutData.activityType,
            workoutData.scoreId,
            workoutData.startTime,
            AppAnalytics.ScoreSource.FILTERS_SCORES
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the context first and from the activity second. When neither
        // is a ScoreHistoryScreen, the fragment removes itself and keeps its current listener
        // value.
        listener = when {
            context is ScoreHistoryScreen -> context
            activity is ScoreHistoryScreen -> (activity as ScoreHistoryScreen)
            else -> {
                activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
                Logger.error("couldn't find AnalyticsFilteredScoresListener in AnalyticsFilteredScoresFragment")
                listener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments, the id and display name stay empty strings and back navigation is
        // requested.
        if (args != null) {
            activityDisplayName = args.getString("activity_display_name_key", "")
            activityId = args.getString("activity_id_key", "")
        } else {
            Logger.error("couldn't find arguments")
            listener?.onNavigateBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAnalyticsFilteredScoresBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is dropped before super so the fragment holds no views after its view is
        // destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Analytics are linked to the shared view model before the first load so that request can
        // use them.
        filteredViewModel.initAnalytics(scoresViewModel)
        // This map has to exist before loading and before the header, because export and paging
        // read it.
        activityNames = mapOf("activity_names" to listOf(activityId))
        filteredViewModel.loadScoreHistory(0, activityNames)
        setupHeader()
        setupRecyclerView()
        // Only a plain click opens the workout detail; selection has no handler here.
        scoresController.workoutClickListener = object : ScoreHistoryListener {
            override fun onWorkoutSelected(workoutData: WorkoutSummary) {

            }

            override fun onWorkoutClick(workoutData: WorkoutSummary) {
                openWorkoutDetail(workoutData)
            }
        }

        // The observer is tied to the view lifecycle, so responses arriving after onDestroyView
        // are not delivered while the binding is null.
        filteredViewModel.scoresLiveData.observe(viewLifecycleOwner) { handleFilteredScores(it) }
    }
}
