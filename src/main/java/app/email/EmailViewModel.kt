/*
 * Tracks the text of an email field, checks its format with AppVersionProvider.isValidEmail, and
 * asks LoginRepository whether the address is taken, publishing each step as an EmailModel on
 * LiveData. onEmailChanged clears validity on every edit and starts an availability check only for
 * well-formed text. Repository callbacks drop results that no longer match the current text.
 * isEmailReady needs both the flag set by a "not taken" result and a passing format check.
 */
package app.email

import android.content.res.Resources
import android.text.Editable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gating.AppVersionProvider
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AvailabilityCallback
import co.lanvevio.lanvevio.repositories.LoginRepository

class EmailViewModel(private val loginRepository: LoginRepository) : ViewModel() {
    private val mutableState = MutableLiveData<EmailModel>()
    private var email: String = ""
    /**
     * Set true only by a "not taken" result or an outside setEmailValid call, and reset on every
     * text change.
     */
    private var emailValid: Boolean = false

    private val state: LiveData<EmailModel> = mutableState

    private fun checkEmailAvailability(email: String) {
        // postValue is used here and in the callbacks, so states can be published from whatever
        // thread the repository calls back on.
        mutableState.postValue(EmailModel(data = null, state = EmailViewStateType.START_CHECKING))

        loginRepository.checkEmailTaken(email, object : AvailabilityCallback {
            override fun onError() {
                if (!matchesCurrentEmail(email)) return

                mutableState.postValue(EmailModel(email, EmailViewStateType.STOP_CHECKING_FAILURE))
            }

            override fun onResult(isTaken: Boolean) {
                if (!matchesCurrentEmail(email)) return

                if (isTaken) {
                    mutableState.postValue(EmailModel(email, EmailViewStateType.STOP_CHECKING_EMAIL_TAKEN))
                } else {
                    // The flag is set before the state is posted, so an observer reacting to
                    // EMAIL_VALID_STATUS sees isEmailReady report true.
                    setEmailValid(true)
                    mutableState.postValue(EmailModel(email, EmailViewStateType.EMAIL_VALID_STATUS))
                }
            }
        })
    }

    private fun matchesCurrentEmail(email: String) = TextUtils.equals(email, this.email)

    fun onEmailChanged(s: Editable) {
        // Posted on every edit, even when the text is malformed and no availability check follows.
        mutableState.postValue(EmailModel("", EmailViewStateType.EMAIL_TEXT_CHANGED))
        email = s.toString()
        // Clears an earlier "not taken" result so it cannot carry over to the new text.
        emailValid = false

        if (!AppVersionProvider.isValidEmail(email)) return

        checkEmailAvailability(email)
    }

    fun getStateLiveData() = state

    fun isEmailReady() = emailValid && AppVersionProvider.isValidEmail(email)

    fun showInvalidEmailWarning(resources: Resources, isTaken: Boolean) {
        // A warning is posted only when the text is non-empty, not reported as taken, and fails
        // the format check.
        if (isTaken || TextUtils.isEmpty(email) || AppVersionProvider
                .isValidEmail(email)
        ) return

        mutableState.postValue(
            EmailModel(
                resources.getString(R.string.email_signup_invalid_message),
                EmailViewStateType.SHOW_WARNING_MESSAGE
            )
        )
    }

    fun setEmailValid(valid: Boolean) {
        emailValid = valid
    }
}
