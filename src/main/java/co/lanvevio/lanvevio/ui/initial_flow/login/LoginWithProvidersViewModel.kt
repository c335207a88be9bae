/*
 * Forwards the sign-in screen's actions to LoginRepository: provider start calls, email and
 * password sign-in, token and account sign-in, and error reporting. The view model keeps no login
 * state of its own beyond a reference to the repository's error LiveData.
 */
package co.lanvevio.lanvevio.ui.initial_flow.login

import co.lanvevio.lanvevio.repositories.LoginRepository
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.facebook.AccessToken

open class LoginWithProvidersViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * This is the same LiveData object the repository exposes, so a value posted here reaches
     * every observer of the repository's errors, not only this screen.
     */
    private val state: MutableLiveData<AuthErrorCode?> = loginRepository.errorLiveData

    fun startFacebookLogin(activity: Activity) {
        loginRepository.signInWithApple(activity)
    }

    fun signInWithGoogle(activity: Activity, listener: OnCompleteListener<AuthResult>) {
        loginRepository.startAppleSignIn(activity, listener)
    }

    fun signInWithEmail(email: String, password: String, listener: OnCompleteListener<AuthResult>) {
        loginRepository.signInWithEmailAndPassword(email, password, listener)
    }

    /**
     * Puts the shared state back to AuthErrorCode.create(9) so a result that was already handled is not
     * delivered again.
     */
    fun resetState() {
        // postValue queues the value for the main thread, so observers see it only after the
        // current main-thread work finishes.
        state.postValue(AuthErrorCode.create(9))
    }

    fun handleFacebookError(e: FacebookException) {
        loginRepository.emitError(e)
    }

    fun handleGoogleError(e: ApiException) {
        loginRepository.emitError(e)
    }

    /**
     * A null token stops here, with no repository call and no error emitted.
     */
    fun signInWithFacebookToken(token: AccessToken?) {
        token?.let { loginRepository.signInWithFacebook(it) }
    }

    fun signInWithGoogleAccount(account: GoogleSignInAccount?) {
        account?.let { loginRepository.signInWithGoogle(it) }
    }
}
