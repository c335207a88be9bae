package co.lanvevio.lanvevio.ui.initial_flow.login

import co.lanvevio.lanvevio.repositories.LoginRepository
import repository.UiState
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import auth.AccessToken

open class LoginWithProvidersViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * The state object comes from the repository, so anything else holding the same repository
     * observes the resets posted here.
     */
    private val state: MutableLiveData<UiState> = loginRepository.uiState()

    fun startFacebookLogin(activity: Activity) {
        loginRepository.facebookLogin(activity)
    }

    fun signInWithGoogle(activity: Activity, listener: OnCompleteListener<AuthResult>) {
        loginRepository.googleLogin(activity, listener)
    }

    fun signInWithEmail(email: String, password: String, listener: OnCompleteListener<AuthResult>) {
        loginRepository.emailLogin(email, password, listener)
    }

    /**
     * Puts the shared state back to UiState.of(9) so a result that was already handled is not
     * delivered again.
     */
    fun resetState() {
        state.postValue(UiState.of(9))
    }

    fun handleFacebookError(e: FacebookException) {
        loginRepository.reportError(e)
    }

    fun handleGoogleError(e: ApiException) {
        loginRepository.reportError(e)
    }

    /**
     * A null token is ignored and no login request is made.
     */
    fun signInWithFacebookToken(token: AccessToken?) {
        token?.let { loginRepository.facebookTokenLogin(it) }
    }

    /**
     * A null account is ignored, in the same way as a null Facebook token.
     */
    fun signInWithGoogleAccount(account: GoogleSignInAccount?) {
        account?.let { loginRepository.googleAccountLogin(it) }
    }
}
