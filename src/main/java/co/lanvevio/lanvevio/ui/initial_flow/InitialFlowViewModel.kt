/*
 * Runs the onboarding flow as a state machine whose current screen is published through the state
 * LiveData. start sets the first state and then observes the login status; handleSplash reacts to
 * login changes, and onSplashAction advances the state on user actions. When a signed-in user must
 * be routed, checkUserData waits for the profile and routeForUser picks WELCOME_NEW_APP,
 * GET_TO_KNOW or APP. lastState keeps the state seen after onSplashAction so that
 * isSignUpCompleting can spot a finished sign-up. onCleared removes the login observer that start
 * added.
 */
package co.lanvevio.lanvevio.ui.initial_flow

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.activity.LoginState
import app.activity.UserProfile2
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import events.MessageEvent
import logging.Logger2
import splash.SplashAction
import pods.shouldAutoConnect
import org.greenrobot.eventbus.EventBus
import app.gating.AppVersionProvider
import app.viewmodel.BaseViewModel

class InitialFlowViewModel(
    val loginRepository: LoginRepository,
    private val context: Context,
    userRepository: UserRepository,
) : BaseViewModel(userRepository) {

    /**
     * Kept in a field so that onCleared can remove this same instance.
     */
    private val splashObserver = Observer<LoginState> { handleSplash(it) }

    private var lastState: InitialFlowState? = null

    private val stateHolder by lazy { createStateHolder() }

    val state: MutableLiveData<InitialFlowState>
        get() = stateHolder

    /**
     * True right after a sign-up has been routed to GET_TO_KNOW. The SIGN_UP branch records
     * lastState before routing, and routeForUser changes only state, so the pair reads SIGN_UP
     * then GET_TO_KNOW.
     */
    val isSignUpCompleting: Boolean
        get() = lastState == InitialFlowState.SIGN_UP && state.value == InitialFlowState.GET_TO_KNOW

    fun start(initial: InitialFlowState) {
        // The state is set before observing because observeForever delivers any current login
        // status at once, and handleSplash must see this initial state.
        state.setValue(initial)
        loginRepository.loginStatus.observeForever(splashObserver)
    }

    /**
     * Only LOG_IN and SIGN_UP step back directly. WELCOME_NEW_APP signs out and relies on
     * handleSplash moving to SIGNED_OUT when the status turns signed out.
     */
    fun handleBack() {
        when (state.value) {
            InitialFlowState.LOG_IN, InitialFlowState.SIGN_UP -> {
                state.value = InitialFlowState.SIGNED_OUT
            }

            InitialFlowState.WELCOME_NEW_APP -> {
                userRepository.signOut()
            }

            else -> {}
        }
    }

    /*
    On Splash Actions, we'll route UI according to whatever we found out in the loginStatus & userData
     */
    fun onSplashAction(el: Any? = null) {

        // Routing depends on the current state. el is read only in SPLASH, SIGNED_OUT, LOG_IN and
        // SIGN_UP, so the call with no argument from handleSplash moves LOG_IN or SIGN_UP into
        // checkUserData.
        when (state.value) {
            InitialFlowState.SPLASH, InitialFlowState.SIGNED_OUT -> {
                if (el is SplashAction) {
                    when (el) {
                        SplashAction.SIGN_IN -> state.value = InitialFlowState.LOG_IN
                        SplashAction.SIGN_UP -> state.value = InitialFlowState.SIGN_UP
                        SplashAction.APP -> {
                            // login type 1: signed in, 2: signed out
                            when (loginRepository.loginStatus.value?.type) {
                                1 -> checkUserData()
                                2 -> {
                                    Logger2.info("SplashRequest.APP arrived for signed out user")
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }

            InitialFlowState.LOG_IN -> {
                // Any input other than SIGN_UP, including the null el from handleSplash, routes by
                // user data.
                if (el is SplashAction && el == SplashAction.SIGN_UP) {
                    state.value = InitialFlowState.SIGN_UP
                } else {
                    checkUserData()
                }
            }

            InitialFlowState.SIGN_UP -> {
                if (
                    el is SplashAction &&
                    el == SplashAction.SIGN_IN

                ) {
                    state.value = InitialFlowState.LOG_IN
                    // leaves lastState unchanged
                    return
                } else {
                    // SIGN_UP is stored before routing, and the return skips the final assignment.
                    // Otherwise a synchronous route would overwrite lastState with GET_TO_KNOW and
                    // isSignUpCompleting would stay false.
                    lastState = state.value
                    checkUserData()
                    return
                }
            }

            InitialFlowState.WELCOME_NEW_APP -> {
                state.value = InitialFlowState.GET_TO_KNOW
            }

            InitialFlowState.GET_TO_KNOW -> {
                if (context.shouldAutoConnect()) {
                    state.value = InitialFlowState.AUTO_CONNECT_AND_GET_TO_KNOW_PODS
                } else {
                    state.value = InitialFlowState.APP
                }
            }

            InitialFlowState.AUTO_CONNECT_AND_GET_TO_KNOW_PODS -> {
                state.value = InitialFlowState.APP
            }

            else -> {

            }
        }
        // In SPLASH or LOG_IN, a route that runs synchronously is captured here. A route that
        // waits for userData leaves lastState at the earlier state.
        lastState = state.value
    }

    /**
     * Type 1 (signed in) routes from LOG_IN or SIGN_UP, or checks validity from SPLASH. Type 2
     * (signed out) resets to SIGNED_OUT only from SIGNED_OUT, WELCOME_NEW_APP or GET_TO_KNOW.
     * LOG_IN, SIGN_UP and APP ignore a sign-out, and a null status does nothing.
     */
    private fun handleSplash(ls: LoginState?) {

        // login type 1: signed in, 2: signed out
        when (ls?.type) {
            1 -> {
                if (state.value == InitialFlowState.SIGN_UP || state.value == InitialFlowState.LOG_IN) {
                    onSplashAction()
                }

                if (state.value == InitialFlowState.SPLASH) {
                    awaitUserValidity()
                }
            }

            2 -> {
                if (
                    state.value == InitialFlowState.SIGNED_OUT ||
                    state.value == InitialFlowState.WELCOME_NEW_APP ||
                    state.value == InitialFlowState.GET_TO_KNOW
                ) {
                    state.value = InitialFlowState.SIGNED_OUT
                }
            }
        }
    }

    private fun createStateHolder(): MutableLiveData<InitialFlowState> {
        return MutableLiveData<InitialFlowState>()
    }

    private fun awaitUserValidity() {
        // Only a successful result is handled; if the task fails, nothing here changes.
        userRepository.ensureValidity().addOnSuccessListener {
            signOutIfInvalid(it)
        }
    }

    private fun signOutIfInvalid(valid: Boolean) {
        if (!valid) {
            Logger2.warn("User data validity check failed, forcefully signing out")
            EventBus.getDefault().post(
                MessageEvent(R.string.user_invalidated)
            )
            userRepository.signOut()
            // The state is reset directly instead of waiting for the login status to change.
            state.value = InitialFlowState.SIGNED_OUT
        }
    }

    /**
     * A cached profile is routed at once. Otherwise a one-shot observer skips null values and
     * detaches itself on the first non-null profile.
     */
    private fun checkUserData() {

        val userData = userRepository.userData

        userData.value?.let {
            routeForUser(it)
            return@checkUserData
        }

        userRepository.userData.observeForever(object : Observer<UserProfile2?> {
            override fun onChanged(value: UserProfile2?) {
                value ?: return
                userRepository.userData.removeObserver(this)
                routeForUser(value)
            }
        })
    }

    private fun routeForUser(it: UserProfile2) {
        // For example, on LANVEVIO a profile with a null registeredVersion whose nickname must
        // change gives WELCOME_NEW_APP. A profile with a registeredVersion, complete basics and an
        // invalid email gives GET_TO_KNOW. On BLAZEWALL, complete basics and a valid email with an
        // adminPIN rejected by isFourDigitCode also give GET_TO_KNOW.
        val destination = run {
            // This when has no else, so adding a flavor requires a new branch here before the code
            // compiles.
            val mainInterestsOk = when (App.flavor) {
                App.AppFlavor.BLAZEWALL -> it.isMainBusinessProfessionValid()
                App.AppFlavor.LANVEVIO -> it.isMainInterestValid()
            }
            val nicknameOk = !it.shouldChangeNickname()
            val profileBasicsComplete = nicknameOk && mainInterestsOk

            val newUser = it.registeredVersion == null

            val emailOk = it.isEmailValid()

            val businessNameOk = AppVersionProvider.isMinLengthText(it.businessName)
            val adminPinOk = AppVersionProvider.isFourDigitCode(it.adminPIN)

            when  {
                // This branch is checked first, so a new user with incomplete basics sees the
                // welcome screen on either flavor.
                newUser && !profileBasicsComplete -> InitialFlowState.WELCOME_NEW_APP

                // An existing user, or a new user with complete basics, still goes to GET_TO_KNOW
                // on LANVEVIO if the email is invalid.
                App.flavor == App.AppFlavor.LANVEVIO &&
                        (!profileBasicsComplete || !emailOk) -> InitialFlowState.GET_TO_KNOW

                App.flavor == App.AppFlavor.BLAZEWALL &&
                        (!businessNameOk || !adminPinOk || !profileBasicsComplete || !emailOk) -> InitialFlowState.GET_TO_KNOW

                else -> InitialFlowState.APP
            }
        }

        state.value = destination
    }


    enum class InitialFlowState {
        SPLASH, // This state handles routing internally
        SIGNED_OUT, // First state to route when user is signed out,
        LOG_IN, // Sign in screen
        SIGN_UP, // Sign up screen
        WELCOME_NEW_APP, // Welcome new user screen
        GET_TO_KNOW,
        APP,
        AUTO_CONNECT_AND_GET_TO_KNOW_PODS
    }

    override fun onCleared() {
        super.onCleared()
        // The userData observer from checkUserData is not removed here; it detaches itself only
        // once a non-null profile arrives.
        loginRepository.loginStatus.removeObserver(splashObserver)
    }
}
