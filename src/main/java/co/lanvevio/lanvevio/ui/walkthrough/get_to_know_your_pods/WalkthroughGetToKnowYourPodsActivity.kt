/*
 * Runs a three-round pod walkthrough screen. The view model publishes a step through stepLiveData,
 * and each step first moves a progress animation and then picks a routine that animates cards,
 * titles and badges into place. Button taps, dialog choices and EventBus activity events go back
 * to the view model as advance, retreat, retry or exit calls, and the view model then emits the
 * next step. The skipped flag is shared by those inputs and the intro routines, which use a
 * shorter pop-and-slide entrance when it is set. Every exit runs runExitAnimation first, and
 * finish always sets a result code and stops the game.
 */
package co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods

import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.GetToKnowYourPodsViewModel.GetToKnowYourPodsStep.Companion.progress
import app.ui.binding.ResultScreenBinding
import events.ActivityEvent
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.gating.AppUtils
import app.gating.postDelayedOnMain
import views.fadeInFrom
import views.fadeOutTo
import views.popIn
import views.popOut
import views.scaleTo
import app.navigation.setGone
import app.navigation.setInvisible
import app.navigation.setVisible
import app.navigation.showAlertDialog
import views.slideY
import views.translateYTo
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import kotlin.math.roundToInt

class WalkthroughGetToKnowYourPodsActivity : HiltWalkthroughGetToKnowYourPodsActivity() {

    lateinit var binding: ResultScreenBinding
    private val viewModel: GetToKnowYourPodsViewModel by viewModels()
    /**
     * Built on first use from binding.panelThree, so it must not be touched before onCreate
     * assigns binding.
     */
    private val timerController: PodAnimationOverlay by lazy { PodAnimationOverlay(binding.panelThree) }
    /**
     * Set by onContinueClicked and onSecondaryClicked and cleared when a cycle ends with a hit;
     * the intros and showRoundThreeAction read it to choose their entrance.
     */
    private var skipped = false

    private fun setupClickListeners() {
        binding.textOne.setOnClickListener { onSkipClicked(it) }
        binding.textFour.setOnClickListener { onMainClicked(it) }
    }

    /**
     * Maps each step to a view routine. ROUND_1_ACTION also starts the game and ROUND_3_ACTION
     * also subscribes to the timer and hit count. The still-there steps of rounds 1 and 2 share
     * one dialog, while round 3 shows an in-screen panel instead. Unlisted steps are only logged.
     */
    private fun handleUiState(step: GetToKnowYourPodsStep) {
        Logger2.log("handleUiState $step")
        when (step) {
            GetToKnowYourPodsStep.ROUND_1_INTRO -> showRoundOneIntro()
            GetToKnowYourPodsStep.ROUND_1_ACTION -> {
                showRoundOneAction()
                viewModel.startGameIfConnected()
            }
            GetToKnowYourPodsStep.ROUND_1_COMPLETION -> showRoundOneCompletion()
            GetToKnowYourPodsStep.ROUND_1_STILL_THERE -> showStillThereDialog()
            GetToKnowYourPodsStep.ROUND_2_INTRO -> showRoundTwoIntro()
            GetToKnowYourPodsStep.ROUND_2_ACTION_START -> showRoundTwoActionStart()
            GetToKnowYourPodsStep.ROUND_2_ACTION -> showRoundTwoAction()
            GetToKnowYourPodsStep.ROUND_2_COMPLETION -> showRoundTwoCompletion()
            GetToKnowYourPodsStep.ROUND_2_STILL_THERE -> showStillThereDialog()
            GetToKnowYourPodsStep.ROUND_3_INTRO -> showRoundThreeIntro()
            GetToKnowYourPodsStep.ROUND_3_ACTION -> {
                showRoundThreeAction()
                observeHitCount()
            }
            GetToKnowYourPodsStep.ROUND_3_COMPLETION -> showRoundThreeCompletion()
            GetToKnowYourPodsStep.ROUND_3_STILL_THERE -> showRoundThreeStillThere()
            GetToKnowYourPodsStep.CONNECTION_LOST -> showConnectionLostDialog()
            GetToKnowYourPodsStep.EXIT -> {
                // The screen is tracked before the exit animation starts; finish runs from the
                // animation's end callback.
                viewModel.trackScreen()
                runExitAnimation { finishActivity() }
            }
            else -> Logger2.log("do nothing for state: $step")
        }
    }

    private fun fadeInTitle() {
        binding.textTwo.fadeInFrom()
    }

    private fun onUiStateChanged(step: GetToKnowYourPodsStep) {
        Logger2.log("WalkthroughGetToKnowYourPodsActivity state changed $step")
        // Steps whose progress() is null leave the progress bar where it is, and the bar moves
        // before the step's views change.
        step.progress()?.let { progress -> animateProgressBar(progress.toFloat()) }
        handleUiState(step)
    }

    private fun onProgressUpdate(progress: Float, animation: ValueAnimator) {
        // Rounds the animated value to two decimals before the exact comparison. For example,
        // 0.333 becomes 33.3, then 33, then 0.33, which matches a target of 0.33 and pauses the
        // bar there.
        val value = ((animation.animatedValue as Float) * 100).roundToInt() / 100f
        if (value == progress) {
            binding.animationOne.pauseAnimation()
            binding.animationOne.removeAllUpdateListeners()
        }
    }

    private fun showConnectionLostDialog() {
        showAlertDialog(
            title = getString(R.string.connection_lost_title),
            body = getString(R.string.connection_lost_message),
            firstBtn = getString(R.string.common_retry),
            onFirstClick = { onConnectionLostRetry() }
        )
    }

    /**
     * Sends the step key, both pod counts and isGameActive to analytics. The Retry button then
     * finishes the screen after the exit animation instead of restarting the round.
     */
    private fun onConnectionLostRetry() {
        AppAnalytics.logWtkypPodConnectionLostClick(
            pageName = viewModel.stepKey,
            startedPods = viewModel.podCount,
            endedPods = viewModel.requiredPodCount,
            viewModel.isGameActive
        )
        runExitAnimation { finishAfterConnectionLost() }
    }

    private fun finishAfterConnectionLost() {
        finish()
    }

    private fun showStillThereDialog() {
        showAlertDialog(
            title = getString(R.string.are_you_still_there_title),
            body = getString(R.string.are_you_still_there_message),
            firstBtn = getString(R.string.common_continue),
            secondBtn = getString(R.string.common_go_to_app),
            onFirstClick = { onContinueClicked() },
            onSecondClick = { onGoToAppClicked() }
        )
    }

    /**
     * Without skip, the card pops out, and its end callback swaps in the round-one texts, pops in
     * and replays the pod, and pops the card back. linearContainer pops out at the same time. With
     * skip, the card pops straight in with the new texts.
     */
    private fun showRoundOneIntro() {
        if (!skipped) {
            binding.cardOne.popOut {
                binding.animationTwo.popIn { binding.animationTwo.playAnimation() }
                showRoundOneEnd()
                binding.cardOne.popIn()
            }
            binding.linearContainer.popOut()
        } else {
            binding.cardOne.popIn { showRoundOneEnd() }
            Runnable {
                // Sliding to 0 reverses the 300 offset applied by animateBigPodOut, and the pod
                // animation replays when the slide ends.
                binding.frameContainer.slideY(0f, 400L) { binding.animationTwo.playAnimation() }
            }.postDelayedOnMain(200L)
        }
    }

    private fun showRoundOneEnd() {
        setTitleBodyAndButton(R.string.wtkyp_title_1, R.string.wtkyp_body_1, R.string.common_ready_button)
        showTitle(R.string.wtkyp_round_one_done)
    }

    private fun showRoundOneAction() {
        // true freezes the pod at progress 0.5 once the slide has finished.
        animateBigPodOut(true)
        showTitle(R.string.step_wtkyp_title_key_1)
    }

    private fun showRoundOneCompletion() {
        binding.cardOne.apply {
            popIn()
        }
        // The translation is reset only after the fade, so the frame sits back at its original
        // position, still hidden, for the next intro.
        binding.frameContainer.fadeOutTo {
            binding.frameContainer.translateYTo(0f)
        }
        setBadgeAnimation(R.raw.anim_badge_pop)
        binding.textTwo.fadeOutTo()
        setTitleBodyAndButton(R.string.wtkyp_title_2, R.string.wtkyp_body_2, R.string.common_next_button)
    }

    private fun showRoundTwoEnd() {
        setTitleBodyAndButton(R.string.wtkyp_title_3, R.string.wtkyp_body_3, R.string.lets_go_button)
        showTitle(R.string.step_wtkyp_title_key_2)
    }

    /**
     * Without skip, the card shrinks to 0, swaps its texts while invisible and grows from 0.7 to
     * 1. The badge shrinks away while the pod frame is set to 0.7, fades in and grows to full size
     * before its animation plays.
     */
    private fun showRoundTwoIntro() {
        if (!skipped) {
            binding.cardOne.scaleTo(1f, 0f) {
                showRoundTwoEnd()
                binding.cardOne.scaleTo(0.7f, 1f)
            }
            binding.animationThree.scaleTo(1f, 0f)
            binding.frameContainer.scaleTo(1f, 0.7f)
            binding.frameContainer.fadeInFrom {
                binding.frameContainer.scaleTo(0.7f, 1f) {
                    binding.animationTwo.playAnimation()
                }
            }
        } else {
            binding.cardOne.popIn {
                showRoundTwoEnd()
            }
            Runnable {
                binding.frameContainer.slideY(0f, 400L) { binding.animationTwo.playAnimation() }
            }.postDelayedOnMain(200L)
        }
    }

    private fun showRoundTwoActionStart() {
        // false parks the pod animation at progress 0 instead of 0.5.
        animateBigPodOut(false)
        showTitle(R.string.step_wtkyp_title_key_3)
    }

    private fun showRoundTwoAction() {
        showTitle(R.string.step_wtkyp_title_key_1)
        // Sets the pod to the same 0.5 pose that round one's action step uses.
        setBlinkingPodProgress(true)
    }

    private fun showRoundTwoCompletion() {
        binding.cardOne.apply {
            popIn()
        }
        binding.frameContainer.fadeOutTo {
            binding.frameContainer.translateYTo(0f)
        }
        binding.animationThree.popIn()
        setBadgeAnimation(R.raw.anim_2)
        binding.textTwo.fadeOutTo()
        setTitleBodyAndButton(R.string.wtkyp_title_4, R.string.wtkyp_body_4, R.string.common_next_button)
    }

    /**
     * The pause and the progress pose are applied in the slide's end callback, so they happen only
     * after the 400 ms move down.
     */
    private fun animateBigPodOut(showTimer: Boolean) {
        binding.cardOne.popOut()
        binding.frameContainer.slideY(300f, 400L) {
            binding.animationTwo.pauseAnimation()
            setBlinkingPodProgress(showTimer)
        }
    }

    private fun setBlinkingPodProgress(showTimer: Boolean) {
        binding.animationTwo.progress = if (showTimer) 0.5f else 0f
        binding.animationTwo.pauseAnimation()
    }

    /**
     * The skipped branch has no slide, because round three hides the frame by popping it out
     * rather than moving it. It also hides cardTwo, the panel shown by showRoundThreeStillThere.
     */
    private fun showRoundThreeIntro() {
        if (!skipped) {
            binding.cardOne.scaleTo(1f, 0f) {
                showRoundThreeEnd()
                binding.cardOne.scaleTo(0.7f, 1f)
            }
            binding.animationThree.scaleTo(1f, 0f)
            binding.frameContainer.scaleTo(1f, 0.7f)
            binding.frameContainer.fadeInFrom {
                binding.frameContainer.scaleTo(0.7f, 1f) {
                    binding.animationTwo.playAnimation()
                }
            }
        } else {
            binding.frameContainer.popIn { binding.animationTwo.playAnimation() }
            binding.cardOne.popIn {
                showRoundThreeEnd()
            }
            binding.cardTwo.popOut {
                binding.cardTwo.setInvisible()
            }
        }
    }

    private fun showRoundThreeEnd() {
        setTitleBodyAndButton(R.string.wtkyp_title_5, R.string.wtkyp_body_5, R.string.common_ready_button)
        showTitle(R.string.wtkyp_round_three_done)
    }

    private fun showRoundThreeAction() {
        showTitle(R.string.step_wtkyp_title_key_4)
        binding.cardOne.popOut()
        binding.frameContainer.popOut()
        // After a still-there retreat, this hides the still-there card and brings back panelOne,
        // which showRoundThreeStillThere popped out.
        if (skipped) {
            binding.cardTwo.popOut {
                binding.cardTwo.setInvisible()
            }
            binding.panelOne.popIn()
        }
        // The counter appears 200 ms after the card and pod start popping out.
        Runnable { showTimerCountdown() }.postDelayedOnMain(200L)
    }

    /**
     * Clears the overlay animations and swaps panelOne for cardTwo. The title text changes only
     * once it has faded out. The two buttons' listeners are set again on each call, replacing any
     * earlier ones.
     */
    private fun showRoundThreeStillThere() {
        timerController.removeAnimationViews()
        binding.panelOne.popOut()
        binding.cardTwo.setVisible()
        binding.cardTwo.popIn()
        binding.textTwo.fadeOutTo {
            binding.textTwo.setText(R.string.are_you_still_there)
            binding.textTwo.fadeInFrom()
        }
        binding.textThree.setOnClickListener { onMainButtonClicked(it) }
        binding.textTwelve.setOnClickListener { onSecondaryClicked(it) }
    }

    /**
     * The counter shows viewModel.hitCount. animationSeven is limited to frames 0–60 here, while
     * refreshRoundCounter uses 65–100 and showRoundThreeCompletion uses 120–160.
     */
    private fun showTimerCountdown() {
        binding.textSeven.apply {
            setText(getString(R.string.common_single_fraction, viewModel.hitCount))
            popIn()
        }
        binding.panelTwo.apply {
            popIn()
        }
        binding.animationSeven.apply {
            setVisible()
            setMinAndMaxFrame(0, 60)
            playAnimation()
        }
    }

    /**
     * Marks skipped, stops the workout handler if there is one, and steps the view model back. The
     * step it then emits drives the shorter intro.
     */
    private fun onSecondaryClicked(view: View) {
        AppAnalytics.logWtkypButtonClick(viewModel.stepKey, "secondary")
        skipped = true
        viewModel.workoutHandler?.stop()
        viewModel.retreatStep()
    }

    private fun onMainButtonClicked(view: View) {
        AppAnalytics.logWtkypButtonClick(viewModel.stepKey, "main")
        // The main button on the still-there panel ends the walkthrough instead of advancing it.
        runExitAnimation { finishAnimated() }
    }

    private fun finishAnimated() {
        finish()
    }

    /**
     * Clears the overlay, hides the timer panels and counter, and brings back the card and badge.
     * textSix shows the hit count where the title normally goes.
     */
    private fun showRoundThreeCompletion() {
        timerController.removeAnimationViews()
        binding.panelOne.apply {
            popOut()
        }
        binding.cardOne.apply {
            popIn()
        }
        binding.animationThree.apply {
            popIn()
        }
        binding.panelTwo.apply {
            popOut()
        }
        binding.textSeven.apply {
            popOut()
        }
        binding.animationSeven.apply {
            setMinAndMaxFrame(120, 160)
        }
        setBadgeAnimation(R.raw.anim_3)
        binding.textTwo.fadeOutTo()
        binding.textSix.apply {
            setText(getString(R.string.common_single_fraction, viewModel.hitCount))
            if (text.isBlank()) {
                setGone()
            } else {
                setVisible()
            }
        }
        // The score is read fresh from the first item of the first engine, not from
        // viewModel.hitCount, and falls back to 0 when the handler, model, engines or items are
        // missing or empty.
        val score = viewModel.workoutHandler?.workoutModel?.engines?.firstOrNull()?.items?.firstOrNull()?.hitCount ?: 0
        binding.textFive.setText(getString(R.string.wtkyp_body_6, score))
        binding.textFour.setText(R.string.wtkyp_score_caption)
    }

    private fun finishActivity() {
        finish()
    }

    private fun onGoToAppClicked() {
        AppAnalytics.logWtkypNoPodTapClick(viewModel.stepKey, "go_to_app")
        viewModel.trackScreen()
        runExitAnimation { finishAfterExit() }
    }

    private fun onContinueClicked() {
        // skipped is set before retreating so the step emitted next uses the shorter entrance.
        skipped = true
        AppAnalytics.logWtkypNoPodTapClick(viewModel.stepKey, "continue")
        viewModel.retreatStep()
    }

    private fun animateProgressBar(progress: Float) {
        // Each call adds another listener. When any listener reaches its target, onProgressUpdate
        // removes every listener, including those left from earlier steps.
        binding.animationOne.addAnimatorUpdateListener { animation -> onProgressUpdate(progress, animation) }
        binding.animationOne.resumeAnimation()
    }

    private fun setTitleBodyAndButton(title: Int, body: Int, button: Int) {
        // textSix is hidden when the resolved text is blank and shown otherwise, so a title can be
        // dropped without leaving empty space.
        binding.textSix.apply {
            setText(title)
            if (text.isBlank()) {
                setGone()
            } else {
                setVisible()
            }
        }
        binding.textFive.setText(body)
        binding.textFour.setText(button)
    }

    private fun showTitle(resId: Int) {
        binding.textTwo.apply {
            // The text is swapped inside the fade-out callback, so the old title is never replaced
            // while it is still visible.
            fadeOutTo {
                this.setText(resId)
                fadeInFrom()
            }
        }
    }

    private fun setBadgeAnimation(resId: Int) {
        binding.animationThree.apply {
            setAnimation(resId)
            // Alpha is set to 1 before playing, so the badge shows whatever fade state it was left
            // in.
            alpha = 1f
            playAnimation()
        }
    }

    private fun onSkipClicked(view: View) {
        AppAnalytics.logWtkypButtonClick(viewModel.stepKey, "skip")
        viewModel.trackScreen()
        runExitAnimation { finishAfterSkip() }
    }

    private fun onMainClicked(view: View) {
        AppAnalytics.logWtkypButtonClick(viewModel.stepKey, "main")
        // The view changes arrive later through stepLiveData, not from this handler.
        viewModel.advanceStep()
    }

    private fun finishAfterSkip() {
        finish()
    }

    private fun finishAfterExit() {
        finish()
    }

    private fun observeHitCount() {
        // The remaining-time LiveData is bound to this activity's lifecycle, and each value
        // redraws the timer digits. Nothing is observed when the handler, engines or items are
        // missing.
        viewModel.workoutHandler?.getRemainingData(0)?.observe(this) { remainingTime ->
            updateTimerDisplay(remainingTime)
        }
        viewModel.workoutHandler?.workoutModel?.engines?.firstOrNull()?.items?.firstOrNull()?.setListener { onRoundStarted() }
    }

    private fun onRoundStarted() {
        viewModel.hitCount = viewModel.workoutHandler?.workoutModel?.engines?.firstOrNull()?.items?.firstOrNull()?.hitCount ?: 0
        // The view update is posted to the main looper, so it runs on the UI thread whatever
        // thread the listener calls from.
        Handler(mainLooper).post { refreshRoundCounter() }
    }

    private fun refreshRoundCounter() {
        // The counter animation is limited to frames 65–100. With zero hits, only the text is
        // refreshed.
        binding.animationSeven.setMinAndMaxFrame(65, 100)
        if (viewModel.hitCount > 0) {
            val finishedCurrent = binding.animationSeven.isAnimating()
            // While animationSeven is still running, the overlay plays its next animation instead
            // of restarting this one.
            if (finishedCurrent) {
                timerController.playNextAnimation()
            } else {
                binding.animationSeven.playAnimation()
            }
        }
        binding.textSeven.setText(getString(R.string.common_single_fraction, viewModel.hitCount))
    }

    private fun updateTimerDisplay(remainingTimeMillis: Long) {
        val timeString = AppUtils.formatTimeHms(remainingTimeMillis)
        // Expects at least three colon-separated parts, with hours and minutes at least two
        // characters each, or the indexing below throws. For example, "01:05:09" gives hour digits
        // "0" and "1", minute digits "0" and "5", and seconds "09".
        val parts = timeString.split(":")
        val hoursString = parts[0]
        val hours1 = hoursString[0].toString()
        val hours2 = hoursString[1].toString()
        val minutes = parts[1]
        val minutes1 = minutes[0].toString()
        val minutes2 = minutes[1].toString()
        val seconds = parts[2]

        // Each switcher is set only when its digit changes, so unchanged digits do not re-run
        // their transition.
        if ((binding.switcherOne.currentView as TextView).text != hours1) {
            binding.switcherOne.setText(hours1)
        }
        if ((binding.switcherThree.currentView as TextView).text != minutes1) {
            binding.switcherThree.setText(minutes1)
        }
        if ((binding.switcherTwo.currentView as TextView).text != hours2) {
            binding.switcherTwo.setText(hours2)
        }
        if ((binding.switcherFour.currentView as TextView).text != minutes2) {
            binding.switcherFour.setText(minutes2)
        }
        binding.textEleven.setText(seconds)
    }

    /**
     * All views animate out together over 300 ms, starting from their current alpha and scale.
     * Only cardOne's end callback runs the callback, so it fires once.
     */
    private fun runExitAnimation(callback: () -> Unit) {
        val duration = 300L
        binding.cardOne.popOut(duration, binding.cardOne.alpha) {
            callback()
        }
        binding.frameContainer.popOut(duration, binding.frameContainer.alpha)
        binding.animationThree.popOut(duration, binding.animationThree.alpha, binding.animationThree.scaleX, binding.animationThree.scaleY)
        binding.textTwo.fadeOutTo(endValue = binding.textTwo.alpha)
        binding.cardTwo.popOut(duration, binding.cardTwo.alpha)
        binding.panelOne.popOut(duration, binding.panelOne.alpha, binding.panelOne.scaleX, binding.panelOne.scaleY)
        binding.animationOne.fadeOutTo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The EventBus registration comes before super.onCreate and is undone in onDestroy.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        AppUtils.setLightStatusBarForActivity(this)

        // binding must be assigned before any view call or the lazy timerController is used.
        binding = ResultScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.frameContainer.popIn()
        binding.cardOne.popIn()
        // The title fades in 300 ms after the card and pod pop in.
        binding.textTwo.postDelayed({ fadeInTitle() }, 300L)

        setupClickListeners()
        // Observing starts after the listeners are wired, so the first step emitted finds a ready
        // screen.
        viewModel.stepLiveData.observe(this) { onUiStateChanged(it) }

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses go to viewModel.exit instead of finishing the activity
                    // directly.
                    viewModel.exit()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A finished cycle with at least one hit advances the walkthrough, otherwise the
     * user is asked whether they are still there. A pod disconnection triggers a retry.
     */
    @Subscribe
    fun onActivityEvent(event: ActivityEvent) {
        val hitCount = event.results?.firstOrNull()?.hitCount
        Logger2.log("activity event ${event.type}, hit count: $hitCount")

        if (event.type == ActivityEvent.ActivityEventType.CYCLE_ENDED) {
            // Any result with at least one hit counts as a success, and null results go to
            // onStillThere. Clearing skipped makes the next intro use the full entrance.
            if (event.results?.any { it.hitCount >= 1 } == true) {
                skipped = false
                viewModel.advanceStep()
            } else {
                viewModel.onStillThere()
            }
        }
        if (event.type == ActivityEvent.ActivityEventType.ACTIVITY_ENDED_POD_DISCONNECTION) {
            Logger2.log("wtkyp - pod disconnected during a game")
            // The flag is set before onRetry and is reported later by the connection-lost
            // analytics.
            viewModel.isGameActive = true
            viewModel.onRetry()
        }
    }

    override fun finish() {
        // Every finish path passes through here, so each one sets result 9048 and stops the game
        // before the activity closes.
        setResult(9048)
        viewModel.stopGame()
        super.finish()
    }
}
