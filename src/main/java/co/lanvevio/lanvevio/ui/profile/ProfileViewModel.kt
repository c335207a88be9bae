/*
 * Exposes the signed-in user's profile, feature switches, memberships and login state to the
 * profile screens. It also runs the actions those screens start: sign-out, account deletion,
 * nickname checks, photo upload and profile saves. Most values are LiveData mapped from repository
 * streams, so they follow the repositories as they change. The selector objects turn raw flag maps
 * and feature objects into plain booleans. deleteAccount depends on setFirebaseUser having been
 * called first, and nickname checks share checkedNickname so that only the latest answer is
 * posted.
 */
package co.lanvevio.lanvevio.ui.profile

import co.lanvevio.lanvevio.repositories.AuthProvider
import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.MediaRepository
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import co.lanvevio.lanvevio.ui.initial_flow.login.LoginWithProvidersViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import app.activity.UserProfile
import app.gating.DeviceUtils
import co.lanvevio.lanvevio.data.ActivityFilters
import co.lanvevio.lanvevio.data.User
import co.lanvevio.lanvevio.repositories.AvailabilityCallback
import com.a.b_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseUser
import membership.MembershipManager
import upload.UploadStatus

class ProfileViewModel(
    private val loginRepository: LoginRepository,
    newFeatureIndicationRepository: NewFeatureIndicationRepository,
    private val userRepository: UserRepository,
    private val membershipManager: MembershipManager,
    private val mediaRepository: MediaRepository
) : LoginWithProvidersViewModel(loginRepository) {

    /**
     * False when the features object is null or its referrals value is null.
     */
    private val userFeatures: LiveData<Boolean> = userRepository.userFeaturesLiveData.map(
        ReferralsSelector
    )

    /**
     * Reads the dynamic leaderboard key from the flag map; a missing key gives false, and the
     * refer-a-friend selector below works the same way.
     */
    private val dynamicLeaderboardEnabled = newFeatureIndicationRepository.featureFlags.map(
        DynamicLeaderboardSelector
    )

    private val referAFriendEnabled = newFeatureIndicationRepository.featureFlags.map(
        ReferAFriendSelector
    )

    private val userProfile = userRepository.userProfile()

    /**
     * Read once when the view model is built; isPasswordOnlyLogin and getAuthProviders both use
     * this stored list.
     */
    private val authProviders: List<AuthProvider> = loginRepository.authProviders()

    private val authState = loginRepository.loginStatus

    /**
     * Null until setFirebaseUser is called; while it is null, deleteAccount returns a canceled
     * task without calling the repository.
     */
    private var firebaseUser: FirebaseUser? = null

    /** The loaded profile as the older edit screen shows it; null while no one is signed in. */
    private val user: LiveData<User?> = userProfile.map { profile ->
        profile?.let { User(it.getFullName(), it.nickname, it.email, it.birthday, it.photoUrl) }
    }

    private val nicknameStatus = MutableLiveData<Int>()

    /** The nickname of the last check; answers for earlier ones are dropped. */
    private var checkedNickname: String? = null

    private val uploadStatus = MediatorLiveData<UploadStatus>()

    /** Uploads the picked image file (its URI's path) and reports the upload's states. */
    private val imagePickerCallback = b_2.Callback { imageUri ->
        @Suppress("UNCHECKED_CAST")
        val status = userRepository.uploadUserPhoto(Uri.parse(imageUri).path ?: imageUri) as LiveData<UploadStatus>
        // Every pick adds its own upload stream as a source, and the mediator relays whichever of
        // them emits.
        uploadStatus.addSource(status) { uploadStatus.value = it }
    }

    fun logout() {
        userRepository.logout()
    }

    /**
     * The repository is called only when a FirebaseUser has been set; otherwise the caller gets an
     * already canceled Task, so its completion listeners still run.
     */
    fun deleteAccount(context: Context?): Task<BPAppResponse<Boolean>> =
        firebaseUser?.let { userRepository.deleteAccount(context) as Task<BPAppResponse<Boolean>> } ?: Tasks.forCanceled()

    fun getCurrentUserSettings() = userRepository.settings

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
        // Reads the profile's current value instead of observing it, so this is false while the
        // profile has not loaded.
        return userRepository.userProfile().run {
            value?.isEmailValid() == true
        }
    }

    fun isPasswordOnlyLogin(): Boolean {
        // True only for exactly one provider that is PASSWORD; an empty list, or PASSWORD together
        // with any other provider, gives false.
        authProviders.let {
            return (it.size == 1) &&
                    it[0] == AuthProvider.PASSWORD
        }
    }

    fun signOutAndClearCache(context: Context?) {
        userRepository.signOut(context)
        // With a null context, sign-out still runs but the upload cache is left as it is.
        context?.let {
            mediaRepository.clearUploadCache(it)
        }
    }

    fun setFirebaseUser(firebaseUser: FirebaseUser?) {
        this.firebaseUser = firebaseUser
    }

    fun getUser() = user

    fun getNicknameStatus(): LiveData<Int> = nicknameStatus

    fun getUploadStatus(): LiveData<UploadStatus> = uploadStatus

    fun getImagePickerCallback(): b_2.Callback = imagePickerCallback

    /** Posts 1 when [nickname] is free, 0 when it is taken and 3 when the check failed. */
    fun checkNickname(nickname: CharSequence) {
        val checked = nickname.toString()
        checkedNickname = checked
        loginRepository.checkNicknameTaken(checked, object : AvailabilityCallback {
            override fun onResult(taken: Boolean) {
                // Example: checking "ann" and then "anna" sets checkedNickname to "anna", so a
                // late answer for "ann" fails this test and is dropped. postValue lets the
                // callback arrive on any thread.
                if (checked == checkedNickname) nicknameStatus.postValue(if (taken) 0 else 1)
            }

            override fun onError() {
                if (checked == checkedNickname) nicknameStatus.postValue(3)
            }
        })
    }

    fun deletePhoto() {
        userRepository.clearLoginUser()
    }

    /**
     * Saves the changed fields; the full name is stored split into first and last name. The
     * repository takes the nickname being replaced from the loaded user, which [oldNickname] is.
     */
    fun updateUser(changes: ActivityFilters.Changes, oldNickname: String, onDone: OnCompleteListener<Void>) {
        val profile = UserProfile()
        changes.fullName?.let {
            // Only a changed full name is split; when it is null, first and last name stay unset
            // in the update.
            val names = DeviceUtils.splitFullName(it)
            profile.firstName = names.first
            profile.lastName = names.second
        }
        profile.nickname = changes.nickname
        profile.email = changes.email
        profile.birthday = changes.birthday
        profile.photoUrl = changes.photoUrl
        // The second argument is true exactly when the changes carry a photo URL.
        userRepository.updateUser(profile, changes.photoUrl != null).addOnCompleteListener(onDone)
    }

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

/** The feature flags as booleans: a feature is on when its entry is true. */
private val NewFeatureIndicationRepository.featureFlags: LiveData<Map<String, Boolean>>
    get() = featureVisibilityLiveData.map { flags -> flags.mapValues { it.value == true } }
