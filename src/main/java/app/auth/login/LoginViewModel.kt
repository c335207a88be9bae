package app.auth.login

import auth.FacebookAccessToken
import android.app.Activity
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener

open class LoginViewModel(private val loginRepository: LoginRepository) :
    ViewModel() {
    /**
     * This is the repository's own error LiveData, so showGenericError posts into the same stream
     * the repository uses for its sign-in errors.
     */
    private val loginState = loginRepository.errorLiveData

    fun signInWithGoogle(activity: Activity, listener: OnCompleteListener<Any?>) {
        loginRepository.startAppleSignIn(activity, listener)
    }

    fun signInWithEmail(email: String, password: String, listener: OnCompleteListener<Any?>) {
        loginRepository.signInWithEmailAndPassword(email, password, listener)
    }

    fun showGenericError() {
        // The generic error is built from the fixed code 9 and does not go through emitError.
        loginState.n(AuthErrorCode.create(9))
    }

    fun onFacebookError(error: FacebookException?) {
        loginRepository.emitError(error)
    }

    fun onGoogleError(exception: ApiException?) {
        loginRepository.emitError(exception)
    }

    /**
     * A null token is ignored: no sign-in starts and no error is emitted.
     */
    fun handleFacebookToken(token: FacebookAccessToken?) {
        if (token != null) {
            loginRepository.signInWithFacebook(token)
        }
    }

    /**
     * A null account is ignored: no sign-in starts and no error is emitted.
     */
    fun handleGoogleAccount(account: GoogleSignInAccount?) {
        if (account != null) {
            loginRepository.signInWithGoogle(account)
        }
    }

    fun signInWithFacebook(activity: Activity) {
        loginRepository.signInWithApple(activity)
    }
}
