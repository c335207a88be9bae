package co.lanvevio.lanvevio.ui.profile

import a7.AuthProvider
import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.LoginRepository
import a7.MediaRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import co.lanvevio.lanvevio.ui.initial_flow.login.LoginWithProvidersViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseUser
import membership.MembershipManager

class ProfileViewModel(
    loginRepository: LoginRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    private val userRepository: UserRepository,
    private val membershipManager: MembershipManager,
    private val mediaRepository: MediaRepository
) : LoginWithProvidersViewModel(loginRepository) {

    /**
     * A null feature object maps to false, so referrals stay hidden until features arrive.
     */
    private val userFeatures: LiveData<Boolean> = userRepository.userFeatures().map(
        ReferralsSelector
    )

    /**
     * A flag missing from the map reads as false, so the feature stays off by default.
     */
    private val dynamicLeaderboardEnabled = newFeatureIndicationRepository.featureFlags.map(
        DynamicLeaderboardSelector
    )

    private val referAFriendEnabled = newFeatureIndicationRepository.featureFlags.map(
        ReferAFriendSelector
    )

    private val userProfile = userRepository.userProfile()

    private val authProviders: List<AuthProvider> = loginRepository.authProviders()

    private val authState = loginRepository.authState()

    private var firebaseUser: FirebaseUser? = null

    fun logout() {
        userRepository.logout()
    }

    /**
     * Returns a cancelled task when setFirebaseUser has not supplied a user, so callers must
     * handle cancellation as well as failure.
     */
    fun deleteAccount(context: Context?): Task<BPAppResponse<Boolean>> =
        firebaseUser?.let { userRepository.deleteAccount(context) } ?: Tasks.forCanceled()

    fun getCurrentUserSettings() = userRepository.userSettings()

    fun isInternetAvailable() = BPNetwork.getInstance().hasInternetConnection()

    fun getAuthProviders() = authProviders

    fun getAuthState() = authState

    fun getMemberships() = membershipManager.memberships

    fun getActiveMembership() = membershipManager.activeMembership

    fun getDynamicLeaderboardEnabled() = dynamicLeaderboardEnabled

    fun getReferAFriendEnabled() = referAFriendEnabled

    fun getUserFeatures() = userFeatures

    fun getUserProfile() = userProfile

    fun hasValidEmail(): Boolean {
        // Reads the current LiveData value without observing it; before the profile loads this
        // returns false.
        return userRepository.userProfile().run {
            value?.isEmailValid == true
        }
    }

    /**
     * True only when password is the sole provider; an empty list or several providers give false.
     */
    fun isPasswordOnlyLogin(): Boolean {
        authProviders.let {
            return (it.size == 1) &&
                    it[0] == AuthProvider.PASSWORD
        }
    }

    /**
     * Sign-out runs even with a null context; only the media cache clear needs the context.
     */
    fun signOutAndClearCache(context: Context?) {
        userRepository.signOut(context)
        context?.let {
            mediaRepository.clearCache(it)
        }
    }

    fun setFirebaseUser(firebaseUser: FirebaseUser?) {
        this.firebaseUser = firebaseUser
    }

    /**
     * Selectors are stateless function objects passed to LiveData.map.
     */
    private object ReferralsSelector : (BPUserFeatures?) -> Boolean {
        override fun invoke(userFeatures: BPUserFeatures?): Boolean {
            return userFeatures?.referrals ?: false
        }
    }

    private object DynamicLeaderboardSelector : (Map<String, Boolean>) -> Boolean {
        override fun invoke(featureMap: Map<String, Boolean>): Boolean {
            return featureMap[FeatureFlag.DYNAMIC_LEADERBOARD.key] ?: false
        }
    }

    private object ReferAFriendSelector : (Map<String, Boolean>) -> Boolean {
        override fun invoke(featureMap: Map<String, Boolean>): Boolean {
            return featureMap[FeatureFlag.REFER_A_FRIEND.key] ?: false
        }
    }
}
