/*
 * Checks an email address the user types and reports the outcome through the state LiveData as an
 * EmailState. A well-formed address is sent to the login repository to see whether it is already
 * taken, and the callback's answer decides the status that gets posted. saveEmail is separate: it
 * writes the chosen address into the stored user profile. postValue is used throughout, so results
 * can be delivered from a callback that is not on the main thread.
 */
package co.lanvevio.lanvevio.ui.dialog.user_email

import a7.LoginCallback
import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.ui.custom.mvvm.email.EmailState
import co.lanvevio.lanvevio.ui.custom.mvvm.email.EmailStatus
import g9.BaseViewModel
import app.gating.AppVersionProvider as CollectionNameValidator

class MissingUserEmailViewModel(
    userRepository: UserRepository,
    private val loginRepository: LoginRepository
) : BaseViewModel(userRepository) {

    private val mutableState = MutableLiveData<EmailState>()
    val state = mutableState as LiveData<EmailState>

    fun checkEmail(email: String) {
        // A malformed address stops here without a repository call. The posted state carries an
        // empty email rather than the typed text.
        if (!CollectionNameValidator.isValidEmail(email)) {
            mutableState.postValue(
                EmailState(
                    "",
                    EmailStatus.EMAIL_TEXT_CHANGED
                )
            )
            return
        }
        // Each path of this callback posts exactly one state carrying the checked email, so
        // observers always get a final status after a lookup.
        loginRepository.checkEmailTaken(email, object : LoginCallback {
            override fun onFailure() {
                mutableState.postValue(
                    EmailState(
                        email,
                        EmailStatus.STOP_CHECKING_FAILURE
                    )
                )
            }

            override fun onResult(taken: Boolean) {
                // For example, an unused address posts EMAIL_VALID_STATUS, while one already taken
                // posts STOP_CHECKING_EMAIL_TAKEN.
                if (taken)
                    mutableState.postValue(
                        EmailState(
                            email,
                            EmailStatus.STOP_CHECKING_EMAIL_TAKEN
                        )
                    )
                else
                    mutableState.postValue(
                        EmailState(
                            email,
                            EmailStatus.EMAIL_VALID_STATUS
                        )
                    )
            }
        })
    }


    fun saveEmail(email: String) {
        // If no profile comes back, the safe calls make saving a no-op and the email is silently
        // dropped.
        val profile = getUserRepository().getUserProfile().f()?.toSM()
        profile?.let {
            it.email = email
            getUserRepository().updateUser(it, false)
        }
    }
}
