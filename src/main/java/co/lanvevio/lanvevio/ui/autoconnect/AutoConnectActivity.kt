/*
 * Drives a screen that looks for pods, connects to them and then shows a full, partial or failed
 * outcome. The flow state lives in the view model's state field, and each layout change is applied
 * to two motion layouts together. Once the entry animation ends, pod list updates move the
 * SEARCHING_PODS screen to a found or nothing-found layout. The primary button then starts
 * connecting, which arms a 30-second timeout and listens for connected-count updates; whichever
 * path sees the attempt settle sets the outcome. Button-driven exits play a shared exit animation
 * before finishing or opening the walkthrough.
 */
package co.lanvevio.lanvevio.ui.autoconnect

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import app.analytics.AppAnalytics
import app.analytics.AppAnalytics.AutoConnectButton
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.walkthrough.get_to_know_your_pods.WalkthroughGetToKnowYourPodsActivity
import app.ui.binding.ThreeDotLoadingBinding
import app.navigation.ViewAnimations
import app.navigation.ViewUtils
import app.navigation.showAlertDialog
import logging.Logger2
import app.gating.AppUtils
import java.util.Locale

class AutoConnectActivity: BaseAutoConnectActivity(), View.OnClickListener {

    /**
     * Scoped to this activity by viewModels(), so state, pod lists and retry counts survive
     * configuration changes while the views are rebuilt.
     */
    private val viewModel: AutoConnectViewModel by viewModels()
    /**
     * Set to null in onDestroy, so later animation callbacks or the timeout skip UI work through
     * their null-safe calls.
     */
    private var binding: ThreeDotLoadingBinding? = null
    /**
     * Runs the connect timeout on the UI thread; the pending task is removed in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Loaded in onCreate; each connect, timeout and failure path touches it, so none of them may
     * run before onCreate.
     */
    private lateinit var blinkAnimator: ObjectAnimator
    /**
     * Chooses what the primary button does in SUCCESS or PARTIAL_SUCCESS: when true it opens the
     * walkthrough or the skip dialog, otherwise it just finishes; onConnectTick and
     * onConnectCountChanged set it.
     */
    private var exploreEnabled: Boolean = false

    /**
     * Keeps the entry animation, and the pod observation it starts, to a single run.
     */
    private var entryAnimationPending: Boolean = true

    /**
     * Names the action the visible button labels stand for, only for analytics; clicks are routed
     * by viewModel.state, not by these fields.
     */
    private var primaryAction: AutoConnectButton = AutoConnectButton.CONNECT_PODS
    private var secondaryAction: AutoConnectButton = AutoConnectButton.LATER

    /**
     * Flow goes SEARCHING_PODS to CONNECTING, then to SUCCESS, PARTIAL_SUCCESS or FAILED; FAILED
     * returns to CONNECTING on a retry.
     */
    enum class ConnectState(val label: String) {
        SEARCHING_PODS("detecting"),
        CONNECTING("connecting"),
        SUCCESS("connected"),
        PARTIAL_SUCCESS("partial_success"),
        FAILED("failed")
    }
    /**
     * Every finish reports result 9048, whichever exit path triggered it.
     */
    override fun finish() {
        setResult(9048)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The walkthrough is started with request code 9048, so this screen closes when it
        // returns, whatever result it gives.
        if (requestCode == 9048) {
            finish()
        }
    }

    /**
     * Only the card's animation carries the callback; the other views animate alongside without
     * one. With no binding, the callback never runs and nothing finishes.
     */
    private fun runExitAnimation(postAnimationCallback: () -> Unit) {
        binding?.let { b ->
            val callback = { invokePostAnimation(postAnimationCallback) }

            ViewAnimations.animateOut(b.cardView, post = callback)
            ViewAnimations.animateOut(b.contentLayout)
            ViewAnimations.animateOut(b.imageTwo)
            ViewAnimations.animateOut(b.imageOne)
            ViewAnimations.animateOut(b.imageFour)
            ViewAnimations.fadeOut(b.textThree)
        }
    }
    private fun invokePostAnimation(callback: () -> Unit) {
        callback.invoke()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.card_text_one -> onActionButtonClicked()
            R.id.card_text_two -> {
                trackScreenEvent(false)
                // Skipping during the search hands the pods found so far to the view model before
                // leaving.
                if (viewModel.state == ConnectState.SEARCHING_PODS) {
                    viewModel.podsLiveData.value?.let { pods ->
                        viewModel.skipSearch(pods)
                    }
                }
                if (viewModel.state == ConnectState.SUCCESS && viewModel.hasPartialPods()) {
                    viewModel.markSuccessHandled()
                }
                runExitAnimation(::exitOnSkip)
            }
        }
    }
    /**
     * The dialog's only action logs the event and exits the screen.
     */
    private fun showSkipDialog() {
        val title = getString(R.string.autoconnect_skip_getstarted_dialog_title)
        val description = getString(R.string.autoconnect_skip_getstarted_dialog_description)
        val btnSkip = getString(R.string.go_to_store)

        showAlertDialog(title, description, btnSkip, onFirstClick = {
            logAndExit()

        })
    }
    private fun logAndExit() {
        AppAnalytics.logWtkypPodConnectionLostClick("auto_connect_flow", null, viewModel.connectedCount, false)
        runExitAnimation(::finishActivity)
    }
    private fun finishActivity() {
        finish()
    }

    /**
     * Called only after the card's entry animation, so search results appear once the layout is
     * visible.
     */
    private fun observePods() {
        viewModel.podsLiveData.observe(this) { pods ->
            onPodsChanged(pods)
        }
    }
    private fun onPodsChanged(pods: List<*>?) {
        // After connecting starts, later pod list updates are ignored.
        if (viewModel.state != ConnectState.SEARCHING_PODS) return

        val count = pods!!.size

        // With 2 pods, the found state shows the count formatted under Locale.US and the secondary
        // action is LATER; with 0 pods, the failed state shows "connect later" and the secondary
        // action is SKIP.
        if (count > 0) {
            transitionToState(R.id.success_state)

            binding?.let {
                it.textSeven.text = String.format(Locale.US, getString(R.string.num_pods_found), count)
                ViewUtils.show(it.animationView)
            }

            secondaryAction = AutoConnectButton.LATER

        } else {
            transitionToState(R.id.failed_state)

            binding?.textTwo?.setText(R.string.connect_later)

            secondaryAction = AutoConnectButton.SKIP

            // The progress view is animated in only while fully transparent, and its post callback
            // hides it again once that animation ends.
            if (binding?.animationView?.alpha == 0f) {
                binding?.let { b ->
                    val disableClickCallback = { hideProgressAnimation() }
                    ViewAnimations.animateIn(b.animationView, post = disableClickCallback)
                }
            }
        }
    }

    private fun hideProgressAnimation() {
        binding?.let { b ->
            ViewUtils.hide(b.animationView)
        }
    }

    /**
     * Both click paths call this first, so it logs the state as it was before the click; a missing
     * pod list counts as 0 pods.
     */
    private fun trackScreenEvent(isClickedOnPrimaryButton: Boolean) {
        val podCount: Int = viewModel.podsLiveData.value?.size ?: 0
        val currentConnectedCount = viewModel.connectedCount
        val attemptCount = viewModel.maxPods

        val buttonEvent: AutoConnectButton = if (isClickedOnPrimaryButton) primaryAction else secondaryAction

        AppAnalytics.logAutoConnectFlow(viewModel.state, buttonEvent, podCount, currentConnectedCount, attemptCount)
    }

    private fun onActionButtonClicked() {
        trackScreenEvent(true)
        when (viewModel.state) {

            ConnectState.SEARCHING_PODS -> beginConnectingFromCurrentPods()

            ConnectState.SUCCESS, ConnectState.PARTIAL_SUCCESS -> {
                // With explore enabled, partial pods lead to the walkthrough and no partial pods
                // lead to the skip dialog; without it, the screen just finishes.
                if (exploreEnabled) {
                    if (viewModel.hasPartialPods()) {
                        runExitAnimation(::openWalkthroughFromCallback)
                    } else {
                        showSkipDialog()
                    }
                } else {
                    runExitAnimation(::exitOnSuccess)
                }
            }

            ConnectState.FAILED -> {
                binding?.let{ ViewUtils.show(it.imageFour)}
                // Each retry raises retryCount before reconnecting; once hasRetriesLeft is false,
                // the primary button exits instead.
                if (viewModel.hasRetriesLeft) {
                    viewModel.retryCount = viewModel.retryCount+1
                    beginConnectingFromCurrentPods()
                } else {
                    runExitAnimation(::exitOnFailure)
                }
            }

            else -> {}
        }
    }
    private fun bindClickListeners() {
        binding?.textOne?.setOnClickListener(this)
        binding?.textTwo?.setOnClickListener(this)
    }
    private fun openWalkthroughFromCallback() {
        startGetToKnowYourPods()
    }
    private fun exitOnSuccess() { finish() }
    private fun exitOnSkip() { finish() }
    private fun exitOnFailure() { finish() }

    // Runs when connecting has not completed within the timeout
    private val connectTimeoutTask = Runnable { onConnectTick() }
    /**
     * Does nothing if the count observer has already moved the state off CONNECTING or the
     * connection has completed, so only an unsettled attempt is resolved here.
     */
    private fun onConnectTick() {
        if (viewModel.state != ConnectState.CONNECTING) return
        if (viewModel.isConnectionComplete()) return

        if (blinkAnimator.isRunning) {
            stopBlinkAnimation()
        }
        binding?.loadingText?.stopDotAnimation()

        val connectedCount = viewModel.connectedCount

        // No pods connected by the deadline counts as a failure, not a partial success.
        if (connectedCount == 0) {
            showFailedState()
            return
        }

        val hasPartialPods = viewModel.hasPartialPods()
        // This branch is taken on the LANVEVIO flavor when there are no partial pods. It offers
        // the store instead of the walkthrough.
        if (!hasPartialPods && App.flavor == App.AppFlavor.LANVEVIO) {
            exploreEnabled = false
            viewModel.state = ConnectState.PARTIAL_SUCCESS
            primaryAction = AutoConnectButton.EXPLORE
            // Fewer than three pods found gets its own layout state
            when (viewModel.podsLiveData.value?.let { it.size < 3 } ?: false) {
                true -> transitionToState(R.id.fewPodsState)
                false -> transitionToState(R.id.manyPodsState)
            }
            binding?.let { b ->
                b.textOne.setText(R.string.go_to_store)
                b.textSix.setText(viewModel.statusMessage)
                ViewUtils.show(b.textThree)
                ViewUtils.show(b.textTwo)
            }
        } else {
            // Explore, which opens the walkthrough, is offered only to returning users on the
            // LANVEVIO flavor.
            exploreEnabled = !viewModel.isNewUser() && App.flavor == App.AppFlavor.LANVEVIO
            viewModel.state = ConnectState.PARTIAL_SUCCESS
            primaryAction = AutoConnectButton.READY
            secondaryAction = AutoConnectButton.PODS_EXPERT
            transitionToState(R.id.manyPodsNewUserState)
            binding?.let { b ->
                b.textOne.setText(R.string.lets_get_started)
                b.textTwo.setText(R.string.walkthrough_get_to_know_your_pods_intro_text)
                ViewUtils.hide(b.textThree)
                ViewUtils.hide(b.textTwo)
            }
        }
    }
    /**
     * Swaps the status images and relabels the buttons according to whether another retry is
     * allowed.
     */
    private fun showFailedState() {
        transitionToState(R.id.connectFailedState)
        viewModel.state = ConnectState.FAILED
        stopBlinkAnimation()
        binding?.let{
            ViewUtils.hide(it.imageOne)
            ViewUtils.hide(it.imageFour)
            ViewUtils.show(it.imageTwo)
        }
        // With no retries left, the primary label invites a store visit and is logged as EXPLORE,
        // though clicking it in FAILED runs exitOnFailure.
        if (!viewModel.hasRetriesLeft) {
            binding?.textOne?.setText(R.string.go_to_store)
            binding?.textTwo?.let{ViewUtils.show(it)}
            primaryAction = AutoConnectButton.EXPLORE

        } else {
            binding?.textOne?.setText(R.string.connection_failed)
            binding?.textTwo?.let{ViewUtils.hide(it)}
            binding?.textTwo?.setText(R.string.try_again)
            secondaryAction = AutoConnectButton.LATER
            primaryAction = AutoConnectButton.TRY_AGAIN
        }
    }

    private fun observeConnectCount() {
        viewModel.connectCountLiveData.observe(this) { count ->
            onConnectCountChanged(count)
        }
    }
    /**
     * For example, 2 connected out of a maxPods of 4 shows "2" and "4" in the connecting text;
     * updates outside CONNECTING are dropped.
     */
    private fun onConnectCountChanged(count: Int) {
        if (viewModel.state != ConnectState.CONNECTING) return

        binding?.textFour?.text = getString(R.string.connecting_n_pods, count.toString(), viewModel.maxPods.toString())

        // On completion there are three layouts: fully connected, LANVEVIO flavor with no partial
        // pods, or otherwise partially connected.
        if (viewModel.isConnectionComplete()) {
            viewModel.state = ConnectState.SUCCESS
            binding?.loadingText?.stopDotAnimation()
            if (blinkAnimator.isRunning) {
                stopBlinkAnimation()
            }

            exploreEnabled = viewModel.hasPartialPods() && !viewModel.isNewUser() && App.flavor == App.AppFlavor.LANVEVIO

            if (viewModel.isFullyConnected()) {
                transitionToState(R.id.allPodsState)

                binding?.textSix?.text = getString(R.string.connected_pods, viewModel.connectedCountValue)
                binding?.textOne?.text = getString(R.string.connected_to_num_pods, viewModel.connectedCountValue)
                AppAnalytics.logMembershipPodAmountLimitation("auto_connect_flow")
                primaryAction = AutoConnectButton.START
                secondaryAction = AutoConnectButton.PODS_EXPERT
            } else if (App.flavor == App.AppFlavor.LANVEVIO && !viewModel.hasPartialPods()) {
                transitionToState(R.id.manyPodsState)
                binding?.textOne?.setText(R.string.go_to_store)
                binding?.textSix?.setText(viewModel.statusMessage)
                primaryAction = AutoConnectButton.EXPLORE
                when (viewModel.podsLiveData.value?.let { it.size < 3 } ?: false) {
                    true -> transitionToState(R.id.fewPodsState)
                    false -> transitionToState(R.id.manyPodsState)
                }
                binding?.let { b ->
                    ViewUtils.show(b.textThree)
                    ViewUtils.show(b.textTwo)
                }
            } else {
                binding?.let { b ->
                    ViewUtils.hide(b.textThree)
                    ViewUtils.show(b.textFive)
                }
                transitionToState(R.id.partialConnectedState)
                binding?.textOne?.setText(R.string.lets_get_started)
                primaryAction = AutoConnectButton.START
                secondaryAction = AutoConnectButton.PODS_EXPERT
            }
        }
    }

    /**
     * Without a pod list nothing changes. The state is set to CONNECTING before connecting starts,
     * so count updates that come in after it pass onConnectCountChanged's guard.
     */
    private fun beginConnectingFromCurrentPods() {
        val pods = viewModel.podsLiveData.value ?: return
        viewModel.state = ConnectState.CONNECTING
        secondaryAction = AutoConnectButton.LATER
        viewModel.beginConnecting(pods)

        transitionToState(R.id.connectingState)
        startBlinkAnimation()
        binding?.loadingText?.setTextAnimation(R.string.autoconnect_connecting)

        binding?.textFour?.text = getString(
            R.string.connecting_n_pods,
            viewModel.connectCountLiveData.value.toString(),
            viewModel.maxPods.toString()
        )
        // Armed on each start, retries included; 30 seconds later onConnectTick checks whether the
        // attempt settled.
        scheduleTimeout()
    }

    private fun startBlinkAnimation() {
        binding?.imageTwo?.visibility = ImageView.VISIBLE
        // The target is reset on each start so the animator drives the current binding's image.
        blinkAnimator.setTarget(binding?.imageTwo)
        blinkAnimator.start()
    }

    private fun scheduleTimeout() {
        handler.postDelayed(connectTimeoutTask, 30000L)
    }

    private fun startGetToKnowYourPods() {
        Logger2.log("startGetToKnowYourPods()")
        val intent = Intent(this, WalkthroughGetToKnowYourPodsActivity::class.java)
        startActivityForResult(intent, 9048)
    }

    /**
     * end() jumps the animator to its final values instead of leaving the image mid-blink.
     */
    private fun stopBlinkAnimation() {
        blinkAnimator.end()
    }

    /**
     * Both motion layouts move to the same state id so they stay in step.
     */
    private fun transitionToState(stateRes: Int) {
        binding?.let { b ->
            b.motionPrimary.transitionToState(stateRes)
            b.motionSecondary.transitionToState(stateRes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThreeDotLoadingBinding.inflate(layoutInflater)
        binding?.root?.let {
            setContentView(it)
        } ?: finish()
        AppUtils.setLightStatusBarForActivity(this)
        bindClickListeners()
        // The blink animator is loaded before the count observer is registered, since that
        // observer may stop it.
        blinkAnimator = AnimatorInflater.loadAnimator(this, R.animator.blink) as ObjectAnimator

        observeConnectCount()

    }

    override fun onDestroy() {
        // The pending timeout is removed first; the binding is cleared after teardown so late
        // animation callbacks find no views.
        handler.removeCallbacks(connectTimeoutTask)
        super.onDestroy()
        binding = null
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        if (entryAnimationPending) {
            binding?.let {b ->
                ViewAnimations.animateIn(b.cardView, post = ::observePods)
                ViewAnimations.animateIn(b.contentLayout)
                ViewAnimations.animateIn(b.imageTwo)
                ViewAnimations.animateIn(b.imageOne)
                ViewAnimations.animateIn(b.imageFour)
            }
            Handler().postDelayed({
                binding?.textThree?.let {
                    ViewAnimations.fadeIn(it)
                }
            }, 300)
            entryAnimationPending = false
        }
    }

}
