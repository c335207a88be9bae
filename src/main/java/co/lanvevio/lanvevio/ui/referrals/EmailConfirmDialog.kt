/*
 * Dialog that collects a PayPal email twice and submits it once both entries match. Text watchers
 * copy each field into a property and rerun updateSubmitButton, which enables submit only when
 * both values are valid emails. On submit the entries are compared case-insensitively; a mismatch
 * shows an error label. A match shows loading on the host's ReferralsView and asks the view model
 * to validate the email; the resulting Task either reports success through Callback and dismisses,
 * or shows a server error. The cancelOnDismiss flag decides whether dismissal is logged as a
 * cancel.
 */
package co.lanvevio.lanvevio.ui.referrals

import app.analytics.AppAnalytics
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import co.lanvevio.lanvevio.R
import com.google.android.gms.tasks.Task
import app.ui.binding.FormBinding
import app.navigation.disableSelectionActions
import app.navigation.setInvisible
import app.navigation.setVisible
import utils.InputValidator

class EmailConfirmDialog : ReferralsPayoutDialogFragmentBase() {

    private var binding: FormBinding? = null
    private var listener: ReferralsView? = null
    private var callback: Callback? = null
    private val viewModel by activityViewModels<ReferralViewModel>()

    /**
     * Cleared only on confirmed success, so every other way of closing the dialog logs "cancel".
     */
    private var cancelOnDismiss = true
    /**
     * Kept in step with the inputs by their watchers, so submit reads these values and not the
     * views.
     */
    private var email: String = ""
    private var confirmEmail: String = ""

    /**
     * Hides the error label on each edit, so a mismatch or server error disappears as soon as the
     * user changes either field.
     */
    private fun updateSubmitButton() {
        binding?.label2?.setInvisible()
        val hasAllValues = email.isNotEmpty() && confirmEmail.isNotEmpty()
        val hasValidEmails = InputValidator.isEmail(email) && InputValidator.isEmail(confirmEmail)
        binding?.subtitleText?.isEnabled = hasAllValues && hasValidEmails
    }

    private fun onCancelClicked(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onSubmitClicked(v: View) {
        val emailStrict = email.lowercase()
        val confirmEmailStrict = confirmEmail.lowercase()

        if (emailStrict != confirmEmailStrict) {
            binding?.label2?.setText(R.string.referrals_paypal_update_account_error)
            binding?.label2?.setVisible()
        } else {
            submitEmailChange()
            AppAnalytics.logPaypalAccountButtonClick("save")
        }
    }

    private fun submitEmailChange() {
        // showLoading is called before the request, and onChangeResult calls hideLoading once it completes,
        // whatever the outcome.
        listener?.showLoading()

        // The lowercased address is what gets validated, not the text as typed.
        val emailStrict = email.lowercase()

        viewModel.validatePaypalEmail(emailStrict)
            .addOnCompleteListener { onChangeResult(it) }
    }

    /**
     * Success needs both a successful task and a result of true; a failed task or a false result
     * shows the server error and leaves the dialog open to retry.
     */
    private fun onChangeResult(task: Task<*>) {
        listener?.hideLoading()
        if (task.isSuccessful && task.result as Boolean) {
            callback?.onSuccess()
            cancelOnDismiss = false
            dismissAllowingStateLoss()
        } else {
            binding?.label2?.setText(R.string.referrals_paypal_update_account_error_server)
            binding?.label2?.setVisible()
        }
    }

    /**
     * Optional; if it is never set, success still dismisses the dialog but notifies no one.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * The host activity must implement ReferralsView, which supplies showLoading and hideLoading;
     * any other host makes attachment throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ReferralsView) {
            listener = context
        } else {
            throw RuntimeException(
                "Activity must implement ${ReferralsView::class.java.simpleName}"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (cancelOnDismiss) {
            AppAnalytics.logPaypalAccountButtonClick("cancel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FormBinding.inflate(inflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Submit starts disabled until updateSubmitButton sees two valid emails.
        binding?.subtitleText?.isEnabled = false
        binding?.titleText?.setOnClickListener(::onCancelClicked)
        binding?.firstInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                email = s.toString()
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No op
            }

        })
        binding?.secondInput?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    confirmEmail = s.toString()
                    updateSubmitButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // No op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // No op
                }

            })
        }
        binding?.subtitleText?.setOnClickListener(::onSubmitClicked)

        // Both inputs go through disableSelectionActions.
        binding?.firstInput?.disableSelectionActions()
        binding?.secondInput?.disableSelectionActions()
    }

    interface Callback {
        fun onSuccess()
    }

    companion object {
        fun newInstance(): EmailConfirmDialog {
            return EmailConfirmDialog()
        }
    }
}
