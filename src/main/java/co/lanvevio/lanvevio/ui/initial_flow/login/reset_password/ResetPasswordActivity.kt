/*
 * Handles a password-reset deep link. onCreate reads the mode and oobCode query parameters, either
 * from a URL nested in the "link" parameter or from the incoming URI itself, and keeps the code in
 * oobCode. When both parameters are present, it asks PasswordResetViewModel to verify the code
 * (only for mode "resetPassword"), sends each result to applyResetState, and wires the password
 * fields and the submit button. The field listeners keep submit enabled only for a valid, matching
 * pair, and submitting passes oobCode and the new password back to the view model. binding lives
 * from onCreate until onDestroy, and every callback reaches the views through it.
 */
package co.lanvevio.lanvevio.ui.initial_flow.login.reset_password

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import co.lanvevio.lanvevio.R
import com.bumptech.glide.Glide
import logging.Logger
import app.navigation.openSignedOutFlow
import app.gating.AppUtils
import app.gating.AppVersionProvider
import app.passwordreset.PasswordResetViewModel

class ResetPasswordActivity : BaseActivity() {

    /**
     * Set to null in onDestroy; callbacks read it through safe calls or return early, so events
     * arriving after destroy change nothing.
     */
    private var binding: FormBinding? = null

    /**
     * Written only in onCreate from the deep link and read again when verifying and submitting.
     */
    private var oobCode: String? = null

    private val viewModel : PasswordResetViewModel by viewModels()

    /**
     * Null results are ignored. Codes 2 and 5 only show a toast, so the form stays usable for
     * another try. Codes 3 and 4 replace the form with a message and hide both warnings and the
     * footer label. Code 1 shows a toast and calls openSignedOutFlow. Any other code only hides
     * the frame.
     */
    private fun applyResetState(state: Int?) {
        if (state == null) return

        // Runs before the when, so every non-null result, including unknown codes, hides the frame
        // that onSubmitClicked made visible.
        binding?.header?.frame?.visibility = View.INVISIBLE

        when(state){
            2 -> {
                Toast.makeText(this, "There was an error validating your password reset link, please try resetting your password again", Toast.LENGTH_LONG).show()
            }
            3 -> {
                binding?.tvMessage?.setText(R.string.reset_password_reset_email_sent)
                binding?.tvMessage?.visibility = View.VISIBLE
                binding?.group?.visibility = View.INVISIBLE
                binding?.tvNewPasswordWarning?.visibility = View.INVISIBLE
                binding?.tvPasswordConfirmationWarning?.visibility = View.INVISIBLE
                binding?.footer?.labelText?.visibility = View.INVISIBLE
            }
            4 -> {
                binding?.tvMessage?.setText(R.string.password_reset_does_not_exist)
                binding?.tvMessage?.visibility = View.VISIBLE
                binding?.group?.visibility = View.INVISIBLE
                binding?.tvNewPasswordWarning?.visibility = View.INVISIBLE
                binding?.tvPasswordConfirmationWarning?.visibility = View.INVISIBLE
                binding?.footer?.labelText?.visibility = View.INVISIBLE
            }
            1 -> {
                Toast.makeText(this, "Password reset success", Toast.LENGTH_LONG).show()
                openSignedOutFlow()
            }
            5 -> {
                Toast.makeText(this, "Password is too weak", Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    /**
     * Both fields' watchers end in the same check, because enabling submit depends on the pair of
     * values, not on one field.
     */
    private fun onPasswordChanged() {
        updateSubmitEnabled()
    }

    private fun onConfirmChanged() {
        updateSubmitEnabled()
    }

    /**
     * The warning is shown only when focus leaves a non-empty field whose text fails
     * isValidPassword; it is never hidden here.
     */
    private fun onPasswordFocusChanged(binding: FormBinding, v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val password = binding.etNewPassword.text.toString()
            if(!TextUtils.isEmpty(password) && !AppVersionProvider.isValidPassword(password)) {
                binding.tvNewPasswordWarning.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Compares only when both fields are non-empty, so leaving either one blank shows no mismatch
     * warning.
     */
    private fun onConfirmFocusChanged(binding: FormBinding, v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val confirm = binding.etPasswordConfirmation.text.toString()
            val password = binding.etNewPassword.text.toString()
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(password) && confirm != password) {
                binding.tvPasswordConfirmationWarning.setText(R.string.password_penalty_mismatch)
                binding.tvPasswordConfirmationWarning.visibility = View.VISIBLE
            }
        }
    }

    private fun onSubmitClicked(binding: FormBinding, v: View?) {
        // Stays visible until the next result reaches applyResetState.
        binding.header.frame.visibility = View.VISIBLE
        viewModel.confirmPasswordReset(
            oobCode ?: "",
            newPassword = binding.etNewPassword.text.toString()
        )
    }

    /**
     * For example, a password that passes isValidPassword but whose confirmation differs by one
     * character leaves submit disabled, and so does a matching pair that fails the check.
     */
    private fun updateSubmitEnabled(){
        val binding = this.binding ?: return
        val password = binding.etNewPassword.text.toString()
        binding.tvSubmit.isEnabled = AppVersionProvider.isValidPassword(password) &&
                (password == binding.etPasswordConfirmation.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before any view is touched; everything below reaches views through this field.
        binding = FormBinding.inflate(layoutInflater)
        val root = binding?.root
        if (root != null) {
            setContentView(root)
        } else {
            finish()
        }

        // --- STATUS BAR COLOR ---
        AppUtils.setLightStatusBarForActivity(this)

        // --- NORMAL INITIALIZATION BEFORE DEEP LINK ---
        binding?.footer?.labelText?.setText(R.string.password_login_invalid)
        binding?.footer?.image?.visibility = View.GONE
        binding?.footer?.topPod?.visibility = View.INVISIBLE
        binding?.header?.image?.let {
            Glide.with(it)
                .load(R.drawable.logo_focused)
                .into(it)
        }

        binding?.etNewPassword?.transformationMethod = PasswordTransformationMethod()
        binding?.etPasswordConfirmation?.transformationMethod = PasswordTransformationMethod()

        // --- GET DEEP LINK from INTENT ---
        val appLinkAction = intent.action
        val appLinkData: Uri? = intent.data
        // The query carries the one-time reset code, so it stays out of the log
        Logger.info("appLinkAction: $appLinkAction & appLinkData: ${appLinkData?.buildUpon()?.clearQuery()?.build()}")

        // Only an ACTION_VIEW intent that carries data goes further; otherwise the form keeps the
        // setup above but gets no listeners.
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            val deepLinkPath = appLinkData.getQueryParameter("link")
            val operationMode: String?

            if (deepLinkPath != null) {
                // Parse the deep link
                val actualURL = if (deepLinkPath.startsWith("http")) {
                    deepLinkPath
                } else {
                    "https://$deepLinkPath"
                }
                val url = Uri.parse(actualURL)
                operationMode = url.getQueryParameter("mode")
                oobCode = url.getQueryParameter("oobCode")
            } else {
                // Attempt to parse directly from appLinkData if 'link' parameter is missing
                operationMode = appLinkData.getQueryParameter("mode")
                oobCode = appLinkData.getQueryParameter("oobCode")
            }

            // Both values are required. Any other mode still observes results and wires the form,
            // but skips verifyActionCode.
            if (operationMode != null && oobCode != null) {
                if (operationMode == "resetPassword") {
                    viewModel.verifyActionCode(oobCode ?: "")
                }
                viewModel.result.observe(this, ::applyResetState)

                // Listeners are attached only for a usable link, so an invalid link leaves the
                // submit button without a click handler.
                binding?.let { binding ->
                    binding.etNewPassword.addTextChangedListener(AppUtils.WarningTextWatcher(binding.tvNewPasswordWarning, ::onPasswordChanged))
                    binding.etPasswordConfirmation.addTextChangedListener(AppUtils.WarningTextWatcher(binding.tvPasswordConfirmationWarning, ::onConfirmChanged))
                    binding.etNewPassword.setOnFocusChangeListener { v, hasFocus -> onPasswordFocusChanged(binding, v, hasFocus) }
                    binding.etPasswordConfirmation.setOnFocusChangeListener { v, hasFocus -> onConfirmFocusChanged(binding, v, hasFocus) }
                    binding.tvSubmit.setOnClickListener { v -> onSubmitClicked(binding, v) }
                }
            } else {
                // If mode or oobCode is null, display error
                Logger.error("error: mode: $operationMode or actionCode: $oobCode is null")
                binding?.tvMessage?.setText(R.string.password_reset_invalid_or_expired) // Message for invalid link
                binding?.tvMessage?.visibility = View.VISIBLE
                binding?.group?.visibility = View.INVISIBLE
                binding?.footer?.labelText?.visibility = View.INVISIBLE
            }
        } else {
            // No deep link data: only log the error
            Logger.error("error: action not equal action.VIEW or data is null")
        }
    }

    override fun onResume() {
        super.onResume()
        // If the password field had focus, clearing it fires its focus listener with hasFocus
        // false, so a non-empty invalid password shows its warning on each resume.
        binding?.etNewPassword?.clearFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding after super.onDestroy makes later callbacks fall through their null
        // checks.
        binding = null
    }
}
