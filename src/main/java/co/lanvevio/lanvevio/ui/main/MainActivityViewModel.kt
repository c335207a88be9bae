/*
 * Backs the main activity. On creation it applies the stored light-intensity setting and waits for
 * an auth state of type 1 to start a single client-status fetch. It also exposes a settings badge
 * flag, the auth state and direct queries to the highlights, membership and firmware repositories.
 * Both startup waits use observeForever, since no lifecycle owner is available. Each observer
 * removes itself after its first qualifying value.
 */
package co.lanvevio.lanvevio.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import co.lanvevio.lanvevio.repositories.UserSettings
import cycles.CyclesData
import kotlinx.coroutines.launch
import membership.MembershipManager
import model.AuthState
import model.ContentItem
import pods.PodsLog
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.FirmwareRepository
import repository.HighlightsRepository
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.UserSettingsRepository

class MainActivityViewModel(
    private val highlightsRepository: HighlightsRepository,
    private val mFwRepository: FirmwareRepository,
    private val membershipManager: MembershipManager,
    private val userSettingsRepository: UserSettingsRepository,
    private val contentRepository: ContentRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    loginRepository: LoginRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Reads only the "settings_nav" entry; a missing key gives false, so no badge is shown.
     */
    val newFeatureIndication: LiveData<Boolean> = newFeatureIndicationRepository.getIndications().map {
        it["settings_nav"] ?: false
    }

    val clientStatus: LiveData<AuthState> = loginRepository.getAuthState()

    init {
        applyStoredSettings()

        val observer = object : Observer<AuthState> {
            override fun onChanged(value: AuthState) {
                if (value.type == 1) {
                    reloadClientStatus()

                    // Removing the observer here makes the fetch run at most once per view model.
                    // Auth states of other types leave the observer attached and waiting.
                    loginRepository.getAuthState().removeObserver(this)
                }
            }
        }

        loginRepository.getAuthState().observeForever(observer)
    }

    private fun reloadClientStatus() {
        viewModelScope.launch { contentRepository.fetchClientStatus() }
    }

    private fun applyStoredSettings() {
        val observer = object : Observer<UserSettings?> {
            override fun onChanged(settings: UserSettings?) {
                settings?.let {
                    // Null emissions keep the observer waiting. It detaches on the first non-null
                    // settings, before applying them, so a later emission cannot apply them again.
                    userSettingsRepository.getUserSettings().removeObserver(this)

                    it.applySettings()
                }
            }
        }

        // If settings are already loaded, they are applied at once and no observer is registered.
        userSettingsRepository.getUserSettings().value?.let {
            it.applySettings()
        } ?: run {
            userSettingsRepository.getUserSettings().observeForever(observer)
        }
    }

    private fun UserSettings.applySettings() {
        // Inside the lambda, lightIntensity still means the UserSettings property, because the
        // local val is not in scope until its declaration ends. A stored level that matches no
        // CyclesData falls back to MAX.
        val lightIntensity = CyclesData.values()
            .firstOrNull { it.level() == lightIntensity }
            ?: CyclesData.MAX

        PodsLog.setLightIntensity(lightIntensity)
    }

    fun dismissFirmwareDialog() {
        mFwRepository.setFirmwareDialogShown(false)
    }

    fun getHighlights(flow: ContentItem.GraphKey) = highlightsRepository.getHighlights(flow.key)

    fun isMembershipActive() = membershipManager.isMembershipActive()

    /**
     * True only when the firmware is both downloaded and verified.
     */
    fun isFirmwareReady() = mFwRepository.isDownloaded() && mFwRepository.isVerified()
}
