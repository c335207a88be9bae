/*
 * Runs a sign-up form with an email view, a password field and a confirm field, the last being the
 * emailInput widget. Each edit is pushed into a RegisterViewModel shared through the parent
 * fragment's store and then rechecks whether the submit control, helperText, should be enabled.
 * Submitting and login go through the view model, and its events stream returns AuthErrorCode
 * results. Each result is consumed once and turned into inline text, a snackbar or a notice
 * dialog. The binding exists only between onCreateView and onDestroyView, so every callback
 * reaches views through safe calls.
 */
package signup

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.gating.AppVersionProvider
import app.gating.AppUtils.WarningTextWatcher
import app.navigation.ViewUtils
import app.ui.binding.EmailPanelBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import com.bumptech.glide.Glide
import javax.inject.Inject
import membership.HapticManager
import base.ErrorHost

class RegisterFragment : BaseFragment(), View.OnClickListener {
    /**
     * Passed to every snackbar and notice dialog shown through the host activity.
     */
    @Inject lateinit var hapticManager: HapticManager

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    private var binding: EmailPanelBinding? = null

    /**
     * Resolved on first use, which requires this fragment to be nested, since
     * requireParentFragment throws otherwise; NONE skips locking, so it must be first read on the
     * main thread.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { getParentStoreOwner() }
    /**
     * Scoping to the parent's store lets sibling fragments under the same parent share this
     * instance; extras and factory come from the parent when it offers defaults, else this
     * fragment's own factory is used.
     */
    private val viewModel: RegisterViewModel by createViewModelLazy(
        RegisterViewModel::class,
        storeProducer = { owner.viewModelStore },
        extrasProducer = {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        },
        factoryProducer = {
            val targetOwner = owner
            if (targetOwner is HasDefaultViewModelProviderFactory) {
                targetOwner.defaultViewModelProviderFactory
            } else {
                defaultViewModelProviderFactory
            }
        }
    )


    private fun getParentStoreOwner(): ViewModelStoreOwner {
        return requireParentFragment()
    }
    /**
     * Does nothing unless the activity implements ErrorHost.
     */
    private fun showMessage(data: SnackBarData) {
        (activity as? ErrorHost)?.showSnackBar(data, binding?.root, hapticManager = hapticManager)
    }

    private fun showNoticeDialog() {
        (activity as? ErrorHost)?.showNoticeDialog(this.binding?.root, hapticManager = hapticManager)
    }

    private fun observeResults() {
        viewModel.events.observe(viewLifecycleOwner) { response ->
            handleResult(response)
        }
    }

    /**
     * The isConsumed check stops a replayed event from acting twice when a new view observes
     * again. The frame, actionText and errorText are hidden before each outcome, so a null
     * consume() or an unlisted code such as 2 leaves all three hidden.
     */
    private fun handleResult(result: AuthErrorCode?) {
        result?.let { authError ->
            if (authError.isConsumed()) return
            binding?.buttonRowInclude?.frame?.visibility = View.INVISIBLE
            binding?.actionText?.visibility = View.INVISIBLE
            binding?.errorText?.visibility = View.INVISIBLE
            val response = authError.consume() ?: return
            // Result codes of the registration request
            when (response) {
                // Submit stays disabled until the next field edit runs updateSubmitEnabled again.
                5 -> {
                    binding?.actionText?.setText(R.string.confirm_to_continue)
                    binding?.actionText?.visibility = View.VISIBLE
                    binding?.helperText?.isEnabled = false
                }

                8, 10 ->
                    showNoticeDialog()

                6 -> showMessage(SnackBarData(getString(R.string.registration_provisioned)))
                3 -> showMessage(SnackBarData(getString(R.string.network_error_email_exists)))
                1 -> {
                    binding?.actionText?.setText(R.string.network_error_email)
                    binding?.actionText?.visibility = View.VISIBLE
                }

                7 -> {
                    binding?.errorText?.setText(R.string.user_suspended)
                    binding?.errorText?.visibility = View.VISIBLE
                }

                11 -> showMessage(SnackBarData(getString(R.string.suspended_blocked_message)))
                // Codes 4, 9 and 0 share the generic retry snackbar.
                4,
                9,
                0 -> showMessage(SnackBarData(getString(R.string.please_try_again_later)))
            }
        }
    }

    private fun setupConfirmWatcher() {
        binding?.run {
            // Text in emailInput is stored as the confirm password and checked against
            // hintText, not handled as an email.
            emailInput.addTextChangedListener(WarningTextWatcher(hintText) {
                onConfirmTextChanged(this)
            })
            // Leaving the confirm field runs the mismatch check rather than waiting for typing.
            emailInput.setOnFocusChangeListener { view, hasFocus ->
                onConfirmFocusChanged(view, hasFocus)
            }
        }
    }

    /**
     * Every keystroke syncs the view model first, so submit state reflects the latest input.
     */
    private fun onConfirmTextChanged(panel: EmailPanelBinding) {
        val input = panel.emailInput.text?.toString().orEmpty()
        viewModel.setConfirmPassword(input)
        updateSubmitEnabled()
    }

    private fun onConfirmFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            validateConfirmPassword()
        }
    }

    /**
     * The email view binds to the view lifecycle, passes focus to confirm_field, and publishes its
     * text through emailLiveData.
     */
    private fun setupEmailField() {
        binding?.emailView?.apply {
            bindLifecycle(viewLifecycleOwner)
            setNextFocusForward(R.id.confirm_field)
            emailLiveData.observe(viewLifecycleOwner) { data ->
                onEmailChanged(data)
            }
        }
    }

    private fun onEmailChanged(email: String?) {
        // A null email is sent as an empty string.
        viewModel.setEmail(email.orEmpty())
        updateSubmitEnabled()
    }

    private fun setupPasswordField() {
        binding?.run {
            // The warning watcher is tied to errorText, unlike the confirm watcher, which uses
            // hintText.
            passwordInput.addTextChangedListener(WarningTextWatcher(errorText) {
                onPasswordTextChanged(this)
            })
            passwordInput.setOnFocusChangeListener { view, hasFocus ->
                onPasswordFocusChanged(this, view, hasFocus)
            }
        }
    }

    private fun onPasswordTextChanged(panel: EmailPanelBinding) {
        val input = panel.passwordInput.text?.toString().orEmpty()
        viewModel.setPassword(input)
        updateSubmitEnabled()
    }

    /**
     * On blur, the confirm mismatch is checked first, then the password hint is shown only for a
     * non-empty invalid password; an empty password leaves errorText as it was.
     */
    private fun onPasswordFocusChanged(panel: EmailPanelBinding, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            validateConfirmPassword()
            val password = panel.passwordInput.text.toString()
            if (!TextUtils.isEmpty(password) && !AppVersionProvider.isValidPassword(password)) {
                panel.errorText.setText(R.string.password_unchosen_hint)
                panel.errorText.visibility = View.VISIBLE
            }
        }
    }

    private fun setupNextButton() {
        binding?.headerInclude?.run {
            messageText.setText(R.string.sign_up_sn)
            iconImage.setOnClickListener { view ->
                onNextClick(view)
            }
        }
    }

    /**
     * The clicked view is unused; the view model's onBackClicked handles it.
     */
    private fun onNextClick(view: View) {
        viewModel.onBackClicked()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // helper_text acts as the submit control and can only be clicked once
            // updateSubmitEnabled has enabled it.
            R.id.helper_text -> viewModel.submit()
            R.id.caption_text -> {
                viewModel.onLoginClicked()
                // Restores the frame that handleResult hides on every result.
                binding?.buttonRowInclude?.frame?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the returned root is attached by the fragment
        // framework.
        val b = EmailPanelBinding.inflate(inflater)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding turns any late listener or observer callback into a no-op.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val label = getString(R.string.register)
        // Logged on each resume, with the same label given as both arguments.
        AppAnalytics.logScreenView(label, label)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.captionText?.setOnClickListener(this)
        binding?.helperText?.setOnClickListener(this)
        // Submit begins disabled until email, password and confirm checks all pass.
        binding?.helperText?.isEnabled = false
        setupNextButton()
        setupEmailField()
        setupPasswordField()
        setupConfirmWatcher()
        observeResults()
        binding?.buttonRowInclude?.let { buttonRow ->
            Glide.with(buttonRow.image)
                .load(R.drawable.btn_events)
                .into(buttonRow.image)
        }
    }

    private fun validateConfirmPassword() {
        binding?.run {
            val inputEmail = emailInput.text.toString()
            val inputPassword = passwordInput.text.toString()
            // Both fields must be non-empty to report a mismatch: confirm "abc" against password
            // "abd" shows the hint, while confirm "" against "abd" hides it.
            if (!TextUtils.isEmpty(inputEmail) && !TextUtils.isEmpty(inputPassword) && inputEmail != inputPassword) {
                hintText.setText(R.string.mismatch_email)
                hintText.visibility = View.VISIBLE
            } else {
                ViewUtils.setInvisible(hintText)
            }
        }
    }

    /**
     * The helper let ensures the binding is non-null for the reads below. Note that confirmText
     * holds emailInput and emailText holds passwordInput. For example, a valid email view with
     * matching fields still stays disabled if isValidPassword rejects the password.
     */
    private fun updateSubmitEnabled() {
        binding?.helperText?.let { helper ->
            val emailValid = binding?.emailView?.isEmailValid == true
            val confirmText = binding?.emailInput?.text.toString()

            val emailText = binding?.passwordInput?.text.toString()

            val passwordValid = AppVersionProvider.isValidPassword(emailText)
            val confirmValid = emailText == confirmText

            helper.isEnabled = emailValid && passwordValid && confirmValid
        }
    }

}
