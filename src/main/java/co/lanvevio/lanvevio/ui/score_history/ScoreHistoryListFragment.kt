/*
 * Lists one station's score history in a RecyclerView driven by an Epoxy
 * ScoreHistoryStationController. The summary and station index come from the arguments built by
 * newInstance. The benchmarks come from the TestBenchmarksViewModel owned by the parent fragment,
 * so this fragment must be hosted as a child. setupRecycler builds the controller with a callback
 * object. That object scrolls a toggled row to the top, opens a ResultsDialog for a chosen player
 * and passes graph requests to the AnalyticsView listener.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.activity.WorkoutSummary
import app.analytics.AppAnalytics
import app.ui.binding.RecyclerFrameBinding2
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import javax.inject.Inject
import results.ResultsDialog
import results.ResultsModel

class ScoreHistoryListFragment : InjectableListFragment() {

    companion object {

        /**
         * Keys shared by newInstance and onCreate.
         */
        private const val ARGS_KEY_INDEX_STATION = "args_key_index_station"
        private const val ARGS_KEY_WORKOUT_DATA = "args_key_workout_data"

        fun newInstance(model: WorkoutSummary, stationIndex: Int): ScoreHistoryListFragment {
            val fragment = ScoreHistoryListFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARGS_KEY_WORKOUT_DATA, model)
            arguments.putInt(ARGS_KEY_INDEX_STATION, stationIndex)
            fragment.arguments = arguments
            return fragment
        }
    }

    lateinit var model: WorkoutSummary
    private var binding: RecyclerFrameBinding2? = null
    private var listener: AnalyticsView? = null
    /**
     * Stays -1 only until onCreate reads the argument; Bundle.getInt gives 0 if the key is absent.
     */
    private var stationIndex: Int = -1
    /**
     * requireParentFragment throws if this fragment has no parent. Scoping to the parent lets
     * every station page read one benchmarks source.
     */
    private val viewModel: TestBenchmarksViewModel by viewModels({requireParentFragment()})
    /**
     * Must be injected before onViewCreated, since setupRecycler hands it to the controller.
     */
    @Inject
    lateinit var userRepository: UserRepository
    /**
     * Created anew in setupRecycler for each view; its adapter backs the list.
     */
    private var stationController: ScoreHistoryStationController? = null

    /**
     * A scroller rather than a layout manager: SNAP_TO_START aligns the target row with the top of
     * the list instead of the nearest edge.
     */
    private class SmoothScrollLayoutManager(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = ((SNAP_TO_START))
    }

    private fun setupRecycler() {
        binding?.list?.layoutManager = LinearLayoutManager(activity)
        // One scroller serves every toggle; each toggle only resets its target position.
        val smoothScroller = SmoothScrollLayoutManager(context)

        val benchmarks = viewModel.benchmarks
        stationController = ScoreHistoryStationController(model, stationIndex, viewLifecycleOwner, benchmarks,
                object : ScoreHistoryStationController.ScoreHistoryListener {
                    override fun onItemToggled(position: Int) {
                        // Toggling changes the models, so the scroll waits for the next build. The
                        // listener removes itself after one run, so later rebuilds do not scroll
                        // again.
                        smoothScroller.targetPosition = position
                        stationController?.addModelBuildListener(object : OnModelBuildFinishedListener {
                            override fun onModelBuildFinished(result: DiffResult) {
                                // scroll after frame completes
                                binding?.list?.post { scrollSmoothly(smoothScroller) }
                                stationController?.removeModelBuildListener(this)
                            }
                        })
                    }
                    override fun onPlayerSelected(resultsModel: ResultsModel) {
                        ResultsDialog.create(resultsModel).show(
                                childFragmentManager,
                                ResultsDialog.tag())
                        AppAnalytics.logBeepTestTableClicked("analytics")
                    }
                    override fun onGraphRequested(stationName: String?) {
                        // The station name may be null and is passed on unchanged.
                        listener?.showMessage(stationName)
                    }
                },
                userRepository
        )
        // The adapter is attached first and stays empty until requestModelBuild fills it.
        binding?.list?.adapter = stationController?.adapter

        stationController?.requestModelBuild()
    }

    /**
     * Does nothing once the view is gone or if the list uses another layout manager.
     */
    private fun scrollSmoothly(smoothScroller: RecyclerView.SmoothScroller) {
        val layoutManager = binding?.list?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Whichever of this and onAttach runs last decides the listener.
     */
    fun setListener(l: AnalyticsView) {
        listener = l
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsView) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val data = it.getSerializable(ARGS_KEY_WORKOUT_DATA) as? WorkoutSummary
            if (data != null) {
                model = data
            } else {
                // Unlike ScoreHistoryFragment there is no return here, so the station index is
                // still read.
                listener?.onRetry()
            }
            stationIndex = it.getInt(ARGS_KEY_INDEX_STATION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecyclerFrameBinding2.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The same screen string is logged as both the screen name and the class.
        AppAnalytics.logScreenView(getString(R.string.analytics_screen_beep_table), getString(R.string.analytics_screen_beep_table))
    }

    /**
     * Runs after onCreate and onCreateView, so model, stationIndex and binding are ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecycler()
    }
}
