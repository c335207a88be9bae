/*
 * A dialog where the user enters a new email address. Each edit goes to EmailCheckViewModel, and
 * its state LiveData drives handleUiState, which shows or hides a message in secondLabel and turns
 * the submit control, thirdLabel, on or off. Submitting shows a loading dialog, asks the view
 * model to save the email, then waits for a later getUserStatus emission to report success or an
 * error snack bar to the listener. firstLabel closes the dialog. The binding only exists between
 * onCreateView and onDestroyView.
 */
package app.login2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.dialog.SnackBarData
import dialogs.LoadingDialog
import app.email.EmailModel
import app.email.EmailViewStateType
import app.gating.AppVersionProvider
import app.navigation.ViewUtils
import app.ui.binding.EditFormBinding
import co.lanvevio.lanvevio.R

class EmailCheckDialogFragment : BaseDialogFragment() {
    companion object {
        fun create(): EmailCheckDialogFragment {
            return EmailCheckDialogFragment()
        }
    }

    private val viewModel: EmailCheckViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so a callback
     * that runs without a view does nothing.
     */
    private var binding: EditFormBinding? = null
    private var listener: EmailCheckListener? = null
    /**
     * Lazy, so it is built on the first submit; requireContext throws if the fragment is not
     * attached at that moment.
     */
    private val loadingDialog: LoadingDialog by lazy {
        createLoadingDialog()
    }

    private fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(requireContext())
    }

    /**
     * SHOW_WARNING_MESSAGE, STOP_CHECKING_EMAIL_TAKEN and STOP_CHECKING_FAILURE always disable
     * submit. EMAIL_VALID_STATUS and EMAIL_TEXT_CHANGED re-check the email in data, so a
     * taken-check result for an address that passed validation enables it.
     */
    private fun handleUiState(emailModel: EmailModel) {
        when (emailModel.state) {
            EmailViewStateType.START_CHECKING -> {
                binding?.secondLabel?.let { ViewUtils.setInvisible(it) }

            }
            EmailViewStateType.SHOW_WARNING_MESSAGE -> {
                val data = emailModel.data
                // With null data the label keeps its old text and visibility, but submit is still
                // disabled below.
                if (data != null) {
                    binding?.secondLabel?.let {
                        it.text = data
                        it.visibility = View.VISIBLE
                    }
                }
                binding?.thirdLabel?.isEnabled = false

            }
            EmailViewStateType.STOP_CHECKING_EMAIL_TAKEN -> {
                binding?.secondLabel?.let {
                    it.text = it.context?.getString(R.string.email_taken)
                    it.visibility = View.VISIBLE
                }
                binding?.thirdLabel?.isEnabled = false
            }
            EmailViewStateType.STOP_CHECKING_FAILURE -> {
                binding?.secondLabel?.setText(R.string.toast_error_reasons)
                binding?.secondLabel?.let {
                    ViewUtils.setVisible(it)
                }
                binding?.thirdLabel?.isEnabled = false
            }
            EmailViewStateType.EMAIL_VALID_STATUS, EmailViewStateType.EMAIL_TEXT_CHANGED -> {
                binding?.secondLabel?.let {
                    ViewUtils.setInvisible(it)
                }
                // A null data value is checked as an empty string.
                binding?.thirdLabel?.isEnabled = AppVersionProvider.isValidEmail(emailModel.data ?: "")
            }
        }

    }

    private fun onSubmitClicked(view: View) {
        ViewUtils.avoidDoubleClick(view)
        loadingDialog.show()
        val email = binding?.editText?.text.toString()
        viewModel.updateEmail(email)
        // The flag is local to this click and captured by the observer lambda, so the skip applies
        // once per observer added here.
        var isFirstTime = true
        viewModel.getUserStatus().observe(this.viewLifecycleOwner) { userStatus ->
            if (userStatus != null) {
                // The first emission is the value held before the update, so it is skipped
                if (isFirstTime) {
                    isFirstTime = false
                    return@observe
                }
                // Both outcomes close the loading dialog; only the failure path below dismisses
                // this dialog.
                loadingDialog.dismiss()
                if (userStatus.isEmailValid())
                    listener?.onSuccess()
                else {
                    // isOnline picks between the generic error text and the offline text with
                    // their icons.
                    val snackBarData = if (viewModel.isOnline())
                        SnackBarData(getString(R.string.toast_error_reasons), R.drawable.ic_warning_exclamation)
                    else
                        SnackBarData(getString(R.string.toast_offline_error), R.drawable.ic_offline)
                    listener?.onError(
                        snackBarData
                    )
                    dismiss()
                }
            }
        }
    }


    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EditFormBinding.inflate(inflater, container, false)
        // If the dialog or its window is null, the rounded background is simply not applied.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_background)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no views once they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The message is hidden at once, before the view model answers, and the full text is
            // forwarded, with null becoming an empty string.
            override fun afterTextChanged(s: Editable?) {
                binding?.secondLabel?.let {
                    ViewUtils.setInvisible(it)
                }
                viewModel.onEmailChanged(s?.toString() ?: "")
            }

        })

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the binding
        // is null.
        viewModel.state.observe(viewLifecycleOwner) {
            handleUiState(it)
        }
        binding?.thirdLabel?.setOnClickListener {
            onSubmitClicked(it)
        }

        binding?.firstLabel?.setOnClickListener {
            onCancelClicked(it)
        }
    }

    /**
     * Passing null removes the listener, and the success and error callbacks are then dropped.
     */
    fun setListener(listener: EmailCheckListener?) {
        this.listener = listener
    }
}
