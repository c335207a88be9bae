/*
 * Shows a workout's score history as swipeable station pages with tabs. newInstance packs the
 * WorkoutSummary into the arguments. onCreate unpacks it, starts the benchmark load on this
 * fragment's TestBenchmarksViewModel and reads the station count. onViewCreated then wires the
 * pager, its StationPagerAdapter and the tabs, and page changes are reported to the host activity
 * when it implements AnalyticsView.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import app.activity.WorkoutSummary
import app.analytics.AppAnalytics
import app.ui.binding.CenteringPagerBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType

class ScoreHistoryFragment : InjectableStatsFragment() {

    companion object {
        /**
         * Stores the summary as a Serializable under a fixed key that onCreate reads back, so the
         * two keys must stay in step.
         */
        fun newInstance(model: WorkoutSummary, isBenchmark: Boolean = false): ScoreHistoryFragment {
            val fragment = ScoreHistoryFragment()
            val arguments = Bundle()
            arguments.putSerializable("EXTRA_WORKOUT_DATA", model)
            arguments.putBoolean("EXTRA_WORKOUT_BENCHMARK", isBenchmark)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Assigned in onCreate and read by setupTabs, so it must be set before the view is created.
     */
    private lateinit var model: WorkoutSummary
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: CenteringPagerBinding? = null
    private var listener: AnalyticsView? = null
    private var stationCount: Int = 0
    /**
     * Scoped to this fragment. ScoreHistoryListFragment asks for the same type from
     * requireParentFragment, so a list hosted as its child shares the benchmarks loaded here.
     */
    private val viewModel: TestBenchmarksViewModel by viewModels()

    private fun setupTabs() {
        binding?.let { binding ->
            binding.tabs.setupWithViewPager(binding.pager)
            val adapter = StationPagerAdapter(binding.tabs.context.applicationContext, childFragmentManager, model)
            binding.pager.adapter = adapter

            // A single station needs no tabs
            if (stationCount == 1) {
                binding.tabs.visibility = View.GONE
            }

            binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // Passes the zero-based page index, e.g. 1 when the second station is shown.
                override fun onPageSelected(position: Int) {
                    listener?.showCount(position)
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing AnalyticsView becomes the listener; otherwise retry and page
        // callbacks are dropped.
        if (context is AnalyticsView) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val data = it.getSerializable("EXTRA_WORKOUT_DATA") as? WorkoutSummary
            // Without a summary the host is asked to retry, and the return skips the benchmark
            // load and station count.
            if (data != null) {
                model = data
            } else {
                listener?.onRetry()
                return
            }
        }
        viewModel.loadBenchmarks(model)
        // A count of 1 later hides the tabs in setupTabs.
        stationCount = model.settings[SettingType.TYPE_STATIONS.stringType] as Int

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CenteringPagerBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.analytics_screen_beep_test), getString(R.string.analytics_screen_beep_test))
    }

    /**
     * Runs after onCreate and onCreateView, so model, stationCount and binding are ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTabs()
    }
}
