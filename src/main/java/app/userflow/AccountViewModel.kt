/*
 * Exposes account-screen state by adapting the user, login, membership, media and
 * feature-visibility repositories into LiveData and simple properties. Feature and referral flags
 * are mapped to Booleans that default to false, while profile, login status and membership values
 * are passed through from their sources. Linked login providers are read once at construction, so
 * the methods that depend on them reflect that snapshot. Account deletion depends on
 * setCurrentUser having stored a credential first.
 */
package app.userflow

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.activity.DeepLink
import app.activity.LoginState
import app.activity.UserProfile2
import app.auth.login.LoginViewModel
import co.lanvevio.lanvevio.repositories.AuthProvider
import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.MediaRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthCredential
import membership.MembershipManager
import membership.PlanGroup

class AccountViewModel(
    loginRepository: LoginRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    private val userRepository: UserRepository,
    private val membershipManager: MembershipManager,
    private val mediaRepository: MediaRepository
) : LoginViewModel(loginRepository) {

    /**
     * A missing key or a value that is not a Boolean maps to false, so the entry stays hidden
     * until the flag is explicitly true.
     */
    private val _dynamicLeaderboardState =
            newFeatureIndicationRepository.featureVisibilityLiveData.map { it ->
                return@map it[FeatureFlag.DYNAMIC_LEADERBOARD.key] as? Boolean ?: false
            }
    private val _referAFriendState =
            newFeatureIndicationRepository.featureVisibilityLiveData.map { it ->
                return@map it[FeatureFlag.REFER_A_FRIEND.key] as? Boolean ?: false
            }
    /**
     * A null features object or a non-Boolean referrals value also yields false.
     */
    private val _referralsState = userRepository.userFeaturesLiveData.map { it ->
        return@map it?.referrals as? Boolean ?: false
    }
    private val _userAccountState: LiveData<UserProfile2?> = userRepository.userDataLiveData
    private val _loginMethods: List<AuthProvider> = loginRepository.getLinkedProviders()
    private val _loginStatus: LiveData<LoginState> = loginRepository.loginStatus
    private var currentUser: AuthCredential? = null

    fun resetUserData() {
        userRepository.consumeDeepLink()
    }

    fun deleteAccount(context: Context?): Task<*> {
        // Without a stored credential, or when the repository returns no task, callers get an
        // already-canceled task instead of null.
        return if (currentUser != null) {
            userRepository.deleteAccount(context) ?: Tasks.forCanceled<Any>()
        } else Tasks.forCanceled<Any>()
    }

    val userSession: DeepLink?
        get() = userRepository.pendingDeepLink

    val isOnline: Boolean
        get() = BPNetwork.getInstance().hasInternetConnection()

    fun getLoginMethods(): List<AuthProvider> {
        return _loginMethods
    }

    fun getLoginStatus(): LiveData<LoginState> {
        return _loginStatus
    }

    val membershipStatus: MutableLiveData<out Any?>
        get() = membershipManager.userPlans

    val membershipState: PlanGroup?
        get() = membershipManager.currentPlan

    val dynamicLeaderboardState: LiveData<Boolean>
        get() = _dynamicLeaderboardState

    val referAFriendState: LiveData<Boolean>
        get() = _referAFriendState

    val referralsState: LiveData<Boolean>
        get() = _referralsState

    val userAccountState: LiveData<UserProfile2?>
        get() = _userAccountState

    /**
     * False while no profile has been loaded yet.
     */
    val isEmailValid: Boolean
        get() = userRepository.userDataLiveData.value?.isEmailValid() ?: false

    /**
     * For example, a list holding only PASSWORD gives true, while PASSWORD plus any second
     * provider gives false.
     */
    val hasPasswordLoginOnly: Boolean
        get() = _loginMethods.size == 1 && _loginMethods[0] == AuthProvider.PASSWORD

    fun logout(context: Context?) {
        userRepository.logout(context)
        // The upload cache is cleared only when a context is available; the repository logout
        // still runs with a null one.
        if (context != null)
            mediaRepository.clearUploadCache(context)
    }

    fun setCurrentUser(currentUser: AuthCredential?) {
        this.currentUser = currentUser
    }
}
