/*
 * Drives a three-round pod walkthrough in which the current step lives in step, is published
 * through stepLiveData, and moves along the enum by next, previous or the jump helpers.
 * advanceStep and retreatStep are the only calls that run onStepChanged, which starts or stops
 * haptics, builds the round-three game, attaches the hit listener and saves an achievement at each
 * round's completion. A WorkoutModel holding one configured engine is wrapped by
 * loadWorkoutHandler in a WorkoutController.Session, and the game methods start, stop or release
 * that handler. Pod hits and disconnects reported through the listener feed back into the step
 * changes.
 */
package co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods

import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import app.logging.Logger2
import app.walkthrough.WalkthroughViewModel
import app.workout.engine.EngineType
import app.workout.engine.Player
import app.workout.engine.SessionEngine
import app.workout.engine.WorkoutController
import app.workout.engine.WorkoutModel
import app.workout.feedback.WorkoutHaptics
import app.workout.options.ActivityLengthType
import avatar.AvatarStrokeStyle
import app.workout.options.DataSource
import app.workout.options.HitMode
import co.lanvevio.lanvevio.repositories.AchievementsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep.*
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep.Companion.next
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep.Companion.previous
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep.Companion.toConnectionLost
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep.Companion.toStillThere
import com.lanvevio.blazepodcore.exceptions.UndefinedCaseException
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException
import com.lanvevio.blazepodnetwork.model.BPUserAchievement

class GetToKnowYourPodsViewModel(
    userRepository: UserRepository,
    walkthroughsRepository: WalkthroughsRepository,
    private val achievementsRepository: AchievementsRepository
) : WalkthroughViewModel(userRepository, walkthroughsRepository) {

    /**
     * Declaration order matters because next and previous fall back to the neighbouring ordinal,
     * so inserting or moving a constant changes the walkthrough route.
     */
    enum class GetToKnowYourPodsStep(val key: String) {
        WELCOME("welcome"),
        ROUND_1_INTRO("round1Intro"),
        ROUND_1_ACTION("round1Action"),
        ROUND_1_COMPLETION("round1Completion"),
        ROUND_2_INTRO("round2Intro"),
        ROUND_2_ACTION_START("round2ActionStart"),
        ROUND_2_ACTION("round2Action"),
        ROUND_2_COMPLETION("round2Completion"),
        ROUND_3_INTRO("round3Intro"),
        ROUND_3_ACTION("round3Action"),
        ROUND_3_COMPLETION("round3Completion"),
        EXIT("exit"),
        CONNECTION_LOST("connectionLost"),
        ROUND_1_STILL_THERE("round1StillThere"),
        ROUND_2_STILL_THERE("round2StillThere"),
        ROUND_3_STILL_THERE("round3StillThere");

        companion object {
            /**
             * Maps any round step to that round's still-there step, keeps WELCOME, and sends EXIT
             * and CONNECTION_LOST to EXIT; the when has no else, so a new constant will not
             * compile until it is placed here.
             */
            fun GetToKnowYourPodsStep.toStillThere(): GetToKnowYourPodsStep {
                return when (this) {
                    ROUND_1_STILL_THERE, ROUND_1_INTRO, ROUND_1_ACTION, ROUND_1_COMPLETION -> {
                        ROUND_1_STILL_THERE
                    }

                    ROUND_2_STILL_THERE, ROUND_2_ACTION, ROUND_2_INTRO, ROUND_2_ACTION_START, ROUND_2_COMPLETION -> {
                        ROUND_2_STILL_THERE
                    }

                    ROUND_3_STILL_THERE, ROUND_3_INTRO, ROUND_3_ACTION, ROUND_3_COMPLETION -> {
                        ROUND_3_STILL_THERE
                    }

                    WELCOME -> {
                        WELCOME
                    }

                    EXIT, CONNECTION_LOST -> {
                        EXIT
                    }
                }
            }

            fun GetToKnowYourPodsStep.toConnectionLost(): GetToKnowYourPodsStep {
                return CONNECTION_LOST
            }

            // The last step has no successor and stays as it is
            fun GetToKnowYourPodsStep.next(): GetToKnowYourPodsStep {
                // Still-there steps resume at their round intro; every other step moves to the
                // next ordinal, e.g. ROUND_2_INTRO (4) goes to ROUND_2_ACTION_START (5) and
                // ROUND_3_COMPLETION (10) goes to EXIT (11).
                return when (this) {
                    ROUND_1_STILL_THERE -> ROUND_1_INTRO
                    ROUND_2_STILL_THERE -> ROUND_2_INTRO
                    ROUND_3_STILL_THERE -> ROUND_3_INTRO
                    else -> {
                        if (this.ordinal == GetToKnowYourPodsStep.values().size - 1) this
                        else GetToKnowYourPodsStep.values()[this.ordinal + 1]
                    }
                }
            }

            /**
             * Still-there steps and ROUND_2_ACTION go back to their round intro, which skips
             * ROUND_2_ACTION_START; otherwise the previous ordinal is used, so ROUND_1_INTRO goes
             * to WELCOME and WELCOME, at ordinal 0, stays put.
             */
            fun GetToKnowYourPodsStep.previous(): GetToKnowYourPodsStep {
                return when (this) {
                    ROUND_1_STILL_THERE -> ROUND_1_INTRO
                    ROUND_2_STILL_THERE, ROUND_2_ACTION -> ROUND_2_INTRO
                    ROUND_3_STILL_THERE -> ROUND_3_INTRO
                    else -> {
                        if (this.ordinal == 0) this else GetToKnowYourPodsStep.values()[this.ordinal - 1]
                    }
                }
            }

            /**
             * Round three stays at 0.65 until its completion step reaches 1.0, and EXIT and
             * CONNECTION_LOST give null, so callers must handle a missing value.
             */
            fun GetToKnowYourPodsStep.progress(): Float? {
                return when (this) {
                    ROUND_1_STILL_THERE, ROUND_1_INTRO, ROUND_1_ACTION, ROUND_1_COMPLETION -> 0.25f
                    ROUND_2_STILL_THERE, ROUND_2_ACTION, ROUND_2_INTRO, ROUND_2_ACTION_START, ROUND_2_COMPLETION -> 0.5f
                    ROUND_3_STILL_THERE, ROUND_3_INTRO, ROUND_3_ACTION -> 0.65f
                    WELCOME -> 0.0f
                    ROUND_3_COMPLETION -> 1.0f
                    EXIT, CONNECTION_LOST -> null
                }
            }
        }
    }

    /**
     * Only updateStep should write this, so that stepLiveData never disagrees with it.
     */
    private var step = GetToKnowYourPodsStep.WELCOME
    var hitCount = 0
    var isGameActive = false
    /**
     * Null when WorkoutController.Session construction failed; every use goes through ?., so a
     * null handler is skipped or treated as disconnected.
     */
    var workoutHandler: WorkoutController? = null
        private set

    /**
     * Round one's engine is added to this initial model; createRoundThreeGame swaps in a new one,
     * so the handler must be reloaded after that.
     */
    private var workoutModel: WorkoutModel = WorkoutModel(
        EngineType.RANDOM, null
    )

    /**
     * Read once at construction, unlike requiredPodCount, which reads again on every access.
     */
    val podCount = AnalyticsTracker.sessionCount()
    /**
     * Set only through updateStep; assigning value is only allowed on the main thread.
     */
    val stepLiveData = MutableLiveData<GetToKnowYourPodsStep>()

    /**
     * Stops and pauses the handler but does not release it, unlike stopGame; the same handler is
     * still used in round two.
     */
    private fun disposeWorkout() {
        workoutHandler?.apply {
            stop()
            pause()
        }
    }

    /**
     * Order matters: the initial step is published first, the round-one engine must be in
     * workoutModel before loadWorkoutHandler wraps it, and updateActionState then checks that
     * model's readiness.
     */
    init {
        updateStep(step)
        createRoundOneGame()
        loadWorkoutHandler()
        updateActionState()
    }

    /**
     * Configures one engine on the current workoutModel with a TIME_OR_HIT_COUNT unit (hit count
     * 1, duration 20000) and a single player, starts it, then adds it to the model.
     */
    private fun createRoundOneGame() {
        workoutModel.apply {
            count = 1
        }
        val engine = SessionEngine.FACTORY.create(EngineType.RANDOM, null)
        engine.rangeMax = 0
        engine.workoutModel = workoutModel
        engine.unit = ActivityLengthType.TIME_OR_HIT_COUNT.apply {
            hitCount = 1
            duration = 20000
        }
        engine.rangeMin = AnalyticsTracker.sessionCount()
        engine.repeats = 1
        engine.limit = 1
        engine.hitType = HitMode.HIT
        engine.source = DataSource.NONE
        engine.items = listOf(Player("", listOf(AvatarStrokeStyle.BLUE)))
        engine.startEngine()
        workoutModel.engines.add(engine)
    }


    /**
     * Attached only on entering ROUND_2_ACTION_START; each hit advances one step, e.g.
     * ROUND_2_ACTION_START to ROUND_2_ACTION, then starts the game again if the pod still
     * validates.
     */
    private fun attachWorkoutListener() {
        workoutHandler?.attachListener(object : WorkoutController.WorkoutListener {
            override fun onPodHit() {
                advanceStep()
                startGameIfConnected()
            }

            // Goes through updateStep alone, so onStepChanged does not run for CONNECTION_LOST.
            override fun onDisconnected() {
                updateStep(step.toConnectionLost())
            }
        })
    }

    /**
     * Replaces workoutModel with a fresh model so round one's engine is not carried over; this
     * engine uses a TIME unit with duration 10000.
     */
    private fun createRoundThreeGame() {
        workoutModel = WorkoutModel(EngineType.RANDOM, null)
        workoutModel.apply {
            count = 1
        }
        val engine = SessionEngine.FACTORY.create(EngineType.RANDOM, null)
        engine.rangeMax = 0
        engine.workoutModel = workoutModel
        engine.unit = ActivityLengthType.TIME.apply {
            duration = 10000
        }
        engine.rangeMin = AnalyticsTracker.sessionCount()
        engine.repeats = 1
        engine.limit = 1
        engine.hitType = HitMode.HIT
        engine.source = DataSource.NONE
        engine.items = listOf(Player("", listOf(AvatarStrokeStyle.BLUE)))
        engine.startEngine()
        workoutModel.engines.add(engine)
    }

    /**
     * Runs the side effects of entering a step; only advanceStep and retreatStep call it, so exit,
     * onRetry, onStillThere and the disconnect path change the step without them.
     */
    private fun onStepChanged() {
        when (step) {
            ROUND_1_INTRO -> {
                updateActionState()
            }

            ROUND_1_ACTION -> {
                WorkoutHaptics.stop()
            }

            ROUND_1_COMPLETION -> {
                recordRound1Completion()
                disposeWorkout()
            }

            ROUND_2_INTRO -> {
                updateActionState()
            }

            ROUND_2_ACTION_START -> {
                WorkoutHaptics.stop()
                attachWorkoutListener()
            }

            ROUND_2_COMPLETION -> {
                recordRound2Completion()
                disposeWorkout()
            }

            // Entering this step again, e.g. from ROUND_3_STILL_THERE via next, builds another
            // model and handler in place of the current ones.
            ROUND_3_INTRO -> {
                createRoundThreeGame()
                loadWorkoutHandler()
                updateActionState()
            }

            ROUND_3_ACTION -> {
                WorkoutHaptics.stop()
                startGameIfConnected()
            }

            ROUND_3_COMPLETION -> {
                recordRound3Completion()
            }

            else -> {
            }
        }
    }

    /**
     * A construction failure is logged and leaves the handler null; a load failure is logged but
     * keeps the handler; exceptions of other types propagate.
     */
    private fun loadWorkoutHandler() {
        val workout = try {
            WorkoutController.Session(workoutModel)
        } catch (e: UndefinedCaseException) {
            Logger2.logError("get to know your pods - workout handler init error", e)
            null
        }
        workoutHandler = workout
        if (workout != null) {
            try {
                workout.load()
            } catch (e: WrongActivityModelException) {
                Logger2.logError("get to know your pods - workout load error", e)
            }
        }
    }

    private fun updateActionState() {
        if (workoutModel.isReady()) {
            WorkoutHaptics.start(workoutModel)
        } else {
            WorkoutHaptics.stop()
        }
    }

    private fun recordRound1Completion() {
        achievementsRepository.saveAchievement("getToKnowYourPodsGame1")
    }

    private fun recordRound2Completion() {
        achievementsRepository.saveAchievement("getToKnowYourPodsGame2")
    }

    /**
     * Round three stores hitCount with the achievement, whereas rounds one and two save the key
     * alone.
     */
    private fun recordRound3Completion() {
        achievementsRepository.saveAchievement(
            "getToKnowYourPodsGame3",
            BPUserAchievement(hitCount)
        )
    }

    private fun updateStep(newStep: GetToKnowYourPodsStep) {
        step = newStep
        stepLiveData.value = newStep
    }

    val stepKey: String
        get() = step.key

    val requiredPodCount: Int
        get() = AnalyticsTracker.sessionCount()

    fun exit() {
        updateStep(GetToKnowYourPodsStep.EXIT)
    }

    /**
     * Leaves the step at CONNECTION_LOST and releases the handler through stopGame.
     */
    fun onRetry() {
        updateStep(step.toConnectionLost())
        stopGame()
    }

    /**
     * Only stops the handler; next from the still-there step returns to the round intro, which for
     * round three rebuilds the game.
     */
    fun onStillThere() {
        updateStep(step.toStillThere())
        workoutHandler?.stop()
    }

    fun advanceStep() {
        updateStep(step.next())
        onStepChanged()
    }

    fun retreatStep() {
        updateStep(step.previous())
        onStepChanged()
    }

    fun trackScreen() {
        markWalkthroughShown("getToKnowYourPods")
    }

    /**
     * With a null handler validate's result is null, which fails the check and counts as a
     * disconnect.
     */
    fun startGameIfConnected() {
        val workout = workoutHandler
        if (workout?.validate() == true) {
            workoutHandler?.start()
        } else {
            Logger2.logWarning("wtkyp - pod disconnected before starting a game")
            isGameActive = false
            updateStep(step.toConnectionLost())
        }
    }

    /**
     * Unlike disposeWorkout, this also stops haptics and calls releaseAll.
     */
    fun stopGame() {
        WorkoutHaptics.stop()
        workoutHandler?.stop()
        workoutHandler?.releaseAll()
    }
}
