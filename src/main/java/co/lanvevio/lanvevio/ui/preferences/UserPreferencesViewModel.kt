/*
 * Exposes a few user settings to the preferences screen. Three read-write properties pass straight
 * through to stored flags: two in the preferences repository and one in the user repository. A
 * read-only dynamic-leaderboard flag is derived from the feature visibility map.
 */
package co.lanvevio.lanvevio.ui.preferences

import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.PreferencesRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.viewmodel.BaseViewModel

class UserPreferencesViewModel(
    private val preferencesRepository: PreferencesRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Maps each visibility update to true only when the edit-dynamic-leaderboard key holds exactly
     * true, so a missing key or a null value gives false.
     */
    val dynamicLeaderboardEnabled: LiveData<Boolean> = newFeatureIndicationRepository.featureVisibilityLiveData.map {
        it[FeatureFlag.EDIT_DYNAMIC_LEADERBOARD.key] == true
    }

    /** Whether the benchmark pops up after a workout (the stored popBenchmarks setting). */
    var isBenchPopupOn: Boolean
        get() = preferencesRepository.isTooltipSeen()
        set(value) {
            preferencesRepository.setTooltipSeen(value)
        }

    /** Whether the app plays its sounds. */
    var isSoundOn: Boolean
        get() = userRepository.isStoredFlag()
        set(value) {
            userRepository.setStoredFlag(value)
        }

    /** Whether the app gives haptic feedback. */
    var isFlashOn: Boolean
        get() = preferencesRepository.isOnboardingSeen()
        set(value) {
            preferencesRepository.setOnboardingSeen(value)
        }

    /**
     * Writes the user's choice through the user repository, while isDynamicLeaderboardAllowed
     * reads back whether the user may have it.
     */
    fun setDynamicLeaderboardEnabled(isEnabled: Boolean) {
        userRepository.setDynamicLeaderboardEnabled(isEnabled)
    }

    fun isDynamicLeaderboardAllowed() = userRepository.isDynamicLeaderboardAllowed()
}
