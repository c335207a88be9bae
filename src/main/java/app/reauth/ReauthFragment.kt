/*
 * Screen that makes the current user sign in again with the provider their account uses. On
 * success it hands the fresh credential to the activity-scoped AccountViewModel and asks the host
 * listener to open the delete-account confirmation. Once the first account state arrives, it shows
 * either a password form or a single provider button. Each tap on a sign-in control first goes
 * through DeviceUtils.PermissionRequest, and the Boolean it passes back decides whether that flow
 * starts. Google and Facebook results come back through onActivityResult, while email and the
 * fourth flow return through Task callbacks from the view model.
 */
package app.reauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.activity.UserProfile2
import app.analytics.AppAnalytics
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import app.gating.AppUtils
import app.gating.AppVersionProvider
import app.gating.DeviceUtils
import app.logging.Logger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import app.navigation.showDismissableMessage
import app.ui.binding.ResultPanelBinding
import app.ui.binding.TwoFieldFormBinding
import app.userflow.AccountViewModel
import app.userflow.LoginFragmentListener
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AuthProvider
import com.bumptech.glide.Glide
import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider

/**
 * Click handling is shared by one onClick that switches on the view id, so every view given this
 * fragment as its listener must have one of the ids handled there.
 */
class ReauthFragment : BaseAuthFragment(),
    View.OnClickListener {

    /**
     * Host activity callbacks, set in onAttach and cleared in onDetach, so every use is null-safe
     * and does nothing while detached.
     */
    private var listener: LoginFragmentListener? = null
    /**
     * Scoped to the activity, so the account state and login methods read here are the ones the
     * host and its other fragments share.
     */
    private val viewModel: AccountViewModel by activityViewModels()
    /**
     * Created only when Facebook is the first login method; otherwise it stays null and
     * onActivityResult forwards nothing to it.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Null outside the onCreateView to onDestroyView window, so every binding?. call below is a
     * no-op once the view is gone.
     */
    private var binding: ResultPanelBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginFragmentListener) {
            listener = context
        } else {
            // The host must implement LoginFragmentListener; any other host fails at attach time
            // rather than on a later callback.
            throw RuntimeException("$context must implement ${LoginFragmentListener::class.java.simpleName}")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and the views are not
        // held.
        binding = null
    }

    override fun onClick(src: View?) {
        src?.run {
            when (id) {
                R.id.frame_three -> {
                    // Each sign-in control follows the same pattern: the permission request gets a
                    // callback with a Boolean, and the matching handler below either starts that
                    // flow or shows a message.
                    DeviceUtils.PermissionRequest(this@ReauthFragment.context) { it -> onGooglePermissionResult(it) }
                }
                R.id.formThirdLabel -> {
                    DeviceUtils.PermissionRequest(this@ReauthFragment.context) { it -> onEmailPermissionResult(it) }
                }
                R.id.frame_two -> {
                    DeviceUtils.PermissionRequest(this@ReauthFragment.context) { it -> onFacebookPermissionResult(it) }
                }
                R.id.frame_one -> {
                    DeviceUtils.PermissionRequest(this@ReauthFragment.context) { it -> onApplePermissionResult(it) }
                }
                R.id.formSecondLabel -> {
                    listener?.openContactSupport()
                }
                R.id.podImage -> {
                    AppAnalytics.logDeleteUserClicked("re-login")
                    listener?.onBackToRootRequested()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ResultPanelBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.summaryView?.let {
            Glide
                .with(it.image)
                .load(R.drawable.todos_home)
                .into(it.image)
        }
        // The observer removes itself after its first emission, so the layout is built at most
        // once. If that first value is null, neither layout is shown and no later value is
        // observed.
        viewModel.userAccountState.observe(viewLifecycleOwner, object : Observer<UserProfile2?> {
            override fun onChanged(t: UserProfile2?) {
                t?.let {
                    showSecondaryLayout()
                    showProviderLayout()
                }
                viewModel.userAccountState.removeObserver(this)
            }

        })
    }

    private fun showProviderLayout() {
        // Accounts with only password login get the inline form; every other account gets exactly
        // one provider button.
        if (viewModel.hasPasswordLoginOnly) {
            binding?.let {
                val labels = it.panelView
                labels.container.visibility = View.VISIBLE
                labels.firstEditText.run {
                    // The email is prefilled and locked, so only the password is entered.
                    // reauthWithEmail reads the email again from the same state.
                    setText((viewModel.userAccountState.value as? UserProfile2)?.email)
                    isEnabled = false
                }
                labels.secondEditText.run {
                    transformationMethod = PasswordTransformationMethod()
                    // Each text change recomputes whether the submit label is enabled.
                    addTextChangedListener(AppUtils.WarningTextWatcher(labels.fourthLabel) {
                        updateSubmitState(labels)
                    })
                    onFocusChangeListener =
                        View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                            onPasswordFocusChanged(labels, v, hasFocus)
                        }
                }
                labels.secondLabel.setOnClickListener(this)
                labels.thirdLabel.setOnClickListener(this)
            }
        } else {
            // Only the first listed method is used. For example, methods [GOOGLE, FACEBOOK] show
            // frameThree only and leave callbackManager null. An empty list, or any other
            // provider, shows no button.
            val loginMethod = viewModel.getLoginMethods().firstOrNull()
            when (loginMethod) {
                AuthProvider.FACEBOOK -> {
                    // Must exist before startFacebookReauth registers its callback, which is why
                    // it is created only alongside the Facebook button.
                    callbackManager = CallbackManager.Factory.create()
                    binding?.let {
                        it.frameTwo.visibility = View.VISIBLE
                        it.frameTwo.setOnClickListener(this)
                    }
                }
                AuthProvider.APPLE -> {
                    binding?.let {
                        it.frameOne.visibility = View.VISIBLE
                        it.frameOne.setOnClickListener(this)
                    }
                }
                AuthProvider.GOOGLE -> {
                    binding?.let {
                        it.frameThree.visibility = View.VISIBLE
                        it.frameThree.setOnClickListener(this)
                    }
                }
                else -> {

                }
            }
        }
    }

    private fun updateSubmitState(labels: TwoFieldFormBinding) {
        labels.run {
            // Enabled exactly when AppVersionProvider.isValidPassword accepts the current text,
            // and re-evaluated on each edit.
            thirdLabel.isEnabled =
                AppVersionProvider.isValidPassword(secondEditText.text.toString())
        }
    }

    private fun onPasswordFocusChanged(labels: TwoFieldFormBinding, v: View?, hasFocus: Boolean) {
        // The warning is only shown on losing focus, and only for non-empty invalid input. An
        // empty field leaves the warning as it was, and nothing here hides it again.
        if (!hasFocus) {
            labels.run {
                val pass = secondEditText.text.toString()
                if (!TextUtils.isEmpty(pass) && !AppVersionProvider.isValidPassword(pass)) {
                    fourthLabel.setText(R.string.warning_length)
                    fourthLabel.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showSecondaryLayout() {
        binding?.let {
            val labels = it.detailView
            labels.labelText.setText(getString(R.string.reauth_title))
            labels.topPod.visibility = View.INVISIBLE
            labels.image.setOnClickListener(this)
        }
    }

    private fun startGoogleReauth() {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.api_key_google))
                .requestEmail().build()
        GoogleSignIn.getClient(requireContext(), gso).also {
            // The request code 1 is the value onActivityResult checks to tell the Google result
            // apart from others.
            this.startActivityForResult(it.signInIntent, 1)
        }
    }

    private fun showReauthError() {
        // Hides the summary panel that the email and Facebook flows make visible while an attempt
        // is pending.
        binding?.summaryView?.root?.visibility = View.GONE
        showDismissableMessage(getString(R.string.error_message))
    }

    private fun reauthWithEmail() {
        // A missing email becomes "", which fails the isNotEmpty check, so no request is sent.
        val email = (viewModel.userAccountState.value as? UserProfile2)?.email ?: ""
        val pass = binding?.panelView?.secondEditText?.text.toString()
        // Both a valid password and a known email are required. Otherwise the method returns
        // silently with no message.
        if (AppVersionProvider.isValidPassword(pass)
            && email.isNotEmpty()
        ) {
            viewModel.signInWithEmail(email, pass) {
                onEmailResult(email, pass, it)
            }
            // Shown right after the request is issued. onEmailResult hides it on success, and
            // showReauthError hides it on failure.
            binding?.summaryView?.root?.visibility = View.VISIBLE
        }
    }

    private fun onEmailResult(email: String, pass: String, task: Task<AuthResult>) {
        if (task.isSuccessful) {
            binding?.summaryView?.root?.visibility = View.GONE
            // The credential is rebuilt from the same email and password that just signed in, so
            // the view model receives an EmailAuthProvider credential.
            viewModel.setCurrentUser(EmailAuthProvider.getCredential(email, pass))
            AppAnalytics.logDeleteUserCompleted()
            Logger.info("Login for re authentication with email and pass: success")
            listener?.openDeleteAccountConfirmation()
        } else {
            Logger.error("Login for re authentication with email and pass: failure", task.exception)
            showReauthError()

        }
    }

    private fun startFacebookReauth() {
        val loginManager = LoginManager.getInstance()
        // The callback is registered before logIn starts. The result reaches it only when
        // onActivityResult passes the intent to callbackManager.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                Logger.info("Login for re authentication with facebook: cancel")
                showReauthError()
            }

            override fun onError(exception: FacebookException) {
                Logger.info("Login for re authentication with facebook: failure")
                showReauthError()
            }

            override fun onSuccess(result: LoginResult) {
                // On success, the Facebook access token string is wrapped as a Firebase
                // credential.
                viewModel.setCurrentUser(FacebookAuthProvider.getCredential(result.accessToken.token))
                binding?.summaryView?.root?.visibility = View.GONE
                Logger.info("Login for re authentication with facebook: success")
                AppAnalytics.logDeleteUserCompleted()
                listener?.openDeleteAccountConfirmation()
            }

        })
        loginManager.logIn(this, listOf("email", "public_profile"))
        binding?.summaryView?.root?.visibility = View.VISIBLE
    }

    private fun startAppleReauth() {
        // This flow runs through the view model's signInWithGoogle with the host activity, and the
        // resulting task goes to onAppleResult.
        viewModel.signInWithGoogle(requireActivity()) {
            onAppleResult(it)

        }
    }

    private fun onAppleResult(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // Success needs all of these: a successful task, a non-null result and a non-null
            // credential. Any missing piece falls through to the failure path below.
            task.result?.run {
                credential?.also {
                    viewModel.setCurrentUser(it)
                    Logger.info("Login for re authentication with apple: success")
                    AppAnalytics.logDeleteUserCompleted()
                    // Without a listener the attempt is reported as a failure
                    listener?.run {
                        openDeleteAccountConfirmation()
                        // Returning here is the only way to skip the failure logging and error
                        // message below.
                        return
                    }
                }
            }
        }
        Logger.info("Login for re authentication with apple: failure")
        showReauthError()
    }

    private fun onEmailPermissionResult(it: Boolean) {
        if (it) {
            reauthWithEmail()
        } else {
            showDismissableMessage(getString(R.string.error_permission_needed))
        }
    }

    private fun onFacebookPermissionResult(it: Boolean) {
        if (it) {
            startFacebookReauth()
        } else {
            showDismissableMessage(getString(R.string.error_permission_needed))
        }
    }

    private fun onGooglePermissionResult(it: Boolean) {
        if (it) {
            startGoogleReauth()
        } else {
            showDismissableMessage(getString(R.string.error_permission_needed))
        }
    }

    private fun onApplePermissionResult(it: Boolean) {
        if (it) {
            startAppleReauth()
        } else {
            showDismissableMessage(getString(R.string.error_permission_needed))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK with request code 1 is treated as Google. A cancelled Google sign-in
        // also has code 1 but falls to the else branch.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                // The Google ID token becomes a Firebase credential; no access token is passed.
                viewModel.setCurrentUser(GoogleAuthProvider.getCredential(account.idToken, null))
                listener?.openDeleteAccountConfirmation()
            } catch (e: ApiException) {
                Logger.error("Google sign in failed", e)
                showReauthError()
            }
        } else {
            // Every other result with data is offered to the Facebook callback manager, if one was
            // created.
            if (data != null) {
                callbackManager?.onActivityResult(requestCode, resultCode, data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the activity-scoped view model and the host
         * listener.
         */
        fun newInstance(): ReauthFragment {
            return ReauthFragment()
        }
    }


}
