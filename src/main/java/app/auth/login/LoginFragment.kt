/*
 * Runs the sign-in screen: email and password fields, a submit control, three permission-gated
 * sign-in buttons, a forgot-password screen, and links to sign-up, privacy and terms. Typing or
 * leaving a field validates it and enables or disables submit. Submit shows the summaryPanel frame
 * and calls viewModel.login. The result comes back through the authState observer into
 * handleAuthState, which hides that frame again and shows either an inline label or a snackbar.
 * The binding exists only between onCreateView and onDestroyView, and splashFlowListener only
 * between onAttach and onDetach, so every use goes through a null-safe call.
 */
package app.auth.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.gating.AppUtils
import app.gating.AppVersionProvider
import app.gating.DeviceUtils
import app.navigation.addFragmentWithAnimations
import app.navigation.openPrivacyPage
import app.navigation.openTermsPage
import app.ui.binding.MainScreenBinding
import app.ui.showAccentCaption
import app.ui.showInfoText
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import com.bumptech.glide.Glide
import com.facebook.login.LoginManager
import back.BackPressHandler
import base.ErrorHost
import javax.inject.Inject
import membership.HapticManager
import splash.SplashAction
import splash.SplashFlowListener

class LoginFragment : ActivitySettingItem(), BackPressHandler, View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view is gone.
     */
    private var binding: MainScreenBinding? = null
    /**
     * The host context, captured in onAttach; it receives the sign-up action.
     */
    private var splashFlowListener: SplashFlowListener? = null
    private val viewModel: LoginViewModel by viewModels()
    @Inject lateinit var hapticManager: HapticManager

    /**
     * Runs only when the email field loses focus. An empty field shows no error, so an untouched
     * form stays quiet. This method never hides the label.
     */
    private fun onEmailFocusChanged(binding: MainScreenBinding, view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val email = binding.footerPanel.firstEditText.getText().toString()
            if (!TextUtils.isEmpty(email) && !AppVersionProvider.isValidEmail(email)) {
                binding.footerPanel.firstLabel.setText(R.string.errInvalidEmail)
                binding.footerPanel.firstLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mirrors onEmailFocusChanged for the password field, with the error shown in fourthLabel
     * instead of firstLabel.
     */
    private fun onPasswordFocusChanged(binding: MainScreenBinding, view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val password = binding.footerPanel.secondEditText.getText().toString()
            if (!TextUtils.isEmpty(password) && !AppVersionProvider.isValidPassword(password)) {
                binding.footerPanel.fourthLabel.setText(R.string.errPasswordValidation)
                binding.footerPanel.fourthLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows each error code once: a null value or one already consumed returns early. This stops a
     * code that was already handled from being shown again when the observer receives the same
     * value again.
     */
    private fun handleAuthState(errorCode: AuthErrorCode?) {
        if (errorCode == null || errorCode.isConsumed()) return

        // Hides the frame shown on submit and clears both inline labels before any new message
        // appears, so a message from an earlier attempt does not stay beside a field.
        binding?.summaryPanel?.frame?.setVisibility(View.INVISIBLE)
        binding?.footerPanel?.firstLabel?.setVisibility(View.INVISIBLE)
        binding?.footerPanel?.fourthLabel?.setVisibility(View.INVISIBLE)

        // Codes 1 and 2 are shown beside the fields, all others as a snackbar
        when (errorCode.consume()) {
            6 -> showErrorDialog(
                SnackBarData(getString(R.string.errLoginAccountBlockedMsg))
            )
            8, 10 -> showErrorDialog(
                SnackBarData(getString(R.string.errLoginAccountDeactivatedMsg))
            )
            3 -> showErrorDialog(
                SnackBarData(getString(R.string.errSignUpRequired))
            )
            1 -> {
                binding?.footerPanel?.firstLabel?.setText(R.string.emailNotFound)
                binding?.footerPanel?.firstLabel?.visibility = View.VISIBLE
            }
            2 -> {
                binding?.footerPanel?.fourthLabel?.setText(R.string.wrongPassword)
                binding?.footerPanel?.fourthLabel?.visibility = View.VISIBLE
            }
            11 -> showErrorDialog(
                SnackBarData(getString(R.string.errSignUpWithGoogle))
            )
            9, 4, 0 -> showErrorDialog(
                SnackBarData(getString(R.string.errSomethingWentWrong))
            )
            // Code 13 also logs out of Facebook before showing the same generic message as the
            // fallback branch.
            13 -> {
                LoginManager.getInstance().logOut()
                showErrorDialog(
                    SnackBarData(getString(R.string.errSomethingWentWrong))
                )
            }
            else -> showErrorDialog(
                SnackBarData(getString(R.string.errSomethingWentWrong))
            )
        }
    }

    /**
     * Submit starts out disabled and is enabled only by updateSubmitButtonState once both fields
     * pass validation. Every other listener sends taps to onClick, which chooses the action by
     * view id.
     */
    private fun bindClickListeners() {
        binding?.let { binding ->
            binding.footerPanel.thirdLabel.isEnabled = false
            binding.headerPanel.icon1.setOnClickListener(this)
            binding.headerPanel.icon3.setOnClickListener(this)
            binding.headerPanel.icon2.setOnClickListener(this)
            binding.statusText.setOnClickListener(this)
            binding.priceText.setOnClickListener(this)
            binding.footerPanel.thirdLabel.setOnClickListener(this)
            binding.dateText.setOnClickListener(this)
            binding.footerPanel.secondLabel.setOnClickListener(this)
        }
    }

    /**
     * The snackbar is shown only if the host activity implements ErrorHost; otherwise the message
     * is dropped without any notice.
     */
    private fun showErrorDialog(snackBarData: SnackBarData) {
        if (activity as? ErrorHost != null) {
            (activity as ErrorHost).showSnackBar(snackBarData, binding?.root, hapticManager = hapticManager)
        }
    }

    /**
     * Uses the same ErrorHost check as showErrorDialog but shows the host's default snackbar. Each
     * denied permission ends up here.
     */
    private fun showDefaultDialog() {
        if (activity as? ErrorHost != null) {
            (activity as ErrorHost?)?.showDefaultSnackBar(binding?.root, hapticManager = hapticManager)
        }
    }

    /**
     * If the permission is granted but the fragment has been detached by the time the answer
     * arrives, nothing is shown or started. Otherwise the frame appears before the first
     * provider's login begins.
     */
    private fun onFirstPermissionResult(granted: Boolean) {
        if (granted) {
            if (isDetached) return
            binding?.summaryPanel?.frame?.setVisibility(View.VISIBLE)
            startFirstProviderLogin()
        } else {
            showDefaultDialog()
        }
    }

    /**
     * Same flow as onFirstPermissionResult, including the detached check, but it starts the second
     * provider's login.
     */
    private fun onSecondPermissionResult(granted: Boolean) {
        if (granted) {
            if (isDetached) return
            binding?.summaryPanel?.frame?.setVisibility(View.VISIBLE)
            startSecondProviderLogin()
        } else {
            showDefaultDialog()
        }
    }

    /**
     * Shows the frame and starts the third provider's login when permission is granted; a denial
     * shows the default snackbar.
     */
    private fun onThirdPermissionResult(granted: Boolean) {
        if (granted) {
            binding?.summaryPanel?.frame?.setVisibility(View.VISIBLE)
            startThirdProviderLogin()
        } else {
            showDefaultDialog()
        }
    }

    /**
     * If binding is null, the chained getText() yields null and toString() turns it into the text
     * "null". The final assignment is then skipped, so the call does nothing. For example, a valid
     * email with an invalid password leaves submit disabled.
     */
    private fun updateSubmitButtonState() {
        val email = binding?.footerPanel?.firstEditText?.getText().toString()
        val password = binding?.footerPanel?.secondEditText?.getText().toString()

        val valid = AppVersionProvider.isValidEmail(email) &&
                AppVersionProvider.isValidPassword(password)

        binding?.footerPanel?.thirdLabel?.isEnabled = valid
    }

    private fun onEmailChanged() {
        updateSubmitButtonState()
    }

    private fun onPasswordChanged() {
        updateSubmitButtonState()
    }

    /**
     * Back is consumed only while a visible ForgotPasswordFragment is found in the child fragment
     * manager; popping it returns to the login form. Returning false lets the host handle back as
     * usual.
     */
    override fun onBackPressed(): Boolean {
        val fragment = getChildFragmentManager().findFragmentByTag(
            ForgotPasswordFragment::class.java.getSimpleName()
        )

        if (fragment != null && fragment.isVisible()) {
            getChildFragmentManager().popBackStackImmediate()
            return true
        }

        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that does not implement SplashFlowListener fails at once rather than
        // later, when sign-up is tapped.
        if (context !is SplashFlowListener) {
            throw RuntimeException("context must implement {ISplashFlowListener::class.java.simpleName}")
        }
        splashFlowListener = context
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Submit: the frame becomes visible now and is hidden again by handleAuthState when
            // the view model reports a code.
            R.id.formThirdLabel -> {
                binding?.summaryPanel?.frame?.setVisibility(View.VISIBLE)
                val emailAddress = binding?.footerPanel?.firstEditText?.getText().toString()
                val password = binding?.footerPanel?.secondEditText?.getText().toString()
                viewModel.login(emailAddress, password)
            }
            R.id.empty_text -> {
                splashFlowListener?.onAction(SplashAction.SIGN_UP)
            }
            // Opens the forgot-password screen on top of fragment_container; onBackPressed later
            // looks it up by its simple class name.
            R.id.formSecondLabel -> {
                addFragmentWithAnimations(R.id.fragment_container,
                    ForgotPasswordFragment.Companion.newInstance()
                )
            }
            // Each provider button first asks for permission; the callback decides whether that
            // provider's login starts.
            R.id.price_text -> {
                DeviceUtils.PermissionRequest(context) { granted: Boolean ->
                    onSecondPermissionResult(
                        granted
                    )
                }
            }
            R.id.icon1 -> {
                DeviceUtils.PermissionRequest(context) { granted: Boolean ->
                    onFirstPermissionResult(
                        granted
                    )
                }
            }
            R.id.icon3 -> {
                DeviceUtils.PermissionRequest(context) { granted: Boolean ->
                    onThirdPermissionResult(
                        granted
                    )
                }
            }
            // The privacy and terms links both open a page and log the click with the same
            // "sign_in" source value.
            R.id.icon2 -> {
                context?.openPrivacyPage()
                AppAnalytics.logPrivacyClicked("sign_in")
            }
            R.id.date_text -> {
                context?.openTermsPage()
                AppAnalytics.logTermsClicked("sign_in")
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The Compose header is hosted inside the view-based layout through composeView.
        binding = MainScreenBinding.inflate(inflater)
        binding?.composeView?.setContent {
            ScreenContent()
        }
        return binding?.root
    }

    /**
     * Dropping the binding here means later callbacks, such as permission answers, find a null
     * binding and skip their view updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        splashFlowListener = null
    }

    /**
     * Logs a screen view each time the fragment resumes, not just the first time it is created,
     * with the same string as both arguments.
     */
    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.signIn), getString(R.string.signIn))
    }

    /**
     * Draws the centered welcome title and subtitle. Only the title has top and bottom padding.
     */
    @Composable
    fun ScreenContent() {
        Column(modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally)) {
            showAccentCaption(
                text = getString(R.string.welcomeTitle),
                TextAlign.Center,
                Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(horizontal = dimensionResource(R.dimen.welcomeHorizontalPadding))
                    .padding(
                        top = dimensionResource(R.dimen.welcomeTopPadding),
                        bottom = dimensionResource(R.dimen.welcomeBottomPadding)
                    )
            )
            showInfoText(
                getString(R.string.welcomeSubTitle),
                TextAlign.Center,
                Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(horizontal = dimensionResource(R.dimen.welcomeHorizontalPadding))
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come after onCreateView has set binding, or the listeners would not be
        // attached.
        bindClickListeners()

        binding?.let { binding ->
            // Load image
            Glide.with(binding.summaryPanel.image)
                .load(R.drawable.ic_lock_coins)
                .into(binding.summaryPanel.image)

            // Set password transformation
            binding.footerPanel.secondEditText.transformationMethod =
                PasswordTransformationMethod()

            // Warning text watchers
            binding.footerPanel.firstEditText.addTextChangedListener(
                AppUtils.WarningTextWatcher(binding.footerPanel.firstLabel) {
                    // Each watcher is given its field's error label, and every text change re-runs
                    // the submit validation.
                    onEmailChanged()
                }
            )

            binding.footerPanel.secondEditText.addTextChangedListener(
                AppUtils.WarningTextWatcher(binding.footerPanel.fourthLabel) {
                    onPasswordChanged()
                }
            )

            // Focus change listeners
            binding.footerPanel.firstEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    onEmailFocusChanged(binding, v, hasFocus)
                }

            // Both focus listeners capture the non-null binding from this let block.
            binding.footerPanel.secondEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    onPasswordFocusChanged(binding, v, hasFocus)
                }
        }

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, at
        // the same point binding is cleared.
        viewModel.authState()
            .observe(viewLifecycleOwner) { error ->
                handleAuthState(error)
            }
        // Switches the status bar to the light style while this screen is shown.
        activity?.let {
            AppUtils.setLightStatusBarForActivity(it)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
