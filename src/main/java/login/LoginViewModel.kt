/*
 * Holds the form's validated values and decides when submit may be enabled. Each handler validates
 * its text, stores it only when valid (null otherwise), and publishes a Boolean in which true
 * means valid. After every edit, submitEnabled is recomputed from all three flags. login() passes
 * the two stored values to LoginRepository.changePassword.
 */
package login

import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gating.AppVersionProvider
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.google.android.gms.tasks.Task

class LoginViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * These streams carry true for valid input and false for invalid, and stay null until their
     * first edit.
     */
    private val _emailError = MutableLiveData<Boolean>()
    val emailError: LiveData<Boolean> = _emailError
    private val _passwordError = MutableLiveData<Boolean>()
    val passwordError: LiveData<Boolean> = _passwordError
    private val _confirmError = MutableLiveData<Boolean>()
    val confirmError: LiveData<Boolean> = _confirmError
    private val _submitEnabled = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean> = _submitEnabled

    /**
     * Last valid text seen by onPasswordChanged and onEmailChanged respectively, or null; login()
     * needs both.
     */
    private var email: String? = null
    private var password: String? = null
    private var emailValid: Boolean = false
    private var passwordValid: Boolean = false
    private var passwordsMatch: Boolean = false

    fun onPasswordChanged(email: Editable?) {
        if (email == null) return

        // Any edit here clears the match. For example, if 'abc123' was confirmed and this text
        // becomes 'abc1234', submitEnabled turns false until the confirmation changes again, even
        // when both pass validation.
        passwordsMatch = false
        _confirmError.value = false
        emailValid = AppVersionProvider.isValidPassword(email)

        // postValue reaches observers on a later main-thread pass, while the value assignment
        // above takes effect at once.
        _passwordError.postValue(emailValid)
        _submitEnabled.postValue(passwordValid && emailValid && passwordsMatch)
        this.email = if (emailValid) {
            email.toString()
        } else {
            null
        }
    }

    fun onEmailChanged(email: Editable?) {
        if (email == null) return

        // Stored as password when valid and later passed first to changePassword.
        passwordValid = AppVersionProvider.isValidPassword(email)

        _emailError.value = passwordValid
        _submitEnabled.value = passwordValid && emailValid && passwordsMatch
        password = if (passwordValid) {
            email.toString()
        } else {
            null
        }
    }

    fun onConfirmPasswordChanged(password: Editable?) {
        if (password == null) return

        // The confirmation counts as matching only when it equals the stored value; a missing
        // stored value never matches.
        passwordsMatch = email == password.toString()
        // For example, if emailInput's last text failed validation, email is null, so any
        // confirmation yields false here.
        _confirmError.postValue(passwordsMatch)
        _submitEnabled.postValue(passwordValid && emailValid && passwordsMatch)
    }

    fun login(): Task<Void>? {
        // Checks only that both stored values are non-empty; passwordsMatch is not consulted here.
        return if (!password.isNullOrEmpty() &&
            !email.isNullOrEmpty()
        ) {
            loginRepository.changePassword(password!!, email!!)
        } else {
            null
        }
    }
}
