/*
 * Turns repository LiveData into the flags a membership screen observes: three new-feature
 * indicators read from the feature-visibility map, and referral availability read from the user's
 * features. Login status is passed through unchanged. Email verification and top-plan status are
 * read from current values when accessed, not observed. refreshUser sets a busy flag that stays
 * raised until the user fetch completes.
 */
package app.views

import app.activity.UserProfile2
import app.viewmodel.BaseViewModel
import androidx.lifecycle.map
import co.lanvevio.lanvevio.repositories.FeatureType
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import membership.MembershipManager

class MembershipFeatureViewModel(
    userRepository: UserRepository,
    loginRepository: LoginRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    val membershipManager: MembershipManager
) : BaseViewModel(userRepository) {
   

    /**
     * Each indicator is re-derived whenever the visibility map changes; an absent or null entry
     * reads as false through the extension properties below.
     */
    private val _profileIndCtr = newFeatureIndicationRepository.featureVisibilityLiveData.map { it.isProfileIndicated}
    val profileIndicator = _profileIndCtr

    private val _referrelCtr = newFeatureIndicationRepository.featureVisibilityLiveData.map { it.isReferAFriendIndicated}
    val referAFriendIndicator = _referrelCtr

    private val _preferencesIndCtr = newFeatureIndicationRepository.featureVisibilityLiveData.map { it.isPreferencesIndicated}
    val preferencesIndicator = _preferencesIndCtr


    /**
     * A null features object yields false, so referrals stay disabled until features load.
     */
    private val _referralsEnabledData = userRepository.userFeaturesLiveData.map { it.hasReferralsFeature }
    val referralsEnabled = _referralsEnabledData


    val loginState = loginRepository.loginStatus


    private val Map<String, Any?>.isPreferencesIndicated: Boolean
        get() = this["preferences"] as Boolean? ?: false

    private val Map<String, Any?>.isProfileIndicated: Boolean
        get() = this["profile"] as Boolean? ?: false

    /**
     * Unlike the other two keys, this one comes from the feature type's label.
     */
    private val Map<String, Any?>.isReferAFriendIndicated: Boolean
        get() = this[FeatureType.REFER_A_FRIEND.label] as Boolean? ?: false

    private val BPUserFeatures?.hasReferralsFeature: Boolean
        get() = this?.referrals ?: false

    /**
     * Reads the current value once, so it is false while user data has not loaded yet.
     */
    val isEmailVerified: Boolean
        get() = userRepository.userDataLiveData.value?.isEmailValid() ?: false
    
    // An upgrade order of 0 marks the top plan; no plan counts as 1
    val isHighestPlan: Boolean
        get() = (membershipManager.currentPlan?.plan?.upgradeOrder ?: 1) == 0

    /** A user refresh is under way. */
    private var refreshing = false

    fun isRefreshing() = refreshing

    /**
     * The flag goes up before the fetch starts and is lowered in the completion listener, whatever
     * the outcome.
     */
    fun refreshUser() {
        refreshing = true
        userRepository.fetchUser().addOnCompleteListener { refreshing = false }
    }

}
