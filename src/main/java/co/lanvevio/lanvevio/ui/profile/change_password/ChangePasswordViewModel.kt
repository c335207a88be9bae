/*
 * Tracks the new-password and confirmation fields as the user types. It publishes whether each
 * field is valid, whether the two match, and whether submit may be enabled. Each handler updates
 * its own flag and recomputes submit as the AND of all three flags. A field's text is kept only
 * while it passes validation, and submitPasswordChange relies on that.
 */
package co.lanvevio.lanvevio.ui.profile.change_password

import co.lanvevio.lanvevio.repositories.LoginRepository
import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gating.AppVersionProvider

class ChangePasswordViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    private val confirmValidData = MutableLiveData<Boolean>()
    private val passwordValidData = MutableLiveData<Boolean>()
    private val passwordsMatchData = MutableLiveData<Boolean>()
    private val submitEnabledData = MutableLiveData<Boolean>()

    private var password: String? = null
    private var confirmPassword: String? = null
    private var isPasswordValid = false
    private var isConfirmPasswordValid = false
    private var arePasswordsEqual = false

    /**
     * Returns null without calling the repository when either field is empty or failed validation,
     * since text that fails validation is stored as null.
     */
    fun submitPasswordChange() = if (confirmPassword.isNullOrEmpty() || password.isNullOrEmpty()) {
        null
    } else {
        loginRepository.changePassword(confirmPassword!!, password!!)
    }

    fun getSubmitEnabled(): LiveData<Boolean> {
        return submitEnabledData
    }

    fun getPasswordValid(): LiveData<Boolean> {
        return passwordValidData
    }

    fun getConfirmValid(): LiveData<Boolean> {
        return confirmValidData
    }

    fun getPasswordsMatch(): LiveData<Boolean> {
        return passwordsMatchData
    }

    fun onNewPasswordChanged(editable: Editable?) {
        editable?.let {
            // A new value invalidates any earlier comparison, so the match flag stays false until
            // onPasswordsCompared runs again.
            arePasswordsEqual = false
            passwordsMatchData.value = false

            isPasswordValid = AppVersionProvider.isValidPassword(it)
            passwordValidData.postValue(isPasswordValid)

            submitEnabledData.postValue(isConfirmPasswordValid && isPasswordValid && arePasswordsEqual)
            password = if (isPasswordValid) it.toString() else null
        }
    }

    fun onConfirmPasswordChanged(editable: Editable?) {
        editable?.let {
            isConfirmPasswordValid = AppVersionProvider.isValidPassword(it)
            confirmValidData.value = isConfirmPasswordValid
            submitEnabledData.value =
                isConfirmPasswordValid && isPasswordValid && arePasswordsEqual
            confirmPassword = if (isConfirmPasswordValid) it.toString() else null
        }
    }

    fun onPasswordsCompared(editable: Editable?) {
        editable?.let {
            // Compares case-sensitively against the stored new password; when that password failed
            // validation it is null and the result is false.
            arePasswordsEqual = password?.let { pass ->
                pass.equals(it.toString(), ignoreCase = false)
            } ?: false

            passwordsMatchData.postValue(arePasswordsEqual)
            submitEnabledData.postValue(isConfirmPasswordValid && isPasswordValid && arePasswordsEqual)
        }
    }
}
