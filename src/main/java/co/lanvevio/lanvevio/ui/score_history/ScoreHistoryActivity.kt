/*
 * Shows the score history of one workout. onCreate reads a serialized WorkoutSummary from the
 * intent and builds a WorkoutModel from it. It then fills the app bar and places
 * ScoreHistoryFragment in the container. Child fragments that implement ScoreHistoryChild get this
 * activity as their listener when attached. They report cycle selection, back-stack clearing and
 * data point clicks through the ScoreHistoryHost overrides. currentCycleIndex, set by
 * onCycleSelected, picks the engine and CyclesCollection that both the share button's visibility
 * and the share payload use.
 */
package co.lanvevio.lanvevio.ui.score_history

import app.analytics.AppAnalytics
import app.analytics.AppAnalytics.ScoreSource
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.share_to_sm.ShareToSmModel
import com.lanvevio.blazepodcore.activities.models.HomeBaseActivityModel
import com.lanvevio.blazepodnetwork.BPNetwork
import connectivity.InternetGuard
import app.ui.binding.FragmentTextBinding
import app.workout.engine.EngineType
import app.workout.engine.WorkoutModel
import app.activity.mapper.WorkoutModelBuilder
import app.navigation.clearBackStack
import app.navigation.replaceFragment
import app.navigation.showNoInternetDialog
import app.navigation.startShareFlow
import app.navigation.ViewUtils
import app.gating.AppUtils
import app.activity.CyclesCollection
import app.activity.WorkoutSummary
import java.text.SimpleDateFormat
import java.util.Locale

class ScoreHistoryActivity : InjectableScoreHistoryActivity(), ScoreHistoryHost {

    /**
     * Lateinit: it is assigned in onCreate only after the intent extra has been checked, so
     * reading it earlier throws.
     */
    private lateinit var workoutData: WorkoutSummary
    private lateinit var workoutModel: WorkoutModel
    /**
     * Stays null when the intent has no "score_source" extra or one of another type; it is passed
     * to analytics as is.
     */
    private var scoreSource: ScoreSource? = null
    /**
     * Recomputed by every onCycleSelected call and read there to choose the share button's
     * visibility.
     */
    private var hasNoScores: Boolean = false
    /**
     * Indexes both workoutModel engines and workoutData.activityData, so the two must stay
     * aligned; it starts at 0 for the first cycle.
     */
    private var currentCycleIndex: Int = 0

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Only fragments implementing ScoreHistoryChild are wired; other fragments get no
        // listener.
        if (fragment is ScoreHistoryChild) {
            fragment.attachListener(this)
        }
    }

    /**
     * With a connection, InternetGuard.requestInternet runs and its Boolean result becomes
     * shareScore's enabled flag; without one, only the no-internet dialog is shown.
     * preventDoubleClick runs in both branches.
     */
    private fun onShareClick(view: View) {
        val network = BPNetwork.getInstance()
        if (network.hasInternetConnection()) {
            InternetGuard.requestInternet(
                this,
                R.string.no_internet_share_title
            ) { shareScore(enabled = it) }
        } else {
            showNoInternetDialog()
        }
        ViewUtils.preventDoubleClick(view)
    }

    /**
     * Nullable so onDestroy can drop it; every use goes through safe calls, so later accesses do
     * nothing.
     */
    private var binding: FragmentTextBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun bindCloseButton() {
        binding?.detailBar?.imageFirst?.setOnClickListener { v -> closeActivity(v) }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    /**
     * Builds the share payload from the selected cycle only; a null activityId becomes an empty
     * string, and the cycle's data element is cast to CyclesCollection.
     */
    private fun shareScore(enabled: Boolean) {
        val model = ShareToSmModel(
            activityName = workoutData.displayName,
            activityId = workoutData.activityId ?: "",
            activityType = workoutData.activityType,
            activityModel = workoutModel.getEngine(currentCycleIndex),
            activityData = (workoutData.activityData[currentCycleIndex] as CyclesCollection),
            startTime = workoutData.startTime
        )
        startShareFlow(
            model,
            "analytics",
            enabled
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getSerializableExtra("EXTRA_WORKOUT_DATA") as? WorkoutSummary
        // A missing extra, or one that is not a WorkoutSummary, closes the screen before any
        // lateinit field is set.
        if (data == null) {
            finish()
            return
        }
        workoutData = data
        workoutModel = WorkoutModelBuilder.createWorkout(workoutData)

        scoreSource = intent.getSerializableExtra("score_source") as? ScoreSource

        binding = FragmentTextBinding.inflate(layoutInflater)
        binding?.root?.let { setContentView(it) } ?: finish()

        AppUtils.setLightStatusBarForActivity(this)
        bindCloseButton()
        setupAppBar()
        replaceFragment(
            R.id.container_fragment,
            ScoreHistoryFragment.newInstance(workoutData), false
        )
        // Applies the share-button rule for cycle 0 before any fragment has reported a selection.
        onCycleSelected(currentCycleIndex)
    }

    private fun setupAppBar() {
        binding?.detailBar?.imageSecond?.let { ViewUtils.setGone(it) }
        // Date and time labels are filled only when startTime is set. With Locale.US, the first
        // pattern gives text such as "March 5" and the second "09:07 PM".
        workoutData.startTime?.let { start ->
            val date = SimpleDateFormat("MMMM d", Locale.US).format(start)
            val time = SimpleDateFormat("hh:mm aa", Locale.US).format(start)

            binding?.detailBar?.textFirst?.text = date
            binding?.detailBar?.textSecond?.text = time
            binding?.detailBar?.textSecond?.let { ViewUtils.setVisible(it) }
        }

        binding?.subtitleText?.text = workoutData.displayName
        binding?.titleText?.text = AppUtils.formatTimeHms(workoutData.duration)

        // The third app bar image becomes the share button; its visibility is set later by
        // onCycleSelected.
        binding?.detailBar?.imageThird?.apply {
            setImageResource(R.drawable.ic_share_bold)
            setOnClickListener { v -> onShareClick(v) }
        }
    }

    override fun onClearBackStack() {
        clearBackStack()
    }

    override fun onCycleSelected(cycleIndex: Int) {
        currentCycleIndex = cycleIndex
        (workoutModel.getEngine(currentCycleIndex)).let {
            // If hit type is disabled, there are no scores. If it is enabled, HOME_BASE workouts
            // have no scores when homeBaseHitMode is disabled, and other engines always have
            // scores.
            hasNoScores = if (it.hitType.isEnabled) {
                // for home base enabled based on not facial mime
                if (workoutData.engine == EngineType.HOME_BASE) {
                    !(it as HomeBaseActivityModel)!!.homeBaseHitMode.isEnabled
                } else {
                    false
                }
            } else {
                true
            }
        }
        val activityData = workoutData.activityData[cycleIndex] as CyclesCollection
        binding?.detailBar?.imageThird?.let { share ->
            if (!hasNoScores && !activityData.isCorrupt() && activityData.hasData()) {
                ViewUtils.setVisible(share)
            } else {
                ViewUtils.setInvisible(share)
            }
        }
    }

    /**
     * Forwards the tapped data point with the workout identifiers; scoreSource may be null here.
     */
    override fun onDataPointClicked(dataPointName: String) {
        AppAnalytics.logScoreHistoryResultDataPointClicked(
            workoutData.activityId,
            workoutData.displayName,
            workoutData.activityType,
            scoreSource,
            workoutData.scoreId,
            dataPointName
        )
    }

    companion object
}
