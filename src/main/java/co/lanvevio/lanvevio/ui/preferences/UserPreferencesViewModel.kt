package co.lanvevio.lanvevio.ui.preferences

import a7.FeatureFlag
import a7.NewFeatureIndicationRepository
import a7.PreferencesRepository
import a7.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import g9.BaseViewModel

class UserPreferencesViewModel(
    private val preferencesRepository: PreferencesRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * A flag with no entry in the indication map counts as disabled, so the value is false until
     * the repository reports it.
     */
    val dynamicLeaderboardEnabled: LiveData<Boolean> = Transformations.map(newFeatureIndicationRepository.featureIndications()) {
        it[FeatureFlag.EDIT_DYNAMIC_LEADERBOARD.key()] ?: false
    }

    var popBenchmarks: Boolean
        get() = preferencesRepository.popBenchmarksEnabled()
        set(value) {
            // Written by raw key while the getter reads through popBenchmarksEnabled(), so this
            // key has to stay in step with that reader.
            preferencesRepository.putBoolean("popBenchmarks", value)
        }

    fun setDynamicLeaderboardEnabled(isEnabled: Boolean) {
        userRepository.setDynamicLeaderboardEnabled(isEnabled)
    }

    fun isDynamicLeaderboardAllowed() = userRepository.isDynamicLeaderboardAllowed()
}
