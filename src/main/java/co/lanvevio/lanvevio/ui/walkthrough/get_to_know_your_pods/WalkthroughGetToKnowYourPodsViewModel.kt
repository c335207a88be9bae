/*
 * Runs a three-round pod walkthrough as a step machine: one field holds the current Step,
 * stepLiveData publishes it, and each forward or backward move runs the side effects of the step
 * it lands on. Rounds one and two use the plan built at construction, which ends on one hit or a
 * 20000 time limit. Round three swaps in a plan with a 10000 time limit and builds a fresh handler
 * for it. The pods are kept in step with whichever plan is current, the handler's listener moves
 * the walkthrough on pod events, and each round's completion logs an achievement.
 */
package co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods

import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import com.lanvevio.blazepodcore.exceptions.UndefinedCaseException
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException
import com.lanvevio.blazepodnetwork.model.BPUserAchievement
import hardware.PodHardware
import pods.PodsLog
import repositories.AchievementsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import settings.ColorValue
import settings.EndCondition
import settings.Feedback
import settings.ScoreType
import walkthroughs.BaseWalkthroughViewModel
import app.workout.engine.Player
import workouts.Workout
import workouts.WorkoutHandler
import workouts.WorkoutPlan
import workouts.WorkoutType

class WalkthroughGetToKnowYourPodsViewModel(
    userRepository: UserRepository,
    walkthroughsRepository: WalkthroughsRepository,
    private val achievementsRepository: AchievementsRepository
) : BaseWalkthroughViewModel(userRepository, walkthroughsRepository) {
    /**
     * Only updateStep writes this; runStepAction reads it right after each move, so it must
     * already hold the new step.
     */
    private var currentStep = Step.WELCOME
    /**
     * Replaced whole at ROUND_3_INTRO; the handler and hardware sync read the current plan, so
     * both must run again after a swap.
     */
    private var workout: WorkoutPlan = WorkoutPlan(
        WorkoutType.RANDOM,
        null
    )

    /**
     * Null when PlanHandler construction throws; every use goes through a null check or a safe
     * call.
     */
    private var workoutHandler: WorkoutHandler? = null

    /**
     * Set from outside; inside this class it is only cleared, when startGameIfPodReady finds no
     * valid handler.
     */
    private var gameStarted: Boolean = false

    /**
     * Read once at construction, unlike getMaxScore, which asks PodsLog on every call.
     */
    val targetScore: Int = PodsLog.getMaxScore()
    /**
     * Sent with the round three achievement; this class never writes it, so callers must set it
     * before ROUND_3_COMPLETION.
     */
    var score: Int = 0

    /**
     * postValue allows posting from any thread, but observers may see only the last of several
     * quick posts.
     */
    val stepLiveData = MutableLiveData<Step>()

    /**
     * Order matters: the plan must hold its workout before the handler is built and loaded from
     * it, and the hardware sync checks isRunnable on that finished plan.
     */
    init {
        updateStep(Step.WELCOME)
        setupWelcomeWorkout()
        initWorkoutHandler()
        syncHardwareState()
    }


    /**
     * Builds a single random workout with one blue player, no feedback and hit scoring, ending on
     * the first hit or the time limit; prepare runs after every setting is in place.
     */
    private fun setupWelcomeWorkout() {
        workout.rounds = 1
        val workoutToPlay = Workout.create(WorkoutType.RANDOM, null)

        workoutToPlay.position = 0
        workoutToPlay.setWorkoutPlan(workout)

        val endCondition: EndCondition = EndCondition.TIME_OR_HIT_COUNT
        endCondition.setHitCount(1)
        endCondition.setTimeLimit(20000)
        workoutToPlay.setEndCondition(endCondition)
        workoutToPlay.targetScore = PodsLog.getMaxScore()
        workoutToPlay.repetitions = 1
        workoutToPlay.sets = 1
        workoutToPlay.setScoreType(ScoreType.HIT)
        workoutToPlay.setFeedback(Feedback.NONE)
        workoutToPlay.setPlayers(listOf(Player("", listOf(ColorValue.BLUE))))
        workoutToPlay.prepare()
        workout.workouts.add(workoutToPlay)
    }

    /**
     * A ready pod advances one step, from ROUND_2_ACTION_START to ROUND_2_ACTION, and then tries
     * to start the game; a disconnect jumps straight to CONNECTION_LOST.
     */
    private fun setWorkoutListener() {
        workoutHandler?.setListener(object : WorkoutHandler.Listener {
            override fun onPodReady() {
                advanceStep()
                startGameIfPodReady()
            }

            override fun onPodDisconnected() {
                updateStep(
                    Step.connectionLost(
                        currentStep
                    )
                )
            }
        })
    }

    /**
     * Builds a new plan instead of editing the old one, with a time-only end condition and no hit
     * count.
     */
    private fun setupRoundThreeWorkout() {
        workout = WorkoutPlan(
            WorkoutType.RANDOM,
            null
        )
        workout.rounds = 1
        val workoutToPlay = Workout.create(WorkoutType.RANDOM, null)

        workoutToPlay.position = 0
        workoutToPlay.setWorkoutPlan(workout)

        val endCondition = EndCondition.TIME
        endCondition.setTimeLimit(10000)
        workoutToPlay.setEndCondition(endCondition)
        workoutToPlay.targetScore = PodsLog.getMaxScore()
        workoutToPlay.repetitions = 1
        workoutToPlay.sets = 1
        workoutToPlay.setScoreType(ScoreType.HIT)
        workoutToPlay.setFeedback(Feedback.NONE)
        workoutToPlay.setPlayers(listOf(Player("", listOf(ColorValue.BLUE))))
        workoutToPlay.prepare()
        workout.workouts.add(workoutToPlay)
    }

    /**
     * Actions are keyed on the step just entered, so retreating also reruns them; e.g. previous
     * from ROUND_2_ACTION lands on ROUND_2_INTRO and resyncs the hardware. Steps that are not
     * listed do nothing.
     */
    private fun runStepAction() {
        when (currentStep) {
            Step.ROUND_1_INTRO -> syncHardwareState()
            Step.ROUND_1_ACTION -> PodHardware.clearWorkout()
            Step.ROUND_1_COMPLETION -> {
                logRoundOneAchievement()
                stopWorkoutHandler()
            }

            Step.ROUND_2_INTRO -> syncHardwareState()
            Step.ROUND_2_ACTION_START -> {
                PodHardware.clearWorkout()
                setWorkoutListener()
            }

            Step.ROUND_2_COMPLETION -> {
                logRoundTwoAchievement()
                stopWorkoutHandler()
            }

            // New plan first, then a handler built from it, then the hardware, which reads the
            // same plan.
            Step.ROUND_3_INTRO -> {
                setupRoundThreeWorkout()
                initWorkoutHandler()
                syncHardwareState()
            }

            Step.ROUND_3_ACTION -> {
                PodHardware.clearWorkout()
                startGameIfPodReady()
            }

            Step.ROUND_3_COMPLETION -> logRoundThreeAchievement()
            else -> {}
        }
    }

    /**
     * Failures are caught separately: a construction failure leaves the handler null, while a load
     * failure keeps an unloaded handler. Both are only logged.
     */
    private fun initWorkoutHandler() {
        workoutHandler = try {
            WorkoutHandler.PlanHandler(workout)
        } catch (e: UndefinedCaseException) {
            AppLogger.error("get to know your pods - workout handler init error", e)
            null
        }
        if (workoutHandler != null) {
            try {
                workoutHandler!!.load()
            } catch (e: WrongActivityModelException) {
                AppLogger.error("get to know your pods - workout load error", e)
            }
        }
    }

    /**
     * Pushes the plan to the pods only when it reports runnable; otherwise it clears whatever
     * workout they hold.
     */
    private fun syncHardwareState() {
        if (workout.isRunnable) {
            PodHardware.setWorkout(workout)
        } else {
            PodHardware.clearWorkout()
        }
    }

    private fun logRoundOneAchievement() {
        achievementsRepository.logAchievement("getToKnowYourPodsGame1")
    }

    private fun logRoundTwoAchievement() {
        achievementsRepository.logAchievement("getToKnowYourPodsGame2")
    }

    private fun logRoundThreeAchievement() {
        achievementsRepository.logAchievement("getToKnowYourPodsGame3", BPUserAchievement(score))
    }

    /**
     * currentStep changes at once while the post arrives later, so getStepKey can run ahead of
     * observers.
     */
    private fun updateStep(step: Step) {
        currentStep = step
        stepLiveData.postValue(step)
    }

    fun getStepKey(): String {
        return currentStep.value
    }

    fun getMaxScore() : Int {
        return PodsLog.getMaxScore()
    }

    fun getWorkoutHandler(): WorkoutHandler? {
        return workoutHandler
    }

    fun isGameStarted(): Boolean {
        return gameStarted
    }

    fun setGameStarted(gameStarted: Boolean) {
        this.gameStarted = gameStarted
    }

    fun exitWalkthrough() {
        updateStep(Step.EXIT)
    }

    /**
     * Unlike the still-there timeout, this also clears the hardware and destroys the handler.
     */
    fun onConnectionLost() {
        updateStep(Step.connectionLost(currentStep))
        stopAndDestroyWorkout()
    }

    /**
     * Stops the handler without releasing it; leaving the still-there step goes back to the
     * round's intro, whose action syncs the hardware again.
     */
    fun onStillThereTimeout() {
        updateStep(Step.stillThereStep(currentStep))
        workoutHandler?.stop()
    }

    fun advanceStep() {
        updateStep(Step.next(currentStep))
        runStepAction()
    }

    fun retreatStep() {
        updateStep(Step.previous(currentStep))
        runStepAction()
    }

    fun logScreenOpened() {
        logScreen("getToKnowYourPods")
    }

    /**
     * validate() serves as the readiness check. A null or invalid handler marks the game as not
     * started and moves to CONNECTION_LOST without stopping anything.
     */
    fun startGameIfPodReady() {
        if (workoutHandler != null && workoutHandler!!.validate()) {
            workoutHandler?.start()
        }
        else {
            AppLogger.info("wtkyp - pod disconnected before starting a game")
            gameStarted = false
            updateStep(Step.connectionLost(currentStep))
        }
    }

    /**
     * Stops and then releases, but leaves the hardware and the handler reference untouched.
     */
    private fun stopWorkoutHandler() {
        workoutHandler?.stop()
        workoutHandler?.release()
    }

    /**
     * Clears the hardware before stopping and destroying; the reference stays set, so later calls
     * still reach the destroyed handler.
     */
    fun stopAndDestroyWorkout() {
        PodHardware.clearWorkout()
        workoutHandler?.stop()
        workoutHandler?.destroy()
    }


    /**
     * For ordinary steps, next and previous follow declaration order by ordinal, so inserting or
     * reordering entries changes navigation; value is the key returned by getStepKey.
     */
    enum class Step(val value: String) {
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

        companion object StepNavigator {
            // Still-there steps resume at their round's intro; the last step stays as it is
            fun next(step: Step): Step {
                return when (step) {
                    ROUND_1_STILL_THERE -> ROUND_1_INTRO
                    ROUND_2_STILL_THERE -> ROUND_2_INTRO
                    ROUND_3_STILL_THERE -> ROUND_3_INTRO
                    else -> if (entries.size == step.ordinal + 1) step else entries[step.ordinal + 1]
                }
            }

            // Still-there steps go back to their round's intro; the first step stays as it is
            fun previous(step: Step): Step {
                return when (step) {
                    ROUND_1_STILL_THERE -> ROUND_1_INTRO
                    // Backing out of ROUND_2_ACTION skips ROUND_2_ACTION_START, so its listener
                    // setup runs again only when moving forward.
                    ROUND_2_STILL_THERE, ROUND_2_ACTION -> ROUND_2_INTRO
                    ROUND_3_STILL_THERE -> ROUND_3_INTRO
                    else -> if (step.ordinal == 0) step else entries[step.ordinal - 1]
                }
            }

            /**
             * Returns null for EXIT and CONNECTION_LOST; this when and the one in stillThereStep
             * list every entry, so a new Step needs a branch in each.
             */
            fun getProgress(step: Step): Float? {
                return when (step) {
                    WELCOME -> 0.0f
                    ROUND_1_STILL_THERE, ROUND_1_INTRO, ROUND_1_ACTION, ROUND_1_COMPLETION -> 0.250f
                    ROUND_2_STILL_THERE, ROUND_2_ACTION, ROUND_2_INTRO, ROUND_2_ACTION_START, ROUND_2_COMPLETION -> 0.50f
                    ROUND_3_STILL_THERE, ROUND_3_INTRO, ROUND_3_ACTION -> 0.650f
                    ROUND_3_COMPLETION -> 1.0f
                    EXIT, CONNECTION_LOST -> null
                }
            }
            /**
             * Ignores its argument and returns CONNECTION_LOST whatever the step.
             */
            fun connectionLost(step: Step): Step {
                return CONNECTION_LOST
            }

            /**
             * Maps each round's steps to that round's still-there step, e.g. ROUND_2_ACTION_START
             * to ROUND_2_STILL_THERE; CONNECTION_LOST becomes EXIT, and WELCOME and EXIT stay as
             * they are.
             */
            fun stillThereStep(step: Step): Step {
                return when(step) {
                    ROUND_1_STILL_THERE, ROUND_1_INTRO, ROUND_1_ACTION, ROUND_1_COMPLETION -> ROUND_1_STILL_THERE
                    ROUND_2_STILL_THERE, ROUND_2_ACTION, ROUND_2_INTRO, ROUND_2_ACTION_START, ROUND_2_COMPLETION -> ROUND_2_STILL_THERE
                    ROUND_3_STILL_THERE, ROUND_3_INTRO, ROUND_3_ACTION, ROUND_3_COMPLETION -> ROUND_3_STILL_THERE
                    CONNECTION_LOST -> EXIT
                    EXIT -> EXIT
                    WELCOME -> WELCOME

                }
            }
        }
    }
}
