/*
 * Thin layer between login screens and LoginRepository, in which each sign-in call is passed on to
 * the repository. Failures come back through the repository's errorLiveData, which this class
 * exposes through authState and also writes to in showGenericError. A null Facebook token or
 * Google account is dropped without starting a sign-in.
 */
package app.auth.login

import com.facebook.AccessToken
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import co.lanvevio.lanvevio.repositories.LoginRepository
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult

open class LoginViewModel(private val loginRepository: LoginRepository) :
    ViewModel() {
    /**
     * This is the same LiveData object as the repository's, so errors posted by the repository or
     * by this class reach every observer of authState.
     */
    private val loginState = loginRepository.errorLiveData

    fun signInWithGoogle(activity: Activity, listener: OnCompleteListener<AuthResult>) {
        loginRepository.startAppleSignIn(activity, listener)
    }

    fun signInWithEmail(email: String, password: String, listener: OnCompleteListener<AuthResult>) {
        loginRepository.signInWithEmailAndPassword(email, password, listener)
    }

    fun showGenericError() {
        // postValue lets this be called off the main thread. Observers receive the value on the
        // main thread, and if several values are posted before delivery, only the latest one
        // arrives.
        loginState.postValue(AuthErrorCode.create(9))
    }

    /**
     * Email sign-in; a failure arrives through authState(), a success through the repository's
     * login status.
     */
    fun login(email: String, password: String) {
        loginRepository.signInWithEmail(email, password)
    }

    fun authState(): LiveData<AuthErrorCode?> = loginState

    fun onFacebookError(error: FacebookException?) {
        loginRepository.emitError(error)
    }

    fun onGoogleError(exception: ApiException?) {
        loginRepository.emitError(exception)
    }

    fun handleFacebookToken(token: AccessToken?) {
        // A null token starts nothing and emits no error, so authState does not change.
        if (token != null) {
            loginRepository.signInWithFacebook(token)
        }
    }

    fun handleGoogleAccount(account: GoogleSignInAccount?) {
        // A null account starts nothing and emits no error.
        if (account != null) {
            loginRepository.signInWithGoogle(account)
        }
    }

    fun signInWithApple(activity: Activity) {
        loginRepository.signInWithApple(activity)
    }
}
