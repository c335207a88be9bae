package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import analytics.AnalyticsManager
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
import co.lanvevio.lanvevio.ui.main.fragment.ScoreItemModel
import co.lanvevio.lanvevio.ui.score_history.AnalyticsFilteredScoresListener
import co.lanvevio.lanvevio.ui.score_history.AnalyticsFilteredScoresViewModel
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryActivity
import co.lanvevio.lanvevio.ui.score_history.ScoresController
import co.lanvevio.lanvevio.ui.score_history.ScoresViewModel
import co.lanvevio.lanvevio.ui.score_history.WorkoutClickListener
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryGroup
import data.ResponseSource
import data.WorkoutData
import databinding.FragmentAnalyticsFilteredScoresBinding
import databinding.LayoutScoresHeaderBinding
import export.ExportDialogFragment
import extensions.createSwipeToDeleteHelper
import app.navigation.gone
import extensions.showDialog
import extensions.showErrorMessage
import app.navigation.showNoInternetDialog
import app.navigation.visible
import logging.Logger
import app.navigation.hideKeyboard

// for My Activity and My Test lists drilldown, showing scores for a specific activityId from the given list
class AnalyticsFilteredScoresFragment : BaseScoresFragment() {
    companion object {
        fun newInstance(activityDisplayName: String, activityId: String, type: ScoresViewModel.FilteredActivityType): AnalyticsFilteredScoresFragment {
            val args = Bundle().apply {
                putString("activity_id_key", activityId)
                putString("activity_display_name_key", activityDisplayName)
                putSerializable("filtered_activity_type", type)
            }
            return AnalyticsFilteredScoresFragment().apply { arguments = args }
        }
    }

    /**
     * The binding is non-null only between onCreateView and onDestroyView, so callers use safe
     * calls.
     */
    private var binding: FragmentAnalyticsFilteredScoresBinding? = null

    private val scoresViewModel: ScoresViewModel by activityViewModels()
    private val filteredViewModel: AnalyticsFilteredScoresViewModel by viewModels()
    private var scoresController = ScoresController()

    private var listener: AnalyticsFilteredScoresListener? = null
    private var paginator: ItemTouchHelper? = null
    private var activityDisplayName: String = ""
    private var activityId: String = ""
    /**
     * This holds the last page requested by scrolling; 0 before any scroll-triggered load.
     */
    private var page = 0
    private var activityNames: Map<String, List<String>> = LinkedHashMap()

    private var firstLoad = true
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            recyclerView.hideKeyboard()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // This cast holds because setupRecyclerView always installs a LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItems = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // Pages load only when the last row is visible and the next page differs from the one
            // last requested; scroll events keep firing at the bottom, so this guard keeps one
            // page from being requested many times before it arrives.
            if ( (lastVisibleItemPosition == totalItems - 1) && (page != filteredViewModel.nextPage())) {
                // The page is recorded before the load starts, so later scroll events that see the
                // same next page do nothing.
                page = filteredViewModel.nextPage()
                filteredViewModel.loadPage(page, activityNames)
                // The loading row is cleared in handleFilteredScores once any response arrives.
                scoresController.setLoading(true)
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

            // Swiping a ScoreItemModel row calls onModelClicked, which asks to confirm the delete.
            paginator = createSwipeToDeleteHelper(this, this@AnalyticsFilteredScoresFragment::onModelClicked, scoresController, ScoreItemModel::class.java)
            paginator?.attachToRecyclerView(this)
        }

        scoresController.requestModelBuild()
    }

    // a swiped workout row asks for delete confirmation
    private fun onModelClicked(position: Int) {
        val model = scoresController.adapter.getModelAtPosition(position)
        if (model is ScoreItemModel) {
            // Rows whose model has no workout data are ignored, and the row stays swiped.
            model.workoutData()?.let { showDeleteConfirmation(it) }
        }
    }

    private fun setupHeader() {
        binding?.header?.apply {
            title.text = this@AnalyticsFilteredScoresFragment.activityDisplayName
            topPodView.gone()
            iconOne.setOnClickListener { onRetryClicked() }
            blockedFrame.let { blockedFrame ->
                blockedFrame.visible()
                blockedFrame.setFeatureType(BPMembershipFeatureType.exportResult)
                blockedFrame.setOnClickListener { exportResults() }
                blockedFrame.setLifecycleOwner(viewLifecycleOwner)
                // The export icon follows the blocked state through the view lifecycle owner, so
                // it stops updating once the view is destroyed.
                blockedFrame.blockedStatusLiveData.observe(viewLifecycleOwner) { isBlocked ->
                    updateBlockedIcon(this, isBlocked)
                }
            }
        }
    }

    private fun onRetryClicked() {
        listener?.closeFilteredScores()
    }

    private fun updateBlockedIcon(header: LayoutScoresHeaderBinding, blocked: Boolean) {
        if (blocked) {
            header.iconTwo.visible()
        } else {
            header.iconTwo.gone()
        }
    }

    private fun updateErrorState() {
        // Cached data shown while offline brings up the offline bar; a plain error hides the bar
        // and shows a message instead.
        if (filteredViewModel.responseSource() == ResponseSource.CACHE_NO_INTERNET) {
            binding?.bar?.container?.visible()
        } else {
            binding?.bar?.container?.gone()
            if (filteredViewModel.responseSource() == ResponseSource.ERROR) {
                val msg = getString(2131953065)
                showErrorMessage(msg)
            }
        }
    }

    private fun exportResults() {
        Logger.debug("clicked on export")
        if (filteredViewModel.isOnline()) {
            // A dialog already under this tag blocks a second export dialog, so repeated taps do
            // not stack them.
            if (childFragmentManager.findFragmentByTag("export_dialog") == null) {
                ExportDialogFragment.newInstance(
                    AnalyticsManager.ScoreSource.FILTERS_SCORES,
                    activityNames,
                    filteredViewModel.dateRange().current().first,
                    filteredViewModel.dateRange().current().second,
                    scoresViewModel.dateFilter().period(),
                    scoresViewModel.exportFilters(),
                ).show(childFragmentManager, "export_dialog")
                logExportEvent(true, AnalyticsManager.ExportFailureReason.NONE)
            } else {
                val title = resources.getString(2131952711)
                val msg = resources.getString(2131952737)
                // This branch only runs when an export dialog is already showing, yet it is logged
                // as NO_RESULTS.
                showDialog(null, title = title, message = msg, positiveCallback = null)
                logExportEvent(false, AnalyticsManager.ExportFailureReason.NO_RESULTS)
            }
        } else {
            showNoInternetDialog()
            logExportEvent(false, AnalyticsManager.ExportFailureReason.NO_INTERNET)
        }
    }

    private fun logExportEvent(isSuccess: Boolean, failureReason: AnalyticsManager.ExportFailureReason) {
        AnalyticsManager.logExportResult(
            AnalyticsManager.ScoreSource.FILTERS_SCORES,
            isSuccess,
            failureReason,
            activityNames,
            scoresViewModel.selectedFilterType(),
            scoresViewModel.selectedFilterValue(),
            filteredViewModel.resultsCount(),
            scoresViewModel.dateFilter().period()
        )
    }

    private fun showDeleteConfirmation(data: WorkoutData) {
        showDialog(
            null,
            title = getString(2131951723),
            message = getString(2131951986),
            positiveTitle = getString(2131951808),
            positiveCallback = { requestDelete(data) },
            negativeCallback = { restoreRecyclerView() }
        )
    }

    // detach and re-attach the swipe helper so the swiped row is restored
    private fun restoreRecyclerView() {
        // Attaching null first makes the helper drop its swipe state before it is attached again.
        paginator?.attachToRecyclerView(null)
        paginator?.attachToRecyclerView(binding?.recyclerView)
    }

    private fun requestDelete(data: WorkoutData) {
        filteredViewModel.deleteScore(data) {
            if (it) {
                listener?.onScoreDeleted()
                // Scores count as present if any group still has an item; when the last one is
                // deleted the list is closed.
                scoresViewModel.setHasScores(!filteredViewModel.scoreGroups().all { it.items.isEmpty() })
                scoresController.setActivitiesScores(filteredViewModel.scoreGroups())
                if (!scoresViewModel.hasScores()) {
                    listener?.closeFilteredScores()
                }
            } else {
                // On failure the swiped row is put back before the message is shown, and a failure
                // while offline shows the no internet dialog instead of the generic error.
                restoreRecyclerView()
                if (filteredViewModel.isOnline()) {
                    val msg = getString(2131953065)
                    showErrorMessage(msg)
                } else {
                    showNoInternetDialog()
                }
            }
        }
    }

    private fun handleFilteredScores(response: Pair<List<BPScoreHistoryGroup>, Number>) {
        Logger.info("got filtered scores! total count: ${response.second}")
        scoresController.setResponseSource(filteredViewModel.responseSource())
        scoresController.setActivitiesScores(response.first)
        scoresController.setLoading(false)
        updateErrorState()

        // The loaded event is logged once per fragment instance, for the first response only;
        // later pages and reloads after a delete also arrive here but are not logged.
        if (firstLoad) {
            // The activity type comes from the first item of the first group, and is null when the
            // first group is empty or there are no groups.
            val firstBpActivityType: BPActivityType? = filteredViewModel.scoreGroups().firstOrNull()
                ?.items?.firstOrNull()?.activityType

            // Any type other than TESTS, including a missing argument, is logged as coming from My
            // Activities.
            val userTap = if (arguments?.getSerializable("filtered_activity_type") == ScoresViewModel.FilteredActivityType.TESTS) {
                AnalyticsManager.ScoreListOrigin.MY_TESTS
            } else {
                AnalyticsManager.ScoreListOrigin.MY_ACTIVITIES
            }
            AnalyticsManager.logFilteredScoresLoaded(
                response.second.toInt(),
                activityId,
                activityDisplayName,
                userTap,
                firstBpActivityType,
                )
            firstLoad = false
        }
    }

    private fun openWorkoutDetail(workoutData: WorkoutData) {
        val intent = Intent(context, ScoreHistoryActivity::class.java).apply {
            putExtra("EXTRA_WORKOUT_DATA", workoutData)
            // The score source is sent along so the detail screen attributes the score to the
            // filtered list.
            putExtra("score_source", AnalyticsManager.ScoreSource.FILTERS_SCORES)
        }
        startActivity(intent)

        AnalyticsManager.logScoreOpened(
            workoutData.activityId,
            workoutData.displayName,
            workoutData.activityType,
            workoutData.scoreId,
            workoutData.startTime,
            AnalyticsManager.ScoreSource.FILTERS_SCORES
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener comes from the context first and then from the host activity; when neither
        // provides it the fragment removes itself and keeps any listener it had.
        listener = when {
            context is AnalyticsFilteredScoresListener -> context
            activity is AnalyticsFilteredScoresListener -> (activity as AnalyticsFilteredScoresListener)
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
        if (args != null) {
            activityDisplayName = args.getString("activity_display_name_key", "")
            activityId = args.getString("activity_id_key", "")
        } else {
            Logger.error("couldn't find arguments")
            // With no arguments the id and name stay empty; this close call only reaches a
            // listener found in onAttach.
            listener?.closeFilteredScores()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAnalyticsFilteredScoresBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is cleared before the base teardown so views are not held after the view is
        // destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared scores view model is attached before the first load, since the filtered load
        // may read its filters.
        filteredViewModel.attachScoresViewModel(scoresViewModel)
        // The filter map has the single key "activity_names" holding this one activity id, and the
        // same map goes to paging, export and analytics.
        activityNames = mapOf("activity_names" to listOf(activityId))
        filteredViewModel.loadScores(activityNames = activityNames)
        setupHeader()
        setupRecyclerView()
        scoresController.setWorkoutClickListener(object : WorkoutClickListener {
            override fun onWorkoutLongClick(workoutData: WorkoutData) {

            }

            override fun onWorkoutClick(workoutData: WorkoutData) {
                openWorkoutDetail(workoutData)
            }
        })

        // The observer is bound to the view lifecycle, so it stops with onDestroyView, where
        // binding is set to null.
        filteredViewModel.filteredScores().observe(viewLifecycleOwner) { handleFilteredScores(it) }
    }
}
