/*
 * Backs the main screen by turning repository, network and login state into navigation flows and
 * one-off UI effects. Init registers observers that act once and then detach: one retries the home
 * lists after a failure, one applies the stored light intensity, and one fetches content on login.
 * Navigation has two steps. onTrainingHubEvent records the pending event, and the next
 * onNavBarItemSelected logs it as the navigation source and then clears it. openActivity fetches
 * an activity and answers with loader, details or error effects.
 */
package co.lanvevio.lanvevio.ui.main

import app.analytics.AppAnalytics
import app.analytics.TrainingHubAnalytics
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.FirmwareRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.UserSettings
import co.lanvevio.lanvevio.repositories.UserSettingsRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import app.dialog.SnackBarData
import app.ui.HapticFeedbackType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import membership.HapticManager
import membership.MembershipManager
import app.activity.HighlightsItem
import app.activity.LoginState
import lighting.LightIntensity as PodId
import tracking.AnalyticsTracker
import types.ContentError
import types.NavTab
import app.viewmodel.BaseViewModel

internal class MainViewModel(
    private val highlightsRepository: HighlightsRepository,
    private val mFwRepository: FirmwareRepository,
    private val membershipManager: MembershipManager,
    private val userSettingsRepository: UserSettingsRepository,
    private val contentRepository: ContentRepository,
    private val trainingHubAnalytics: TrainingHubAnalytics,
    private val hapticManager: HapticManager,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    loginRepository: LoginRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    // Latest navigation event, consumed by onNavBarItemSelected
    private var pendingNavEvent: TrainingHubNavigationEvent? = null

    /**
     * Has no replay or buffer. emit waits until every current subscriber takes the event, and an
     * event emitted with no subscriber is dropped.
     */
    private val navEventsMutable = MutableSharedFlow<TrainingHubNavigationEvent>()
    val navEvents: SharedFlow<TrainingHubNavigationEvent> = navEventsMutable

    private val trainingEventsMutable = MutableSharedFlow<NavTab>()
    val trainingEvents: SharedFlow<NavTab> = trainingEventsMutable

    // One-time UI effects delivered through a channel
    private val uiEffectsMutable = Channel<DisplayState>()
    /**
     * The channel has no buffer, so each send suspends until a collector receives the effect. Each
     * effect goes to exactly one collector.
     */
    val uiEffects: Flow<DisplayState> = uiEffectsMutable.receiveAsFlow()

    val loginState: LiveData<LoginState> = loginRepository.loginStatus

    /**
     * A missing "settings_nav" key counts as false, as does a false value.
     */
    val newFeatureIndicated: LiveData<Boolean> =
        newFeatureIndicationRepository.featureVisibilityLiveData.map { visibility ->
            visibility["settings_nav"] == true
        }

    private val homeListsObserver = HomeListsObserver()

    init {
        // observeForever is not tied to a lifecycle, so the observer runs even with no screen
        // attached. HomeListsObserver removes itself after its first value.
        BPNetwork.instance.homeScreenListsObserver.observeForever(homeListsObserver)
        loadUserSettings()
        // Fetch content once the user is logged in
        loginRepository.loginStatus.observeForever(object : Observer<LoginState> {
            override fun onChanged(value: LoginState) {
                // Fetches content only when the state's type is 1. It then removes this observer,
                // so later login changes never trigger a second fetch.
                if (value.type == 1) {
                    fetchContent()
                    loginRepository.loginStatus.removeObserver(this)
                }
            }
        })
    }

    /**
     * If settings are already loaded, they are applied at once. Otherwise it waits for the first
     * non-null value, removes the observer first, and then applies that value.
     */
    private fun loadUserSettings() {
        val currentSettings = userSettingsRepository.settings.value
        if (currentSettings != null) {
            applyLightIntensity(currentSettings)
        } else {
            userSettingsRepository.settings.observeForever(object : Observer<UserSettings?> {
                override fun onChanged(settings: UserSettings?) {
                    if (settings != null) {
                        userSettingsRepository.settings.removeObserver(this)
                        applyLightIntensity(settings)
                    }
                }
            })
        }
    }

    private fun applyLightIntensity(settings: UserSettings) {
        // Matches the stored intensity against each entry's value. If no entry matches, the value
        // recorded is MAX.
        val podId = PodId.entries.find { it.value == settings.lightIntensity }
        AnalyticsTracker.setLightIntensity(podId ?: PodId.MAX)
    }

    private fun fetchContent() {
        viewModelScope.launch {
            contentRepository.refreshClientStatus()
        }
    }

    /**
     * Launched so that callers never block while the rendezvous channel waits for a collector.
     */
    private fun emitUiEffect(effect: DisplayState) {
        viewModelScope.launch { uiEffectsMutable.send(effect) }
    }

    fun showSnackBar(snackBarDataModel: SnackBarData, view: View? = null) {
        emitUiEffect(DisplayState.DisplaySnackBar(snackBarDataModel, view))
    }

    /**
     * The loader is shown before the request and hidden after all result handling. Because the
     * sends below suspend until the UI collects them, the sequence advances only while the effects
     * are consumed.
     */
    fun openActivity(activityId: String, forceRefresh: Boolean = true, fromDeepLink: Boolean = false) {
        viewModelScope.launch {
            uiEffectsMutable.send(DisplayState.HandleLoader(true))
            val response = BPNetwork.instance.getActivityById(activityId, forceRefresh)

            if (fromDeepLink) {
                // Clears the deep link whatever the result, so a failed link is not processed
                // again.
                clearDeepLink()
            }

            // If a success carries data that is not a BPActivity, no effect is sent apart from the
            // loader toggles.
            when (response) {
                is BPApiResponse.BPSuccess<*> -> {
                    (response.data as? BPActivity)?.let { data ->
                        val from =
                            if (data.properties.type == BPActivityType.PREVIEW) "share_private" else "deep_link"
                        uiEffectsMutable.send(DisplayState.ShowActivityDetails(data, from))
                        AppAnalytics.logClickedOnActivity(data, from)
                    }
                }
                is BPApiResponse.BPFailure.BPServerError -> {
                    // The activity-deleted error is shown only for a 404 with the content-missing
                    // error code. Any other server or general error falls through to
                    // routeByLoginState.
                    if (response.statusCode == 404) {
                        if (response.errorCode == ContentError.CONTENT_NOT_EXISTS.code) {
                            uiEffectsMutable.send(DisplayState.DisplayActivityDeletedError)
                        } else {
                            routeByLoginState()
                        }
                    } else {
                        routeByLoginState()
                    }
                }
                is BPApiResponse.BPFailure.BPGeneralError -> {
                    routeByLoginState()
                }
            }

            uiEffectsMutable.send(DisplayState.HandleLoader(false))
        }
    }

    fun getHighlightsForFlow(flow: HighlightsItem.HighlightFlow): List<HighlightsItem> {
        return highlightsRepository.getHighlights(flow.key)
    }

    fun isMember(): Boolean {
        return membershipManager.hasUpgradeAvailable()
    }

    /**
     * The error haptic always fires. With a connection, the UI gets a general error carrying the
     * optional retry action. Without one, it gets the no-internet error, which has no retry.
     */
    fun onError(retryAction: (() -> Unit)? = null) {
        hapticManager.performHaptic(HapticFeedbackType.Error)
        if (BPNetwork.instance.hasInternetConnection()) {
            emitUiEffect(DisplayState.DisplayGeneralError(retryAction))
        } else {
            emitUiEffect(DisplayState.DisplayNoInternetError)
        }
    }

    /**
     * Any pending hub event decides the source label. A StripItemClicked event logs its own key
     * and value. With no pending event, a TRAINING_HUB tab logs "nav_bar", and any other tab logs
     * a main-tab click by id.
     */
    fun onNavBarItemSelected(navBarScreenType: NavTab) {
        hapticManager.performHaptic(HapticFeedbackType.RegularSelection)
        viewModelScope.launch {
            trainingEventsMutable.emit(navBarScreenType)
        }

        // Log the navigation source
        when (val event = pendingNavEvent) {
            is TrainingHubNavigationEvent.HomePageClicked ->
                trainingHubAnalytics.logNavigation("home_page", null)
            is TrainingHubNavigationEvent.StripItemClicked ->
                trainingHubAnalytics.logNavigation(event.key, event.value)
            else ->
                if (navBarScreenType == NavTab.TRAINING_HUB) trainingHubAnalytics.logNavigation("nav_bar", null)
                else AppAnalytics.logMainTabClicked(navBarScreenType.id)
        }

        // Cleared here so the next selection without a new hub event is logged as a direct tab
        // click.
        pendingNavEvent = null
    }

    fun onTrainingHubEvent(event: TrainingHubNavigationEvent) {
        // Stored before emitting, so a collector that calls onNavBarItemSelected in response
        // already sees this event.
        pendingNavEvent = event
        viewModelScope.launch { navEventsMutable.emit(event) }
    }

    fun isDeviceReady(): Boolean {
        // True only when DFU is allowed and some pods report DFU errors.
        return mFwRepository.isDfuAllowed && mFwRepository.hasDfuErrorPods()
    }

    /**
     * Sends the error effect for an activity that could not be loaded.
     */
    private fun routeByLoginState() {
        // Chooses the effect using isOnline from the base class. The send runs in its own
        // coroutine, separate from the caller's.
        viewModelScope.launch {
            if (isOnline()) {
                uiEffectsMutable.send(DisplayState.DisplayCantLoadActivityError)
            } else {
                uiEffectsMutable.send(DisplayState.DisplayNoInternetError)
            }
        }
    }

    fun resetFirmwareState() {
        // Resets the DFU state with its error dialog suppressed.
        mFwRepository.resetDfuState(showErrorDialog = false)
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the view model. After
     * a failure it requests the home lists again once, and it detaches after its first value
     * whether or not the request failed.
     */
    class HomeListsObserver : Observer<BPApiResponse<*>> {
        override fun onChanged(v: BPApiResponse<*>) {
            // Retry loading the home screen lists after a failure
            if (v is BPApiResponse.BPFailure) BPNetwork.instance.getHomeScreenLists()
            BPNetwork.instance.homeScreenListsObserver.removeObserver(this)
        }
    }
}
