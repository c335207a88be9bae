/*
 * Collects sign-up form input into a UserProfile that mirrors the user repository's LiveData,
 * validates it and passes it to the login repository for email sign-up. Each repository emission
 * replaces the held profile with a freshly converted one, so setters act on whatever the latest
 * emission produced. Failures reach the UI through events, which is the login repository's own
 * error LiveData, so both classes write to the same holder. Navigation requests from the screen go
 * out separately through stateData.
 */
package signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.gating.AppVersionProvider
import app.activity.UserProfile
import app.activity.UserProfile2
import co.lanvevio.lanvevio.App
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import java.util.Date

class RegisterViewModel(
    private val userRepository: UserRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Null until the repository's first emission, and every setter writes through ?., so input
     * given before then is dropped.
     */
    private var userDetails: UserProfile? = null
    private var password: String? = null
    private var confirmPassword: String? = null

    /**
     * Same object as the repository's error LiveData, so errors posted here and by the repository
     * arrive on one stream.
     */
    private val loginStatus: MutableLiveData<AuthErrorCode?> = loginRepository.errorLiveData

    val events: LiveData<AuthErrorCode?>
        get() = loginStatus

    private val _stateDataLazy = lazy { MutableLiveData<SignInEvent>()}
    val stateData: MutableLiveData<SignInEvent> by _stateDataLazy

    /**
     * A null profile becomes an empty UserProfile, so after any emission userDetails is non-null.
     */
    private val userObserver = Observer<UserProfile2?> { userProfile ->
        userDetails = userProfile?.toSM() ?: UserProfile()
    }

    init {
        // observeForever is not tied to a lifecycle, so onCleared must remove this observer.
        userRepository.userDataLiveData.observeForever(userObserver)
    }

    fun setFirstName(firstName: String) {
        // Blank or invalid input leaves the earlier first name in place rather than clearing it.
        if (firstName.isBlank()) {
            return
        }
        if (AppVersionProvider.isValidHeadline(firstName)) {
            userDetails?.firstName = (firstName)
        }
    }

    fun setLastName(lastName: String) {
        if (lastName.isBlank()) {
            return
        }
        if (AppVersionProvider.isValidSubtitle(lastName)) {
            userDetails?.lastName = (lastName)
        }
    }

    fun setPassword(password: String) {
        this.password = password
    }

    fun setConfirmPassword(password: String) {
        this.confirmPassword = password
    }

    fun setBusinessName(businessName: String) {
        if (businessName.isBlank()) {
            return
        }
        if (AppVersionProvider.isMinLengthText(businessName)) {
            userDetails?.businessName = businessName
        }
    }

    /**
     * Unlike the name setters, email is stored unchecked; submit validates it later.
     */
    fun setEmail(email: String) {
        userDetails?.email = email
    }

    fun setBirthday(date: Date?) {
        userDetails?.birthday = date
    }

    fun updateProfile(
        firstName: String,
        lastName: String,
        nickname: String?,
        birthday: Date,
        email: String,
        promotionalContentAgreed: Boolean?
    ) {
        if (firstName.isNotBlank()) {
            if (AppVersionProvider.isValidHeadline(firstName)) {
                userDetails?.firstName = firstName
            }
        }
        if (lastName.isNotBlank()) {
            if (AppVersionProvider.isValidSubtitle(lastName)) {
                userDetails?.lastName = lastName
            }
        }
        if (nickname != null && nickname.isNotEmpty()) {
            userDetails?.nickname = nickname
        }
        // Birthday and the agreement flag are always overwritten, so a null flag clears an earlier
        // choice.
        userDetails?.birthday = birthday
        userDetails?.promotionalContentAgreed = promotionalContentAgreed
        if (email.isNotEmpty() && AppVersionProvider.isValidEmail(email)) {
            userDetails?.email = email
        }
    }

    override fun onCleared() {
        userRepository.userDataLiveData.removeObserver(userObserver)
    }

    fun submit() {
        // An unset password becomes empty, and an unset confirmPassword is null and never equals
        // it, so submit fails until both are set.
        val password = password ?: ""
        if (App.environment == App.AppFlavor.BLAZEWALL) {
            // In this flavor the email is copied over any nickname before the checks run.
            userDetails?.nickname = userDetails?.email
        }

        // The nickname check only blocks sign-up in the LANVEVIO flavor
        if (AppVersionProvider.isValidHeadline(userDetails?.firstName)
            && AppVersionProvider.isValidSubtitle(userDetails?.lastName)
            && (!UserProfile2.shouldChangeNickname(userDetails?.nickname) || App.environment != App.AppFlavor.LANVEVIO)
            && AppVersionProvider.isValidEmail(userDetails?.email)
            && AppVersionProvider.isValidPassword(password)
            && password == confirmPassword
        ) {
            // If no profile has arrived yet, nothing is sent and no error is posted.
            userDetails.let { data ->
                data?.let {
                    loginRepository.signUpWithEmail(
                        it,
                        password
                    )
                }
            }
        } else {
            // Every failed check posts this same code, so the UI cannot tell which field failed.
            loginStatus.value = AuthErrorCode.Factory.create(12)
        }
    }


    fun postState(state: SignInEvent) {
        // Sets the value synchronously, so this must run on the main thread; the click handlers
        // use postValue instead.
        stateData.value = state
    }

    fun onLoginClicked() {
        stateData.postValue(SignInEvent.GO_TO_LOGIN)
    }

    fun onBackClicked() {
        stateData.postValue(SignInEvent.ON_BACK_CLICKED)
    }
}
