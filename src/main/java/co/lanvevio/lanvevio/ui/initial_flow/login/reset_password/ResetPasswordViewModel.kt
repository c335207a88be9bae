/*
 * Drives the password-reset screen. verifyActionCode checks a reset code and confirmPasswordReset
 * applies a new password, both through the repository's Firebase auth instance. Each completion
 * callback turns the task outcome into one integer code and posts it to result.
 */
package co.lanvevio.lanvevio.ui.initial_flow.login.reset_password

import co.lanvevio.lanvevio.repositories.LoginRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuthException

class ResetPasswordViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * There is no initial value, so observers receive nothing until the first task completes.
     */
    private val resultState = MutableLiveData<Int>()

    // 0: action code accepted, 1: new password accepted, 2: other failure,
    // 3: expired action code, 4: invalid action code, 5: weak password
    val result: LiveData<Int> = resultState

    /**
     * Called from verifyActionCode, where model is the view model itself. Success posts 0, a
     * FirebaseAuthException is mapped by its error code, and any other failure posts 2.
     */
    private fun onPasswordResetComplete(model: ResetPasswordViewModel, task: Task<*>) {
        if (task.isSuccessful) {
            model.resultState.postValue(0)
        } else if (task.exception is FirebaseAuthException) {
            model.mapAuthError(task.exception as FirebaseAuthException)
        } else {
            model.resultState.postValue(2)
        }
    }

    private fun mapAuthError(e: FirebaseAuthException) {
        // For example, an expired reset link arrives as ERROR_EXPIRED_ACTION_CODE and posts 3,
        // while any code not listed falls back to 2.
        when (e.errorCode) {
            "ERROR_INVALID_ACTION_CODE" -> resultState.postValue(4)
            "ERROR_EXPIRED_ACTION_CODE" -> resultState.postValue(3)
            "ERROR_WEAK_PASSWORD" -> resultState.postValue(5)
            else -> resultState.postValue(2)
        }
    }

    /**
     * Called from confirmPasswordReset, so success here posts 1, and failures use the same mapping
     * as the verify path.
     */
    private fun onVerifyCodeComplete(model: ResetPasswordViewModel, task: Task<*>) {
        if (task.isSuccessful) {
            model.resultState.postValue(1)
        } else if (task.exception is FirebaseAuthException) {
            model.mapAuthError(task.exception as FirebaseAuthException)
        } else {
            model.resultState.postValue(2)
        }
    }

    fun confirmPasswordReset(actionCode: String, newPass: String) {
        val model = this
        loginRepository.auth.confirmPasswordReset(actionCode, newPass)
            .addOnCompleteListener { task1 -> onVerifyCodeComplete(model, task1) }
    }

    fun verifyActionCode(actionCode: String) {
        val model = this
        loginRepository.auth.verifyPasswordResetCode(actionCode)
            .addOnCompleteListener { task1 -> onPasswordResetComplete(model, task1) }
    }

    companion object
}
