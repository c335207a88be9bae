/*
 * Collects sign-up input into a ProfileSnapshot seeded from the user profile LiveData, validates
 * it in submitSignUp and passes it with the password to LoginRepository.signUp. The snapshot is
 * replaced whenever the profile emits, and the setters edit it in place. The observer attached in
 * init is removed in onCleared. Validation failures go to the repository's UI state, and
 * navigation goes through a separate, lazily created LiveData.
 */
package co.lanvevio.lanvevio.ui.initial_flow.signup

import co.lanvevio.lanvevio.repositories.LoginRepository
import repository.UiState
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import co.lanvevio.lanvevio.App
import validation.CollectionNameValidator
import navigation.NavigationEvent
import user.ProfileSnapshot
import user.UserProfile
import java.util.Date

class SignUpViewModel(
    private val userRepository: UserRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * This is null until the profile observer first fires, and the setters use safe calls, so any
     * input given before then is dropped.
     */
    private var formData: ProfileSnapshot? = null
    private var password: String? = null
    private var confirmPassword: String? = null

    private val navigationLazy = lazy { MutableLiveData<NavigationEvent>() }

    private val mutableState = loginRepository.uiState()

    private val userObserver = object : Observer<UserProfile?> {
        override fun onChanged(profile: UserProfile?) {
            // Each emission swaps in a fresh snapshot, discarding edits made through the setters,
            // and a null profile yields an empty ProfileSnapshot.
            formData = profile?.toSM() ?: ProfileSnapshot()
        }

    }

    val state: LiveData<UiState> = mutableState

    val navigationState: MutableLiveData<NavigationEvent> get() = navigationLazy.value

    init {
        val liveData = userRepository.userProfile()
        liveData.j(userObserver)
    }

    /**
     * A blank or invalid name is ignored and the previous value stays.
     */
    fun setBusinessName(businessName: String) {
        if (businessName.isNotBlank() && CollectionNameValidator.isValidBusinessName(
                businessName
            )
        ) formData?.businessName = businessName
    }

    fun setEmail(email: String) {
        // Unlike in updateProfile, the email is stored without validation, and submitSignUp checks
        // it later.
        formData?.let { it.email = email }
    }

    fun setFirstName(firstName: String) {
        if (firstName.isNotBlank() && CollectionNameValidator.isValidFirstName(firstName)) formData?.firstName =
            firstName
    }

    fun navigateToLogin() {
        // setValue must run on the main thread, while postNavigation is the variant for other
        // threads.
        navigationState.setValue(NavigationEvent.GO_TO_LOGIN)
    }

    fun setLastName(lastName: String) {
        if (lastName.isNotBlank() && CollectionNameValidator.isValidLastName(
                lastName
            )
        ) formData?.lastName = lastName
    }

    fun setPassword(password: String) {
        this.password = password
    }

    fun setConfirmPassword(password: String) {
        this.confirmPassword = password
    }

    fun updateProfile(
        firstName: String,
        lastName: String,
        nickname: String?,
        birthday: Date,
        email: String,
        promotionalContentAgreed: Boolean?
    ) {
        if (!firstName.isNullOrBlank() && CollectionNameValidator.isValidFirstName(firstName))
            formData?.firstName = firstName
        if (!lastName.isNullOrBlank() && CollectionNameValidator.isValidLastName(lastName))
            formData?.lastName = lastName
        // The nickname changes only when non-empty, but birthday and promotionalContentAgreed are
        // always overwritten, even with a null agreement.
        if (!nickname.isNullOrEmpty()) formData?.nickname = nickname
        formData?.birthday = birthday
        formData?.promotionalContentAgreed = promotionalContentAgreed
        if (email.isNotEmpty() && CollectionNameValidator.isValidEmail(email))
            formData?.email = email
    }

    fun setBirthday(birthday: Date?) {
        formData?.let { it.birthday = birthday }
    }

    override fun onCleared() {
        // Detaches the observer added in init, so the profile LiveData stops writing into this
        // cleared view model.
        userRepository.userProfile().removeObserver(userObserver)
    }

    fun onBackClicked() {
        navigationState.setValue(NavigationEvent.ON_BACK_CLICKED)
    }

    fun submitSignUp() {
        // A missing password becomes empty and is then judged by isValidPassword. A null
        // confirmPassword never equals it, so a password of "abc" with no confirmation fails.
        val currentPassword: String = password ?: ""
        // In BLAZEWALL builds the nickname is overwritten with the email before validation runs.
        if (App.flavor() == App.Flavor.BLAZEWALL) formData?.let {
            it.nickname = it.email
        }
        // The nickname check only applies to LANVEVIO builds. Any failing field posts
        // UiState.of(12) and stops before sign-up.
        if (!CollectionNameValidator.isValidFirstName(formData?.firstName)
            || !CollectionNameValidator.isValidLastName(formData?.lastName)
            || (UserProfile.shouldChangeNickname(formData?.nickname) && App.flavor() == App.Flavor.LANVEVIO)
            || !CollectionNameValidator.isValidEmail(formData?.email)
            || !CollectionNameValidator.isValidPassword(currentPassword)
            || currentPassword != confirmPassword
        ) {
            mutableState.m(UiState.of(12))
            return
        }
        // If formData is still null, nothing is signed up and no state is posted.
        formData?.let { loginRepository.signUp(it, currentPassword) }
    }

    fun postNavigation(event: NavigationEvent) {
        navigationState.postValue(event)
    }
}
