/*
 * Shows the activity's run data as a list. It shares RunningActivityViewModel with the host
 * activity and observes getCyclesData2 for as long as the view lives. Each emitted run is wrapped
 * in a WorkoutSummary and handed to a WorkoutsController, which rebuilds its rows.
 */
package co.lanvevio.lanvevio.ui.during_activity.taptostart_monitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.WorkoutSummary
import app.ui.binding.RecyclerBinding
import running.RunningActivityViewModel

/**
 * The tap-to-start monitor: the runs played so far in tap-to-start mode, newest first.
 */
class TapToStartMonitorFragment : TapToStartBaseFragment() {

    private val viewModel: RunningActivityViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not held after
     * the view is gone.
     */
    private var binding: RecyclerBinding? = null
    /**
     * Lives as long as the fragment, so its adapter outlives view recreation and is attached again
     * in onViewCreated.
     */
    private val controller = WorkoutsController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = RecyclerBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = controller.adapter
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each
        // emission replaces the whole list and then requests a rebuild.
        viewModel.getCyclesData2().observe(viewLifecycleOwner) { runs ->
            controller.workouts = runs.map { WorkoutSummary(it) }
            controller.requestModelBuild()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(): TapToStartMonitorFragment = TapToStartMonitorFragment()
    }
}
