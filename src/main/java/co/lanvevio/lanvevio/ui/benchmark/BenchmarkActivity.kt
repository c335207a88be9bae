/*
 * Hosts the benchmark flow in one fragment container. onCreate reads the source, data model,
 * workout summary and analytics view id from the extras, and closes the screen if the source or
 * data model is missing or of the wrong type. A monitor run that the user did not start shows
 * BenchmarkMonitorFragment first and switches to BenchmarkFragment on onComplete; other runs show
 * BenchmarkFragment at once. Every way out goes through finish, which may set result code 7801,
 * while stopping the challenge sets 7802 first.
 */
package co.lanvevio.lanvevio.ui.benchmark

import android.os.Bundle

import androidx.activity.viewModels

import app.activity.WorkoutSummary
import app.ui.binding.FragmentContainerBinding
import co.lanvevio.lanvevio.R
import app.gating.AppUtils
import app.navigation.replaceFragment

class BenchmarkActivity :
    BenchmarkActivityBase(),
    BenchmarkLifecycleListener,
    BenchmarkEventListener {

    enum class BenchmarkSource {
        MONITOR,
        START_ON_HIT,
        ANALYTICS_GRAPH,
        ACTIVITY_DETAILS;

        companion object {
            /**
             * A null source is not live; only MONITOR and START_ON_HIT are.
             */
            fun isLive(source: BenchmarkSource?) =
                source?.let {
                    source == MONITOR || source == START_ON_HIT
                } ?: false
        }
    }

    private var source: BenchmarkSource? = null
    private var dataModel: BenchmarkDataModel? = null
    private var workoutDataModel: WorkoutSummary? = null
    private var analyticsViewId: String? = null
    private var monitorMode: Boolean = false

    private val viewModel by viewModels<BenchmarkRoundViewModel>()

    private var binding: FragmentContainerBinding? = null

    private fun showBenchmarkDialog() {
        // The non-null casts throw on null, so this must only run after onCreate has found both
        // source and dataModel.
        replaceFragment(
            R.id.container,
            BenchmarkFragment.newInstance(source as BenchmarkSource, dataModel as BenchmarkDataModel, workoutDataModel, analyticsViewId),
            false
        )
    }

    override fun onClose() {
        finish()
    }

    override fun onStopChallenge() {
        setResult(7802)
        finish()
    }

    override fun onComplete() {
        showBenchmarkDialog()
    }

    override fun finish() {
        // incrementAttemptAndCheck is called only in monitor mode. When it returns true, 7801
        // replaces any code set before, including the 7802 from onStopChallenge, since the last
        // setResult call wins.
        if (monitorMode && viewModel.incrementAttemptAndCheck()) {
            setResult(7801)
        }
        super.finish()
    }

    /**
     * Routed through finish so that leaving with back also gets the monitor-mode result check.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        AppUtils.setLightStatusBarForActivity(this)

        analyticsViewId = intent.extras?.getString("benchmark_analytics_view_id_key")
        source = intent.extras?.get("benchmark_source_key") as? BenchmarkSource
        dataModel = intent.extras?.get("benchmark_data_model_key") as? BenchmarkDataModel
        workoutDataModel = intent.extras?.get("benchmark_workout_data_model_key") as? WorkoutSummary

        val s = source
        val dm = dataModel
        if (s != null && dm != null) {
            // Monitor runs that the user did not start wait on a separate screen first
            monitorMode = s == BenchmarkSource.MONITOR && !dm.userInitiated
            if (monitorMode) {
                replaceFragment(
                    R.id.container,
                    BenchmarkMonitorFragment.newInstance(),
                    false
                )
            } else {
                showBenchmarkDialog()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
