/*
 * Runs a three-field credential form whose submit control calls the view model's login() and
 * reports the outcome. Each input forwards its text to its own LoginViewModel handler on every
 * edit. Typing hides that input's error label, and leaving the field shows the label again if the
 * view model last judged the text invalid. submitEnabled drives the submit control. A tap checks
 * connectivity, starts the returned task and waits for onLoginComplete. Navigation goes through
 * the attached LoginFragmentListener, and every view access goes through the nullable binding, so
 * callbacks that arrive after the view is gone do nothing.
 */
package login

import app.auth.HiltFragment
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import app.gating.DeviceUtils
import app.navigation.showDismissableMessage
import app.navigation.showToast
import app.ui.binding.FormEditBinding
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import app.userflow.LoginFragmentListener

/**
 * Handles its own clicks: onClick routes by view id, so a view registered with
 * setOnClickListener(this) acts only if its id is one of the three listed there.
 */
class LoginFragment : HiltFragment(), View.OnClickListener {

    /**
     * Scoped to this fragment, so the stored values and validity flags outlive a recreated view
     * for as long as the fragment's ViewModel store does.
     */
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Set only when the host context implements LoginFragmentListener; while it is null, the
     * reset-password and back-to-root actions do nothing.
     */
    private var listener: LoginFragmentListener? = null

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FormEditBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Uses viewLifecycleOwner, which exists here because this runs after onCreateView; the
        // observer stops with the view and is added again for each new view.
        viewModel.submitEnabled.observe(
            viewLifecycleOwner,
            Observer { b: Boolean? -> updateSubmitButton(b) }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is LoginFragmentListener) {
            listener = context
        }
    }

    private fun updateSubmitButton(enabled: Boolean?) {
        // A null value, as before any edit, leaves the control as laid out.
        enabled?.let { binding?.statusText?.isEnabled = it }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // statusText serves as the submit control: submitEnabled sets its enabled state, and
            // it is disabled while a request runs.
            R.id.form_edit_statusText -> showReauthDialog()
            R.id.primary_label -> listener?.openResetPassword()
            R.id.podImage -> listener?.onBackToRootRequested()
        }
    }

    private fun showReauthDialog() {
        // The check hands a Boolean to the callback, and only true goes on to login.
        DeviceUtils.ConnectionCheck(context) { result ->
            if (result) {
                binding?.headerRow?.frame?.visibility = View.VISIBLE
                // login() returns null when either stored value is missing or empty, which shows
                // the generic error instead of sending a request.
                viewModel.login()?.run {
                    // Disabling it stops a second tap from starting another request; only the
                    // failure branch of onLoginComplete enables it again.
                    binding?.statusText?.isEnabled = false
                    addOnCompleteListener { onLoginComplete(it) }
                } ?: run {
                    showDismissableMessage(getString(R.string.error_message))
                }
            } else {
                showDismissableMessage(getString(R.string.connectivity_message))
            }
        }
    }

    private fun onLoginComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            binding?.headerRow?.frame?.visibility = View.GONE
            // The toast is skipped if the fragment is no longer attached, while navigation and
            // logging below still run through their own paths.
            context?.let {
                it.showToast(getString(R.string.activity_closed))
            }

            listener?.onBackToRootRequested()
            AppAnalytics.logPasswordChanged()
        } else {
            binding?.headerRow?.frame?.visibility = View.GONE
            binding?.statusText?.isEnabled = true

            // password fail
            if (task.exception is FirebaseAuthInvalidCredentialsException) {
                // Other exception types show no message; the user only sees the control become
                // usable again. phoneInput's focus check uses this same label, and typing into
                // phoneInput hides it.
                binding?.tertiaryLabel?.setText(R.string.invalid_password)
                binding?.tertiaryLabel?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every later UI access goes through this stored binding.
        binding = FormEditBinding.inflate(inflater)

        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing it releases the old view while the fragment may live on; because every access
        // uses ?., a late callback such as a finishing login task becomes a no-op.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()

        // Dropped so a detached fragment keeps no reference to its former host.
        listener = null
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so coming back from another screen counts as a new view.
        AppAnalytics.logScreenView(
            getString(R.string.title_reauthorize),
            getString(R.string.title_reauthorize)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set listeners for clicks

        // keystrokes trigger validation of password, repeat

        binding?.statusText?.setOnClickListener(this)
        binding?.primaryLabel?.setOnClickListener(this)

        // INVISIBLE keeps the pod's layout space, so the footer row does not shift.
        binding?.footerRow?.topPod?.visibility = View.INVISIBLE
        binding?.footerRow?.labelText?.setText(R.string.action_cancel)

        // The image loads only if the header row exists.
        binding?.headerRow?.let { Glide.with(it.image).load(R.drawable.heat_mark).into(it.image) }
        // Routed by onClick; it acts only if its id matches one handled there.
        binding?.footerRow?.image?.setOnClickListener(this)

        // phoneInput feeds onEmailChanged, and its valid text becomes the first argument to
        // changePassword.
        binding?.phoneInput?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, l: Int, l1: Int, l2: Int) {}
            override fun beforeTextChanged(s: CharSequence?, l: Int, l1: Int, l2: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onEmailChanged(s)

                // Hiding the label on any edit keeps an earlier focus or login error from sitting
                // over changed text; INVISIBLE keeps its space.
                if (binding?.tertiaryLabel?.visibility == View.VISIBLE) {
                    binding?.tertiaryLabel?.visibility = View.INVISIBLE
                }
            }
        })
        // emailError is true for valid text, so false means the last text failed; while it is
        // still null, before any typing, nothing is shown.
        binding?.phoneInput?.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus && viewModel.emailError.value == false) {
                binding?.tertiaryLabel?.setText(R.string.invalid_password)
                binding?.tertiaryLabel?.visibility = View.VISIBLE
            }
        }

        // emailInput feeds onPasswordChanged. Its valid text is the second changePassword argument
        // and also the value the confirmation field must equal.
        binding?.emailInput?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, l: Int, l1: Int, l2: Int) {}
            override fun beforeTextChanged(s: CharSequence?, l: Int, l1: Int, l2: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onPasswordChanged(s)

                if (binding?.secondaryLabel?.visibility == View.VISIBLE) {
                    binding?.secondaryLabel?.visibility = View.INVISIBLE
                }
            }
        })
        binding?.emailInput?.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus && viewModel.passwordError.value == false) {
                binding?.secondaryLabel?.setText(R.string.wrong_password)
                binding?.secondaryLabel?.visibility = View.VISIBLE
            }
        }

        // nameInput is the confirmation field; each edit recomputes the match against emailInput's
        // stored text.
        binding?.nameInput?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, l: Int, l1: Int, l2: Int) {}
            override fun beforeTextChanged(s: CharSequence?, l: Int, l1: Int, l2: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onConfirmPasswordChanged(s)

                if (binding?.actionText?.visibility == View.VISIBLE) {
                    binding?.actionText?.visibility = View.INVISIBLE
                }
            }
        })
        // Editing emailInput resets confirmError to false, so after such an edit, leaving this
        // field shows the mismatch message until it is edited again.
        binding?.nameInput?.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus && viewModel.confirmError.value == false) {
                binding?.actionText?.setText(R.string.wrong_confirm)
                binding?.actionText?.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
