package co.lanvevio.lanvevio.ui.custom.share_to_sm

import app.activity2.ActivityItem.ActivityType
import app.activity2.FitnessTest
import android.os.Handler
import android.os.Looper
import co.lanvevio.lanvevio.repositories.UserRepository
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.lanvevio.blazepodnetwork.BPNetwork
import app.workout.engine.EngineVariation
import logging.Logger2
import app.gating.BeepTestCues
import app.gating.DeviceUtils

/**
 *  Custom Epoxy Controller builds share to screen list
 *
 *  @param userRepository - access to userRepository
 *  @param model - a model that reflects share to social screen type
 *  @param uiReadyCallback - callback for post ui is finished drawing
 */
class ShareToSmController(
    private val userRepository: UserRepository,
    private val model: ShareToSmModel,
    internal val uiReadyCallback: ((Boolean) -> Unit)?
) : EpoxyController() {

    /**
     * flag if the test benchmark is already received
     */
    private var gotBenchmarks = false
    /**
     * Fixed at construction; decides whether buildModels waits for benchmarks before signalling
     * readiness.
     */
    private val isTest = (model.activityType == ActivityType.TEST)

    /**
     * SharePlayerScore accumulate all users results into a 'holder' object
     */
    private val playersList = ArrayList<SharePlayerScore>()

    /**
     * set to get a callback after all the models are created
     * and pass it to the callback passed to the constructor
     * of the ShareToSmController
     */
    private val finishedModelListener: OnModelBuildFinishedListener =
        OnModelBuildFinishedListener { _ ->
            Handler(Looper.getMainLooper()).postDelayed(
                ReadyCallbackRunnable(this),
                500
            ) // small delay
        }

    /**
     * Prepares the players data; test activities fetch their
     * benchmarks before the models are built
     */
    init {
        // Must run before either branch, since both the benchmark request and the model build read
        // playersList.
        setPlayersData() // extract data from data classes
        // Test activities skip the immediate build so the first visible list already carries
        // benchmark values.
        if (isTest) { // fetch benchmarks first
            getBenchmarkData()
        } else { //go and build models
            requestModelBuild()
        }
    }

    /**
     * For test activities the model requires test benchmark data
     * to receive it submit a request for the data and once an answer returned populate PlayerScore
     * and call requestModelBuild() to invoke buildModels method where view populated
     */
    private fun getBenchmarkData() {
        // Players the repository excludes from benchmarks are left out of the request.
        val unfound = playersList.filterNot {
            userRepository.isExcludedFromBenchmarks(it.pid)
        }.toSet()

        val pidToRequest = unfound.map { it.pid }.toTypedArray()

        // If the activity id maps to no fitness test, no request is made, requestModelBuild is
        // never called and uiReadyCallback never fires.
        FitnessTest.fromGuid(model.activityId)?.let { fitnessTest ->
            BPNetwork.getInstance().getTestBenchmarks(
                fitnessTest.id, pidToRequest, model.startTime
            ).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure the controller reports false and stops; no models are built and
                    // gotBenchmarks stays false.
                    Logger2.error("error getting benchmarks", task.exception);
                    uiReadyCallback?.invoke(false)
                    return@addOnCompleteListener
                }

                // Only requested pids are updated; players skipped as already known keep their
                // values from setPlayersData.
                pidToRequest.forEach {
                    // extract last score history from benchmark
                    val count = task.result?.let { res ->
                        res.data?.get(it)?.last
                    }

                    // A missing last entry leaves levelProgress and reactionTime untouched, but
                    // the benchmark below is still applied.
                    if (count != null) {
                        if (model.activityModel?.engineVariation == EngineVariation.LEVELS) { // special handling for levels
                            // extract cue count from benchmark
                            val cue = BeepTestCues.findPlayerCues(count, it)
                            // level progress based on the benchmark cue count
                            if (cue != null) {
                                // Filtered by pid rather than index, so every entry sharing that
                                // pid is updated.
                                playersList.filter { player ->
                                    player.pid == it
                                }.forEach { playerScore ->
                                    playerScore.levelProgress =
                                        BeepTestCues.resolveProgress(model.activityModel, cue.toInt())
                                }
                            }
                        } else { // reaction time:
                            // Stays null if the previous cycle has no entry for this pid, which
                            // clears any earlier reactionTime.
                            var reaction: Long? = null

                            // if more than one cycle use the total reaction time of the previous cycle
                            if (model.activityData.cyclesData.size > 1) {
                                // Index size - 2 is the cycle before the last one; with 3 cycles
                                // this is index 1.
                                val previoustestData =
                                    model.activityData.cyclesData[(model.activityData.cyclesData.size - 2)]
                                reaction = previoustestData.players.firstOrNull { player ->
                                    player.playerUserData?.pid == it
                                }?.totalReactionTimes
                            } else { // if there is just one cycle use benchmark.reaction
                                reaction = BeepTestCues.findPlayerReactionTimes(count, it)
                            }

                            playersList.filter { player ->
                                player.pid == it
                            }.forEach { playerScore ->
                                playerScore.reactionTime = reaction
                            }
                        }
                    }

                    // Read independently of count, so a benchmark is stored even when no last
                    // score exists.
                    val bm = task.result?.let { res ->
                        res.data?.get(it)?.benchmark
                    }

                    // populate SharePlayerScore
                    if (bm != null) {
                        playersList.filter { player ->
                            player.pid == it
                        }.forEach { playerScore ->
                            playerScore.benchmark = bm
                        }
                    }
                }

                // set gotBenchmarks flag
                gotBenchmarks = true

                // Runs after gotBenchmarks is set so buildModels registers the ready listener on
                // this pass.
                requestModelBuild()
            }
        }
    }

    /**
     * populate the score list with
     * scores for each player given type
     */
    private fun setPlayersData() {
        // Only the first cycle feeds the player list; first() throws if there are no cycles.
        model.activityData.cyclesData.first().players.forEach {
            // Players without a pid are skipped and never appear in the share list.
            val pid = it.playerUserData?.pid ?: return@forEach
            val name = it.playerUserData?.name ?: ""
            val hits = it.hits
            val timeOuts = it.timeoutMisses
            val cues = it.cues
            val reps = it.reps
            val beepTestResult = it.beepTestResults
            // Averaged once here so sorting and display use the same value.
            val averageReaction = DeviceUtils.average(it.reactionTimes)
            val totalReaction = it.totalReactionTimes
            val strikes = it.strikes

            playersList.add(
                SharePlayerScore(
                    name,
                    pid,
                    hits,
                    timeOuts,
                    cues,
                    reps,
                    averageReaction,
                    totalReaction,
                    strikes,
                    beepTestResult,
                    model = model
                )
            )
        }
    }

    /**
     * must override when extending
     * custom controller
     */
    override fun buildModels() {
// show winner first
        val baseCompare = DescendingScoreComparator()
        // Ties on hits fall back to average reaction time, lowest first.
        val descendingComparator = FallbackComparator(baseCompare)
        // Sorts a copy; playersList keeps the first-cycle order used by the benchmark updates.
        val sortedPlayers = playersList.sortedWith(descendingComparator)
        sortedPlayers.forEach { player -> // add players one by one
            PlayerScoreModel()
                .setIds(player.hashCode())
                .setBenchmarkResult(player)
                .setPlayerScoreData(model)
                .apply {
                    // The beep test row is set only when both vo2Max and result are present.
                    player.beepTestResult?.let { bts ->
                        if (bts.vo2Max != null && bts.result != null) {
                            setActivityScoreData(bts)
                        }
                    }
                }
                .also {
                    add(it)
                }

        }
        // after models finished building
        if (!isTest || (isTest && gotBenchmarks)) {
            // For tests, the pre-benchmark pass never registers, so readiness is signalled only
            // after benchmark data is in the models; the 500 ms post then reports true.
            addModelBuildListener(finishedModelListener)
        }
    }
}
