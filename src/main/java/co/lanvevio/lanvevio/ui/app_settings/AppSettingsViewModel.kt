/*
 * Exposes settings-screen state and sign-out: on/off flags mapped from the feature-indication and
 * user-feature streams, plus the login state, email validity and plan level. Each flag reads false
 * when its key or value is missing.
 */
package co.lanvevio.lanvevio.ui.app_settings

import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import g9.BaseViewModel
import membership.MembershipManager

class AppSettingsViewModel(
    userRepository: UserRepository,
    loginRepository: LoginRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    val membershipManager: MembershipManager
) : BaseViewModel(userRepository) {

    val profileEnabled: LiveData<Boolean> = newFeatureIndicationRepository.observeFeatures().map {
        it["profile"] ?: false
    }
    val referAFriendEnabled: LiveData<Boolean> = newFeatureIndicationRepository.observeFeatures().map {
        it[FeatureFlag.REFER_A_FRIEND.key] ?: false
    }

    val preferencesEnabled: LiveData<Boolean> = newFeatureIndicationRepository.observeFeatures().map {
        it["preferences"] ?: false
    }

    val referralsEnabled: LiveData<Boolean> = userRepository.observeUserFeatures().map {
        it?.referrals ?: false
    }

    /**
     * Reads the profile's current value once instead of observing it; with no profile yet this
     * gives false.
     */
    fun hasValidEmail() = userRepository.observeUserProfile().value?.isEmailValid ?: false

    val loginState = loginRepository.observeLoginState()
    fun isOnLowestPlan(): Boolean {
        // Elvis binds tighter than ==, so this is (upgradeOrder ?: 0) == 0: no membership or plan
        // counts as lowest, and an upgradeOrder of 2 gives false.
        return membershipManager.membership?.plan?.upgradeOrder ?: 0 == 0
    }

    fun signOut() {
        userRepository.signOut()
    }
}
