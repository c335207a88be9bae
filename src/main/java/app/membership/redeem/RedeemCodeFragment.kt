/*
 * Shows the membership redeem-code screen. The user types a code, the submit button is enabled
 * once the view model accepts its length, and submitting runs the view model's redeem Task behind
 * a loading dialog. Results go back through onClose, onMoreInfo or onRedeemSuccess to a
 * RedeemCodeListener found at attach time. On failure, the network error type and status code
 * choose a dialog or a message. The source type from the arguments decides which buttons appear
 * and is passed to the analytics events. The view binding exists only between onCreateView and
 * onDestroyView, so each access to it uses a null-safe call.
 */
package app.membership.redeem

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import app.analytics.AppAnalytics.ResultStatus
import app.gating.AppUtils
import app.navigation.avoidDoubleClick
import app.navigation.gone
import app.navigation.sendFeedbackEmail
import app.navigation.showConfirmDialog
import app.navigation.showDismissableMessage
import app.navigation.showNoInternetDialog
import app.ui.binding.EditPanelBinding
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType
import com.lanvevio.blazepodnetwork.model.BPStatus
import dialogs.LoadingDialog

class RedeemCodeFragment : BaseMembershipFragment() {
    private val viewModel: RedeemCodeViewModel by viewModels()
    private var binding: EditPanelBinding? = null
    /**
     * Created on first use and then cached, so if the fragment has no context at that moment it
     * stays null for the fragment's lifetime.
     */
    private val loadingDialog by lazy {
        context?.let { LoadingDialog(it) }
    }
    private var listener: RedeemCodeListener? = null
    /**
     * Set in onViewCreated from the arguments; isSignUpSource and setupButtons read it, so they
     * must run after that assignment.
     */
    private lateinit var sourceType: SourceType

    enum class SourceType {
        SIGN_UP,
        OTHER
    }

    companion object {
        fun newInstance(source: SourceType): RedeemCodeFragment {
            val fragment = RedeemCodeFragment()
            val bundle = Bundle()

            // This key must match the one read back in onViewCreated.
            bundle.putSerializable("redeem_source_type", source)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The context is checked first, so an activity listener wins over a parent fragment;
        // without either, attaching throws.
        listener = when {
            context is RedeemCodeListener -> context
            parentFragment is RedeemCodeListener -> parentFragment as RedeemCodeListener
            else -> throw RuntimeException("context must implement {RedeemCodeListener::class.java.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditPanelBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument, or one that is not a SourceType, closes the screen through the
        // listener instead of setting sourceType.
        val source = arguments?.getSerializable("redeem_source_type")
        if (source !is SourceType) {
            listener?.onClose()
        } else {
            sourceType = source
            AppAnalytics.logMembershipRedeemCodeOpened(isSignUpSource())
        }

        setupButtons()
        setupSupportLink()

        binding?.labelFive?.setOnClickListener {
            it.avoidDoubleClick()
            submitRedeemCode()
        }

        binding?.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Each edit stores the text in the view model, and its length check decides
                    // the button state, e.g. "A" disables it and "AB" enables it.
                    binding?.labelFive?.isEnabled = viewModel.updateRedeemCode(editable?.toString() ?: "")
                }
            })
            // Any editor action clears focus, which hides the keyboard through the focus listener
            // below. Done is consumed only when the redeem button is enabled; otherwise false lets
            // the default IME handling run.
            setOnEditorActionListener { _, actionId, _ ->
                this@apply.clearFocus()
                if (actionId == EditorInfo.IME_ACTION_DONE && binding?.labelFive?.isEnabled == true) {
                    submitRedeemCode()

                    return@setOnEditorActionListener true
                }
                false
            }

            setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    AppUtils.hideSoftKeyboardFromView(v)
                }
            }
        }
    }

    private fun setupSupportLink() {
        val menuContactUs = getString(R.string.all_support)
        val spanText = SpannableStringBuilder().apply {
            append(getString(R.string.pro_redeem_text_four))

            // Tablet layouts keep the text on one line
            val isTablet = AppUtils.isTabletLayout(requireContext())
            append(if (isTablet) " " else "\n")

            append(getString(R.string.pro_redeem_text_four_additional))
            append(" ")
            append(menuContactUs)
            // The span covers the last menuContactUs.length characters, which is the support label
            // appended just above; e.g. a 60-char builder with a 7-char label spans 53 to 60.
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AppAnalytics.logMembershipRedeemCodeExit(isSignUpSource(), "support")
                        context?.sendFeedbackEmail(viewModel.getUserEmail())
                    }

                    override fun updateDrawState(paint: TextPaint) {
                        paint.isUnderlineText = true
                    }
                },
                length - menuContactUs.length,
                length,
                0
            )
        }

        binding?.labelFour?.apply {
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            this.movementMethod = LinkMovementMethod.getInstance()
            setText(spanText, TextView.BufferType.SPANNABLE)
        }
    }

    private fun setupButtons() {
        binding?.apply {
            panelBinding.textTwo.setText(R.string.all_cancel)
            panelBinding.imageTwo?.setOnClickListener {
                it.avoidDoubleClick()
                // Only the sign-up source logs an exit event for the back button.
                if (isSignUpSource()) AppAnalytics.logMembershipRedeemCodeExit(isSignUpSource(), "back")
                AppUtils.hideSoftKeyboardFromView(it)
                listener?.onClose()
            }
            // SIGN_UP wires the cancel and more-info actions; OTHER hides both and pads the redeem
            // button instead.
            when (sourceType) {
                SourceType.SIGN_UP -> {
                    labelThree.setOnClickListener {
                        it.avoidDoubleClick()
                        AppAnalytics.logMembershipRedeemCodeExit(isSignUpSource(), "cancel")
                        listener?.onClose()
                    }
                    rightPanel.setOnClickListener {
                        // More info is blocked only when no plans are loaded and there is no
                        // connection; if plans are already present, it proceeds even offline.
                        if (viewModel.getMembershipState().value.isNullOrEmpty() && !viewModel.isInternetAvailable()) {
                            showNoInternetDialog()
                        } else {
                            it.avoidDoubleClick()
                            AppAnalytics.logMembershipRedeemCodeExit(isSignUpSource(), "more info")
                            listener?.onMoreInfo()
                        }
                    }
                }
                SourceType.OTHER -> {
                    labelThree.gone()
                    val padding = resources.getDimensionPixelSize(R.dimen.settings_avatar_selection_spacing)
                    labelFive.setPadding(padding, padding, padding, padding)

                    rightPanel.gone()
                }
            }
        }
    }

    private fun isSignUpSource() = sourceType == SourceType.SIGN_UP

    private fun submitRedeemCode() {
        AppAnalytics.logMembershipRedeemCodeExit(isSignUpSource(), "redeem")

        if (viewModel.isInternetAvailable()) {
            // The connection is checked before the request, so offline taps show the dialog
            // without calling redeem.
            loadingDialog?.show()

            // The loading dialog is dismissed first, whatever the outcome.
            viewModel.redeem().addOnCompleteListener { task ->
                loadingDialog?.dismiss()
                if (task.isSuccessful) {
                    listener?.onRedeemSuccess()
                    AppAnalytics.logMembershipRedeemCodeFinished(isSignUpSource(), ResultStatus.SUCCESS)
                } else {
                    // Failure handling calls getString and shows dialogs, which need the fragment
                    // to still be attached.
                    if (!isAdded) return@addOnCompleteListener
                    // Failures are cast to BPError. A network error shows the no-internet dialog,
                    // a server error shows a status-specific message, and any other type shows a
                    // generic message.
                    when ((task.exception as BPError).error) {
                        BPNetworkErrorType.NETWORK_ERROR -> {
                            showNoInternetDialog()
                            AppAnalytics.logMembershipRedeemCodeFinished(isSignUpSource(), ResultStatus.FAILURE, "no internet connection")
                        }
                        BPNetworkErrorType.SERVER_ERROR -> {
                            // A null or unrecognised status code falls back to the invalid-code
                            // message.
                            val errorMessage = when ((task.exception as BPError).status?.code) {
                                BPStatus.CODE_NOT_EXIST -> getString(R.string.pro_redeem_error_status_invalid)
                                BPStatus.CODE_ALREADY_ACTIVATED -> getString(R.string.pro_redeem_error_status_used)
                                BPStatus.CODE_EXPIRED -> getString(R.string.pro_redeem_error_status_expired)
                                else -> getString(R.string.pro_redeem_error_status_invalid)
                            }

                            showRedeemError(errorMessage)
                            // Invalid attempts are counted, and their time is recorded, only for
                            // server errors.
                            AppAnalytics.incrementCount("pro_code_invalid_tries")
                            AppAnalytics.recordTimestampTag("pro_code_invalid_last_date")
                        }
                        else -> {
                            showDismissableMessage(getString(R.string.pro_redeem_error_body))
                            AppAnalytics.logMembershipRedeemCodeFinished(isSignUpSource(), ResultStatus.FAILURE, getString(R.string.pro_redeem_error_body))
                        }
                    }
                }
            }
        } else {
            showNoInternetDialog()
        }
    }

    private fun showRedeemError(errorMessage: String) {
        val title = getString(R.string.pro_redeem_error_title)
        val okText = getString(R.string.pro_redeem_error_try_again)
        val cancelText = getString(R.string.pro_redeem_error_contact_us)

        // The positive button (try again) only logs the choice; the negative one (contact us)
        // opens a feedback email as well.
        showConfirmDialog(
            title,
            errorMessage,
            okText,
            cancelText,
            {
                AppAnalytics.logMembershipRedeemCodeFailPopupClicked(isSignUpSource(), "try_again", errorMessage)
            },
            {
                // This reads the same email as getUserEmail, with an empty string when no user
                // data is loaded.
                context?.sendFeedbackEmail(viewModel.getUserRepository().userDataLiveData.value?.email ?: "")
                AppAnalytics.logMembershipRedeemCodeFailPopupClicked(isSignUpSource(), "contact_us", errorMessage)
            }
        )
        // The failure result is logged as soon as the dialog is shown, before the user picks a
        // button.
        AppAnalytics.logMembershipRedeemCodeFinished(isSignUpSource(), ResultStatus.FAILURE, errorMessage)
    }
}
