/*
 * Shows a password-reset screen that collects an email, checks it as the user types, submits it
 * through the view model, and then swaps the form for a confirmation view. The views come from
 * ComposeTextBinding2, whose composeView renders the Content composable. The text it shows is held
 * in errorMessage, so writing that state updates what is shown. The view model's emailValid turns
 * the submit control on or off, and its loginResult drives applyResetState, which hides the
 * progress frame that submitEmail showed. Back navigation goes to the host activity's
 * LoginFragmentListener when it has one, or else to the parent fragment's back stack.
 */
package app.auth.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.viewModels
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.gating.AppUtils
import app.gating.AppVersionProvider
import app.navigation.popBackStack
import app.ui.binding.ComposeTextBinding2
import app.ui.showBadgeText
import app.userflow.LoginFragmentListener
import co.lanvevio.lanvevio.ui.initial_flow.login.LoginViewModel
import base.ErrorHost
import co.lanvevio.lanvevio.R
import com.bumptech.glide.Glide
import javax.inject.Inject
import membership.HapticManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ForgotPasswordFragment : ScoreColor(), View.OnClickListener {
    @Inject
    lateinit var hapticManager: HapticManager
    /**
     * Set in onCreateView and cleared in onDestroyView. Later uses go through safe calls or a
     * non-null binding passed in, so callbacks that run after the view is destroyed do nothing.
     */
    private var binding: ComposeTextBinding2? = null
    private val viewModelLazy by viewModels<LoginViewModel>()
    private var listener: LoginFragmentListener? = null
    /**
     * Compose state read by Content, so assigning value redraws the text. It starts empty.
     * onViewCreated and showForm set it to the instructions, and showSuccessState sets it to the
     * sent message.
     */
    private var errorMessage: MutableState<String> = mutableStateOf("")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
    : View? {
        ComposeTextBinding2.inflate(inflater).also { binding = it }
        // Content reads errorMessage, so later writes to that state update this view without
        // calling setContent again.
        binding?.composeView?.setContent { Content() }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This field outlives a destroyed view, so it is reset each time a view is created, so
        // that a recreated screen starts on the instructions rather than an old message.
        errorMessage.value = getString(R.string.forgot_password_instructions)
        binding?.let {
            it.footer.messageText.setText(R.string.back_to_login)
            Glide.with(it.header.image)
                .load(R.drawable.img_forgot_password)
                .into(it.header.image)

            // Set Listeners
            it.caption.setOnClickListener(this)
            // Inside apply the receiver is the ImageView, so the fragment must be named explicitly
            // as the click listener.
            it.footer.iconImage.apply {
                setImageResource(R.drawable.ic_close_forgot_password)
                setOnClickListener(this@ForgotPasswordFragment)
            }

            it.label.setOnClickListener(this)
            it.status.setOnClickListener(this)

            // Set ViewModel state
            viewModelLazy.emailValid.observe(viewLifecycleOwner) { enabled ->
                setButtonEnabled(it, enabled)
            }
            // Each result reaches applyResetState, which hides the progress frame first and then
            // picks a view for the state code.
            viewModelLazy.loginResult.observe(viewLifecycleOwner) {  state ->
                applyResetState(it, state)
            }
            it.editText.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Hides any earlier error as soon as the user edits. It then revalidates,
                        // so emailValid can turn the submit control on or off.
                        if (it.subtitle.visibility == View.VISIBLE) {
                            it.subtitle.visibility = View.INVISIBLE
                        }
                        viewModelLazy.validateEmail(s)
                    }

                })

                // The format is checked only when focus leaves the field, so no warning shows
                // while the user is still typing.
                onFocusChangeListener =
                    View.OnFocusChangeListener { view, hasFocus ->
                        onEmailFocusChanged(it, view, hasFocus)
                    }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only if the host activity implements it. Otherwise it stays null,
        // and navigateBack falls back to the parent fragment.
        if (context is LoginFragmentListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detach.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not kept alive while the fragment sits
        // on the back stack.
        binding = null
    }

    override fun onClick(v: View?) {
        // A click is routed by view id. A view whose id matches none of these branches is ignored.
        when (v?.id) {
            R.id.status -> {
                navigateBack()
            }
            R.id.messageIcon -> {
                navigateBack()
            }
            R.id.compose_text_2_label -> {
                showForm()
            }
            R.id.compose_text_2_caption -> {
                submitEmail()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another screen view.
        AppAnalytics.logScreenView(getString(R.string.screen_forgot_password), getString(R.string.screen_forgot_password))
    }

    /**
     * Undoes showSuccessState. It hides the status, title and label, shows the email field and
     * submit caption again, and clears any error under the field.
     */
    private fun showForm() {
        binding?.let {
            errorMessage.value = getString(R.string.forgot_password_instructions)
            it.status.visibility = View.INVISIBLE
            it.title.visibility = View.INVISIBLE
            it.label.visibility = View.INVISIBLE
            it.caption.visibility = View.VISIBLE
            it.editText.visibility = View.VISIBLE
            it.subtitle.visibility = View.INVISIBLE
        }
    }

    private fun submitEmail() {
        // The check guards requireActivity, which throws when the fragment is not attached.
        activity?.let {
            AppUtils.hideSoftKeyboard(requireActivity())
        }
        binding?.let {
            viewModelLazy.submitEmail(it.editText.text.toString())
            // Shows the progress frame, which applyResetState hides again when a result arrives.
            it.header.frame.visibility = View.VISIBLE
        }
    }

    private fun onEmailFocusChanged(
        binding: ComposeTextBinding2,
        view: View?,
        hasFocus: Boolean,
    ) {
        if (!hasFocus) {
            val text = binding.editText.text.toString()
            // Empty text is never flagged, so leaving a blank field shows no error. Only non-empty
            // text that fails isValidEmail shows the format message.
            if (!TextUtils.isEmpty(text) && !AppVersionProvider.isValidEmail(text)) {
                binding.subtitle.setText(R.string.invalid_email_format)
                binding.subtitle.visibility = View.VISIBLE
            }
        }
    }

    private fun applyResetState(binding: ComposeTextBinding2, state: Int?) {
        // Hidden before the branch so the frame is cleared for every state, including null and
        // unknown codes that reach else.
        binding.header.frame.visibility = View.INVISIBLE
        // 0 switches to the success view. 1 shows a generic snackbar through ErrorHost. 2, 3 and 4
        // each put their own message under the field. For example, a state of 4 shows
        // reset_password_email_not_found_warning below the input.
        when (state) {
            0 -> {
                showSuccessState()
            }
            1 -> {
                (activity as? ErrorHost)?.showSnackBar(
                    SnackBarData(getString(R.string.something_went_wrong)),
                    this.binding?.root,
                    hapticManager = hapticManager
                )
            }
            2 -> {
                binding.subtitle.setText(R.string.reset_password_email_invalid)
                binding.subtitle.visibility = View.VISIBLE
            }
            3 -> {
                binding.subtitle.setText(R.string.reset_password_user_disabled)
                binding.subtitle.visibility = View.VISIBLE
            }
            4 -> {
                binding.subtitle.setText(R.string.reset_password_email_not_found_warning)
                binding.subtitle.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    private fun showSuccessState() {
        binding?.let {
            // The entered address is formatted into the sent message, so editText still holds the
            // submitted text here.
            errorMessage.value = getString(R.string.reset_email_sent, it.editText.text.toString())
            // The status control stays hidden while the repository reports that email verification
            // is needed.
            it.status.visibility = if (viewModelLazy.repository.needsEmailVerification()) View.INVISIBLE else View.VISIBLE
            it.title.visibility = View.VISIBLE
            it.label.visibility = View.VISIBLE
            it.caption.visibility = View.INVISIBLE
            it.editText.visibility = View.INVISIBLE
            it.subtitle.visibility = View.INVISIBLE
        }
    }

    private fun setButtonEnabled(binding: ComposeTextBinding2, enabled: Boolean) {
        binding.caption.isEnabled = enabled
    }

    private fun navigateBack() {
        // Copied to a local so the null check and the call see the same value.
        val listener = this.listener
        if (listener != null) {
            listener.onBackToRootRequested()
        } else {
            parentFragment?.let {
                it.popBackStack()
            }
        }
    }

    companion object {
        fun newInstance(): ForgotPasswordFragment {
            return ForgotPasswordFragment()
        }
    }

    @Composable
    fun Content() {
        showBadgeText(
            text = errorMessage.value,
            color = Color.Black,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.padding_forgot_password_horizontal))
                .padding(
                    top = dimensionResource(R.dimen.padding_forgot_password_top),
                    bottom = dimensionResource(R.dimen.padding_small)
                ),
        )
    }
}
