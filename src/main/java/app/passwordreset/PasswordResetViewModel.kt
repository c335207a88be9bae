package app.passwordreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuthException

class PasswordResetViewModel(
        private val loginRepository: LoginRepository
) : ViewModel() {

    // using the result to return different messages
    private val mutableResult = MutableLiveData<Int>()

    /**
     * Observers get a read-only view; only this class sets values, through mutableResult.
     */
    val result: LiveData<Int> = mutableResult

    // maps the Firebase auth error code to a result code
    private fun handleAuthException(e: FirebaseAuthException) {
        // The when matches on the string error code, so any code not listed here, including a
        // renamed one, falls through to OTHER_CODES.
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (e.errorCode) {
            "ERROR_WEAK_PASSWORD" -> {
                // set result to be weak password
                mutableResult.value = WEAK_PASSWORD
            }
            "ERROR_INVALID_ACTION_CODE" -> {
                // set result to be invalid code
                mutableResult.value = INVALID_CODE
            }
            "ERROR_EXPIRED_ACTION_CODE" -> {
                // set result to be expired code
                mutableResult.value = EXPIRED_CODE
            }
            else -> {
                // for all other errors
                mutableResult.value = OTHER_CODES
            }
        }
    }

    private fun onVerifyComplete(task: Task<*>) {
        if (task.isSuccessful) {
            // Both completion handlers write to the same LiveData, so an observer can tell which
            // step finished only by VERIFY_SUCCESSFUL versus CONFIRM_SUCCESSFUL.
            mutableResult.value = VERIFY_SUCCESSFUL
        } else {
            // A failed task whose exception is null, or is not a FirebaseAuthException, is
            // reported as OTHER_CODES.
            if (task.exception is FirebaseAuthException) {
                handleAuthException(task.exception as FirebaseAuthException)
            } else {
                mutableResult.value = OTHER_CODES
            }
        }
    }

    private fun onConfirmComplete(task: Task<*>) {
        if (task.isSuccessful) {
            mutableResult.value = CONFIRM_SUCCESSFUL
        } else {
            if (task.exception is FirebaseAuthException) {
                handleAuthException(task.exception as FirebaseAuthException)
            } else {
                mutableResult.value = OTHER_CODES
            }
        }
    }

    fun verifyActionCode(code: String) {
        // The repository's auth exposes s and e; this method passes only the code, and
        // confirmPasswordReset passes the code and the new password.
        loginRepository.auth.verifyPasswordResetCode(code)
                .addOnCompleteListener {
                    onVerifyComplete(it)
                }

    }

    fun confirmPasswordReset(code: String, newPassword: String) {
        loginRepository.auth.confirmPasswordReset(code, newPassword)
                .addOnCompleteListener {
                    onConfirmComplete(it)
                }

    }


    companion object {
        /*
            Results and their needed actions:
            0: verifying the action code is successful
            1: resetting the password is successful
            2: some other errors
            3: expired code
            4: invalid code
            5: weak password
         */

        const val VERIFY_SUCCESSFUL = 0
        /**
         * The numbers must stay distinct, because observers tell results apart only by comparing
         * against these constants.
         */
        const val CONFIRM_SUCCESSFUL = 1
        const val OTHER_CODES = 2
        const val EXPIRED_CODE = 3
        const val INVALID_CODE = 4
        const val WEAK_PASSWORD = 5
    }
}
