/*
 * Turns each provider's outcome into a LoginViewModel call. Facebook reports through a callback
 * tied to a CallbackManager, and Google through an activity-result launcher that yields an account
 * or an ApiException. Apple passes the activity straight to the view model. The view model is
 * fetched through the lambda at each callback, not when this class is made.
 */
package app.auth.login

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import co.lanvevio.lanvevio.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * The Facebook, Google and Apple sign-ins of [fragment]: each result goes to the LoginViewModel
 * that [viewModel] gives, which signs in to Firebase with it or reports the error through its
 * authState(). Made while the fragment is created, as it registers an activity-result launcher.
 */
class ProviderSignIn(private val fragment: Fragment, private val viewModel: () -> LoginViewModel) {

    /**
     * Created on first use, which is the first facebook() call.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Registered as a field initializer because registerForActivityResult throws once the fragment
     * is past creation.
     */
    private val googleSignIn = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            // getResult throws ApiException when Google sign-in failed or was cancelled, which
            // routes the error to onGoogleError.
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            viewModel().handleGoogleAccount(account)
        } catch (e: ApiException) {
            viewModel().onGoogleError(e)
        }
    }

    fun facebook() {
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                viewModel().handleFacebookToken(result.accessToken)
            }

            override fun onCancel() {
                // A cancelled Facebook login is reported as the generic error.
                viewModel().showGenericError()
            }

            override fun onError(error: FacebookException) {
                viewModel().onFacebookError(error)
            }
        })
        loginManager.logInWithReadPermissions(fragment, callbackManager, listOf("email", "public_profile"))
    }

    fun google() {
        // The ID token is requested for the web client id that Firebase sign-in uses, and the
        // e-mail address is requested too.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(fragment.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // requireActivity throws if the fragment is not attached.
        googleSignIn.launch(GoogleSignIn.getClient(fragment.requireActivity(), options).signInIntent)
    }

    fun apple() {
        viewModel().signInWithApple(fragment.requireActivity())
    }
}
