/*
 * Runs the pre-main flow in a single fragment container, picking the screen from the view model's
 * state LiveData. onCreate chooses a start state from the intent extra, or SPLASH when there is
 * none, inflates the container and observes state. Each new state posts a FlowChangedEvent and
 * then replaces the container fragment, starts auto-connect, or hands off to MainActivity. A back
 * press goes first to a per-fragment hook, then to visible BackPressHandler fragments, then to the
 * view model. A pending flag defers the notification prompt from GET_TO_KNOW until onResume.
 */
package co.lanvevio.lanvevio.ui.initial_flow

import app.analytics.AppAnalytics
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import back.BackPressHandler
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.services.UploadJobService
import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowViewModel.InitialFlowState
import co.lanvevio.lanvevio.ui.initial_flow.get_to_know.GetToKnowFragment4
import co.lanvevio.lanvevio.ui.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentContainerBinding
import events.FlowChangedEvent
import listeners.SplashFlowListener
import onboarding.OnboardingHost
import logging.Logger
import app.auth.login.LoginFragment
import app.navigation.openSignedOutFlow
import app.navigation.replaceFragment
import app.navigation.setInvisible
import app.navigation.startAutoConnect
import org.greenrobot.eventbus.EventBus
import app.membership.redeem.RedeemCodeFragment
import app.activity.LoginState
import signup.SignInFragment
import splash.SplashArgs
import splash.SplashDestination
import splash.SplashFragment
import tracking.AnalyticsTracker
import app.gating.AnimationResHolder
import app.gating.AppUtils.setEdgeToEdge
import app.gating.AppUtils.setTransparentStatusBar
import app.welcome.WelcomeFragment

@AndroidEntryPoint
class InitialFlowActivity : BaseInitialFlowActivity(), SplashFlowListener, OnboardingHost {

    /**
     * State lives in the view model, which survives configuration changes, so the observer redraws
     * the current step after a recreate.
     */
    private val viewModel: InitialFlowViewModel by viewModels()

    /**
     * The launcher is registered as a property initializer so registration happens before the
     * activity starts, as the Activity Result API requires. It is passed to startAutoConnect, and
     * this callback acts on one result code only.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // the auto-connect screen reports this result code when the flow has to start over
            if (result.resultCode == 9048) {
                viewModel.start(InitialFlowState.SPLASH)
            }
        }

    /**
     * The binding is nullable so onDestroy can drop the view reference.
     */
    private var binding: FragmentContainerBinding? = null

    /**
     * This flag is set when GET_TO_KNOW finds notification permission missing, and onResume
     * consumes it.
     */
    private var pendingPermissionPrompt = false
    /**
     * For GetToKnowFragment4 this recurses into its last child fragment, so a nested
     * RedeemCodeFragment still logs its exit. Other fragment types do nothing here.
     */
    private fun dispatchBackToFragment(fragment: Fragment) {
        when (fragment) {
            is GetToKnowFragment4 -> {
                dispatchBackToFragment(fragment.childFragmentManager.fragments.last())
            }

            is RedeemCodeFragment -> {
                AppAnalytics.logMembershipRedeemCodeExit(true, "back")
            }
        }
    }
    /**
     * Splash events go to the view model unchanged, and a resulting state change re-runs the
     * observer in onCreate.
     */
    override fun handleEvent(event: Any?) {
        viewModel.onSplashAction(event)
    }

    /**
     * The hook on the topmost fragment runs first, and it never consumes the press. The first
     * visible BackPressHandler returning true stops here. Otherwise only LOG_IN and SIGN_UP step
     * back in the view model, and every other state, including null, gets default back handling.
     */
    override fun onBackPressed() {
        dispatchBackToFragment(supportFragmentManager.fragments.last())

        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible && fragment is BackPressHandler && fragment.onBackPressed()) {
                return
            }
        }

        when (viewModel.state.value) {
            InitialFlowState.LOG_IN,
            InitialFlowState.SIGN_UP -> viewModel.handleBack()

            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields null. The start call runs before the observer is attached, and
        // LiveData delivers the latest value once observed, so the first screen still appears.
        val stepStart = intent.getSerializableExtra(EXTRA_FLOW_STEP_START) as InitialFlowState?
        if (stepStart != null) {
            viewModel.start(stepStart)
        } else {
            viewModel.start(InitialFlowState.SPLASH)
        }

        binding = FragmentContainerBinding.inflate(layoutInflater)
        // finish runs only if the binding or its root is null.
        binding?.root?.let { setContentView(it) } ?: finish()

        setTransparentStatusBar(this)

        viewModel.state.observe(this) { flow ->
            EventBus.getDefault().post(FlowChangedEvent(flow))
            when (flow) {
                InitialFlowState.SPLASH ->
                    viewModel.loginRepository.loginStatus.observe(
                        this,
                        object : Observer<LoginState?> {
                            override fun onChanged(value: LoginState?) {
                                viewModel.loginRepository.loginStatus.removeObserver(this)
                                if (value != null) {
                                    setEdgeToEdge(window)
                                    replaceFragment(
                                        R.id.container,
                                        SplashFragment.newInstance(SplashArgs.from(value))
                                    )
                                }
                            }
                        })
                InitialFlowState.SIGNED_OUT -> {
                    replaceFragment(
                        R.id.container,
                        SplashFragment.newInstance(SplashArgs(SplashDestination.SIGNED_OUT))
                    )
                }
                InitialFlowState.LOG_IN ->
                    replaceFragment(
                        R.id.container, LoginFragment.newInstance(),
                        animations = AnimationResHolder(
                            android.R.anim.fade_in,
                            R.anim.fade_in_slow,
                        ),
                    )
                InitialFlowState.SIGN_UP ->
                    replaceFragment(
                        R.id.container,
                        SignInFragment.newInstance(),
                        animations = AnimationResHolder(
                            android.R.anim.fade_in,
                            R.anim.fade_in_slow,
                        ),
                    )
                InitialFlowState.WELCOME_NEW_APP ->
                    replaceFragment(
                        R.id.container,
                        WelcomeFragment.newInstance(WelcomeFragment.MessageType.NEW_APP),
                        animations = AnimationResHolder(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out,
                        ),
                    )
                InitialFlowState.GET_TO_KNOW -> {
                    replaceFragment(
                        R.id.container,
                        GetToKnowFragment4.newInstance(viewModel.isSignUpCompleting),
                        animations = AnimationResHolder(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out,
                        ),
                    )
                    // The fragment is placed first. If permission is missing, the signed-out flow
                    // opens, the prompt waits for onResume, and the return skips asking here as
                    // well.
                    if (!AnalyticsTracker.hasNotificationPermission(this)) {
                        openSignedOutFlow()
                        pendingPermissionPrompt = true
                        return@observe
                    }
                    if (shouldRequestNotificationPermission()) {
                        askNotificationPermission { granted ->
                            Logger.info("Notification permission granted (initial flow): $granted")
                        }
                    }
                }
                InitialFlowState.AUTO_CONNECT_AND_GET_TO_KNOW_PODS -> {
                    // The container is hidden while auto-connect runs, and the launcher callback
                    // can restart the flow at SPLASH.
                    startAutoConnect(permissionLauncher)
                    binding?.fragmentContainer?.setInvisible()
                }

                InitialFlowState.APP -> {
                    // finish removes this activity, so back from MainActivity can't return to the
                    // initial flow.
                    UploadJobService.scheduleUploadJob(this)
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag clears only when the prompt is actually asked. While
        // shouldRequestNotificationPermission is false, it stays set and is checked again on every
        // resume.
        if (pendingPermissionPrompt && shouldRequestNotificationPermission()) {
            pendingPermissionPrompt = false
            askNotificationPermission { granted ->
                Logger.info("Notification permission granted (initial flow): $granted")
            }
        }
    }

    /**
     * This steps back through the view model, the same call a system back press makes in LOG_IN or
     * SIGN_UP.
     */
    override fun onFlowBack() {
        viewModel.handleBack()
    }

    companion object {
        /**
         * The value stored under this key must be an InitialFlowState, because the cast in
         * onCreate throws for any other type.
         */
        const val EXTRA_FLOW_STEP_START = "extra_flow_step_start"
    }

}
