/*
 * A sign-up form fragment that collects first name, last name, business name, birthday, email and
 * password, and runs in one of two steps chosen by the SignUpModel read from its arguments. In
 * SIGN_UP it submits through the RegisterViewModel it shares with the parent fragment; in
 * GET_TO_KNOW it prefills from, and saves to, a ProgressHolder that the parent supplies. Text
 * watchers and focus listeners push each field into the view model, show inline warnings, and call
 * updateSubmitEnabled to decide whether the submit view is enabled. Errors come back as
 * AuthErrorCode events from the view model, and each one is rendered once, either inline or as a
 * snackbar through the hosting activity. The binding exists only between onCreateView and
 * onDestroyView, so every view access goes through a null-safe call.
 */
package signup

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AppAnalytics
import app.dialog.SnackBarData
import app.gating.AppUtils.WarningTextWatcher
import app.gating.AppVersionProvider
import app.navigation.ViewUtils
import app.ui.binding.EmailFormBinding
import app.ui.picker.BirthdayPickerDialog
import app.ui.picker.PickerResultListener
import app.ui.picker.UserInfoBirthdayDialogModel
import base.ErrorHost
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.AuthErrorCode
import com.bumptech.glide.Glide
import membership.HapticManager
import java.util.Date
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

/**
 * Implementing OnClickListener lets one onClick handler serve the submit view, the login caption
 * and the three date labels, told apart by view id.
 */
class UserBasicDetailsFragment : BaseFragment(), View.OnClickListener {
    private var binding: EmailFormBinding? = null
    /**
     * Read from the "extra_model" argument in onCreate. When it is null, neither step branch runs
     * anywhere in the fragment.
     */
    private var model: SignUpFragment.SignUpModel? = null
    /**
     * Set in onAttach only when the parent implements IUserBasicDetailsParent, and cleared in
     * onDetach. All GET_TO_KNOW prefill and saving goes through it.
     */
    private var userDetails: ProgressHolder? = null

    // Shares the view model with the parent fragment
    private val viewModel: RegisterViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Starts true. GET_TO_KNOW sets it false unless the stored email fails isValidEmail, and while
     * it is false updateSubmitEnabled ignores email validity.
     */
    private var emailFieldVisible = true
    /**
     * Stays null until the picker returns a date or GET_TO_KNOW prefills one. updateSubmitEnabled
     * keeps submit disabled while it is null.
     */
    private var selectedDate: Date? = null

    @Inject
    lateinit var hapticManager: HapticManager

    private fun observeUiState() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        // Because it is registered at the end of onViewCreated, the binding already exists when
        // events render.
        viewModel.events.observe(viewLifecycleOwner) {
            renderState(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is IUserBasicDetailsParent) {
            userDetails = (parentFragment as IUserBasicDetailsParent).progressHolder()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.caption_text -> viewModel.onLoginClicked()
            R.id.success_text -> {
                // SIGN_UP hands submission to the view model and shows the social frame.
                // renderState hides that frame again when an error event arrives.
                if (model?.step == SignUpFragment.SignUpModel.Step.SIGN_UP) {
                    viewModel.submit()
                    binding?.socialBinding?.frame?.let { ViewUtils.setVisible(it) }
                } else if (model?.step == SignUpFragment.SignUpModel.Step.GET_TO_KNOW) {
                    // In GET_TO_KNOW every value is read and trimmed, so "  Ann " becomes "Ann". A
                    // missing view or an unset email LiveData value becomes an empty string before
                    // trimming.
                    val getTitleField = binding?.passwordBinding?.nameInput?.text?.toString() ?: ""
                    val firstName = getTitleField.trim()
                    val subtitle = binding?.passwordBinding?.emailInput?.text?.toString() ?: ""
                    val lastName = subtitle.trim()
                    val surnameField = binding?.emailField?.text?.toString() ?: ""
                    val businessName = surnameField.trim()
                    val value = binding?.emailView?.emailLiveData?.value
                    val stayLoggedIn = value ?: ""
                    val email = stayLoggedIn.trim()
                    userDetails?.saveProfile(firstName, lastName, null, selectedDate!!, email, null, businessName)
                }
            }
            // All three date labels open the same picker.
            R.id.caption_one, R.id.caption_two, R.id.confirm_label -> showDatePicker()
        }
    }

    private fun showDatePicker() {
        // The picker is seeded with the current selectedDate. The onDateSelected parameter shadows
        // the field, so the field is assigned through the qualified this before the labels and the
        // submit state are refreshed.
        BirthdayPickerDialog.newInstance(UserInfoBirthdayDialogModel(selectedDate)).apply {
            show(parentFragmentManager, BirthdayPickerDialog.TAG)
        }.setDateSelectedListener(object : PickerResultListener {
            override fun onDateSelected(selectedDate: Date?) {
                this@UserBasicDetailsFragment.selectedDate = selectedDate
                refreshDateLabels()
                updateSubmitEnabled()
            }
        })
    }

    private fun refreshDateLabels() {
        // Converts the date to its calendar date in UTC and splits it across three labels without
        // zero padding. For example, epoch millis 0 gives day "1", month "1" and year "1970".
        selectedDate?.let { date ->
            val openingTime = date.time
            val zoneId1 = ZoneOffset.UTC
            val instant1 = Instant.ofEpochMilli(openingTime)
            val zonedDateTime1 = instant1.atZone(zoneId1)
            val preTime = zonedDateTime1.toLocalDate()
            val defaultSelectedDay = preTime.dayOfMonth.toString()
            binding?.captionOne?.text = defaultSelectedDay

            val defaultSelectedMonth = preTime.monthValue.toString()
            binding?.captionTwo?.text = defaultSelectedMonth

            val defaultSelectedYear = preTime.year.toString()
            binding?.confirmLabel?.text = defaultSelectedYear
        }
        // This runs outside the let block, so the view model is also told when the birthday is
        // null.
        viewModel.setBirthday(selectedDate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // "extra_model" is the same key that newInstance writes.
            model = it.getParcelable<SignUpFragment.SignUpModel>("extra_model")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EmailFormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Nulling the binding before super means any callback that fires after this point hits the
        // null-safe calls and does nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        userDetails = null
    }

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.title_sign_up)
        val titleString = getString(R.string.title_sign_up)
        // Each resume logs a screen view that uses the sign-up title string for both arguments.
        AppAnalytics.logScreenView(title, titleString)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.errorText?.setOnClickListener(this)
        binding?.successText?.setOnClickListener(this)
        // Submit starts disabled. Only updateSubmitEnabled or renderState change it afterwards.
        binding?.successText?.isEnabled = false
        // The logo image works as the back control; see onPickerClick.
        binding?.logoImage?.setOnClickListener { v ->
            onPickerClick(v)
        }

        // Listeners are wired before the GET_TO_KNOW prefill below. Setting prefilled text then
        // also runs the watchers, which pushes the values into the view model.
        bindValidatedInputs()
        bindNameFields()
        setClickListeners()
        setupEmailField()

        bindConfirmFields()
        bindSurnameFields()

        // GET_TO_KNOW swaps the logo and hides the login caption and the group.
        if (model?.step == SignUpFragment.SignUpModel.Step.GET_TO_KNOW) {
            binding?.logoImage?.setImageResource(R.drawable.logo2)
            binding?.errorText?.let { ViewUtils.setGone(it) }
            binding?.group?.let { ViewUtils.setGone(it) }
            emailFieldVisible = false
            // The email input is shown again only when the stored email fails validation, so the
            // user can correct it.
            if (!AppVersionProvider.isValidEmail(userDetails?.getEmail())) {
                emailFieldVisible = true
                binding?.emailView?.let { ViewUtils.setVisible(it) }
                binding?.backText?.let { ViewUtils.setVisible(it) }
            }

            // Prefill from userDetails if available
            val progressSelectedDate = userDetails?.getBirthday()
            selectedDate = progressSelectedDate
            // This also sends the prefilled birthday, or null, to the view model.
            refreshDateLabels()
            // Prefill name fields and show any field errors
            userDetails?.getFirstName()?.let { name ->
                binding?.passwordBinding?.nameInput?.setText(name)
                // Prefilled values that fail validation show their warning right away instead of
                // waiting for the field to lose focus.
                if (!AppVersionProvider.isValidHeadline(name)) {
                    binding?.passwordBinding?.titleText?.setText(R.string.error_empty_name)
                    binding?.passwordBinding?.titleText?.visibility = View.VISIBLE
                }
            }
            userDetails?.getLastName()?.let { last ->
                binding?.passwordBinding?.emailInput?.setText(last)
                if (!AppVersionProvider.isValidSubtitle(last)) {
                    binding?.passwordBinding?.subtitleText?.setText(R.string.error_empty_name)
                    binding?.passwordBinding?.subtitleText?.visibility = View.VISIBLE
                }
            }
            userDetails?.getBusinessName()?.let { bn ->
                binding?.emailField?.setText(bn)
                if (!AppVersionProvider.isMinLengthText(bn)) {
                    binding?.forgotText?.setText(R.string.error_empty_company)
                    binding?.forgotText?.visibility = View.VISIBLE
                }
            }
            // Recomputed once after prefill. In SIGN_UP the submit view stays disabled until some
            // input changes.
            updateSubmitEnabled()
        }
        observeUiState()
        binding?.socialBinding?.image?.let {
            // Glide loads the icon drawable into the social button image.
            Glide.with(it).load(R.drawable.google_icon).into(it)
        }
    }

    private fun setClickListeners() {
        binding?.captionOne?.setOnClickListener(this)
        binding?.captionTwo?.setOnClickListener(this)
        binding?.confirmLabel?.setOnClickListener(this)
    }

    /**
     * emailField carries the business name. Its watcher sends the text to setBusinessName, and
     * forgotText is its warning view.
     */
    private fun bindNameFields() {
        binding?.emailField?.addTextChangedListener(binding?.forgotText?.let { WarningTextWatcher(it) {
            val v = binding?.emailField?.getText()?.toString() ?: ""
            viewModel.setBusinessName(v)
            updateSubmitEnabled()
        }});
        binding?.emailField?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val email = binding?.emailField?.text.toString()
                // On focus loss the warning is shown when the text fails isMinLengthText; this
                // listener never hides it.
                if (!AppVersionProvider.isMinLengthText(email)) {
                    binding?.forgotText?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * confirmField feeds setPassword and is the field that isValidPassword checks. counterText is
     * its warning view.
     */
    private fun bindConfirmFields() {
        binding?.confirmField?.addTextChangedListener(binding?.counterText?.let {
            WarningTextWatcher(it) {
                val v = binding?.confirmField?.text?.toString() ?: ""
                viewModel.setPassword(v)
                updateSubmitEnabled()
            }
        })
        binding?.confirmField?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                checkFieldsMatch()
                val password = binding?.confirmField?.text.toString()
                // An empty or valid password returns early, so leaving the field blank shows no
                // password warning.
                if (TextUtils.isEmpty(password) || AppVersionProvider.isValidPassword(password)) return@OnFocusChangeListener
                binding?.counterText?.setText(R.string.error_invalid_password)
                binding?.counterText?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * passwordField feeds setConfirmPassword. signUpText is its warning view, which
     * checkFieldsMatch also controls.
     */
    private fun bindSurnameFields() {
        binding?.passwordField?.addTextChangedListener(binding?.signUpText?.let {
            WarningTextWatcher(it) {
                val v = binding?.passwordField?.text?.toString() ?: ""
                viewModel.setConfirmPassword(v)
                updateSubmitEnabled()
            }
        })
        binding?.passwordField?.onFocusChangeListener = View.OnFocusChangeListener { v2, hasFocus2 ->
            if (!hasFocus2) {
                checkFieldsMatch()
            }
        }
    }

    /**
     * nameInput feeds setFirstName and emailInput feeds setLastName. Each change recomputes
     * whether submit is enabled.
     */
    private fun bindValidatedInputs() {
        binding?.passwordBinding?.nameInput?.addTextChangedListener(binding?.passwordBinding?.titleText?.let {
            WarningTextWatcher(
                it
            ) {
                val v = binding?.passwordBinding?.nameInput?.text?.toString() ?: ""
                viewModel.setFirstName(v)
                updateSubmitEnabled()
            }
        })
        binding?.passwordBinding?.emailInput?.addTextChangedListener(binding?.passwordBinding?.subtitleText?.let {
            WarningTextWatcher(
                it
            ) {
                val v = binding?.passwordBinding?.emailInput?.text?.toString() ?: ""
                viewModel.setLastName(v)
                updateSubmitEnabled()
            }
        })

        // The same checks as the GET_TO_KNOW prefill run on focus loss: isValidHeadline for
        // nameInput and isValidSubtitle for emailInput.
        binding?.passwordBinding?.nameInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val name = binding?.passwordBinding?.nameInput?.text.toString()
                if (!AppVersionProvider.isValidHeadline(name)) {
                    binding?.passwordBinding?.titleText?.setText(R.string.error_empty_name)
                    binding?.passwordBinding?.titleText?.visibility = View.VISIBLE
                }
            }
        }
        binding?.passwordBinding?.emailInput?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val last = binding?.passwordBinding?.emailInput?.text.toString()
                if (!AppVersionProvider.isValidSubtitle(last)) {
                    binding?.passwordBinding?.subtitleText?.setText(R.string.error_empty_name)
                    binding?.passwordBinding?.subtitleText?.visibility = View.VISIBLE
                }
            }
        }

    }

    private fun setupEmailField() {
        // Binding to the view lifecycle lets the email view observe in step with this fragment's
        // view. Forward focus moves on to password_field.
        binding?.emailView?.bindLifecycle(viewLifecycleOwner)
        binding?.emailView?.setNextFocusForward(R.id.password_field)
        binding?.emailView?.emailLiveData?.observe(viewLifecycleOwner, Observer { email ->
            val e = email ?: ""
            viewModel.setEmail(e)
            updateSubmitEnabled()
        })
    }

    private fun updateSubmitEnabled() {
        // The result is the AND of every check. In GET_TO_KNOW both password checks pass by
        // default, so valid names, business name, a date and a hidden or valid email are enough.
        // In SIGN_UP confirmField must also pass isValidPassword and equal passwordField exactly.
        val submit = binding?.successText ?: return
        val emailValidLocal = !emailFieldVisible || (binding?.emailView?.isEmailValid ?: false)
        val firstNameValid = AppVersionProvider.isValidHeadline(binding?.passwordBinding?.nameInput?.text.toString())
        val lastNameValid = AppVersionProvider.isValidSubtitle(binding?.passwordBinding?.emailInput?.text.toString())
        val businessValid = AppVersionProvider.isMinLengthText(binding?.emailField?.text.toString())
        val dateSelectedLocal = selectedDate != null
        val isGetToKnow = model?.step == SignUpFragment.SignUpModel.Step.GET_TO_KNOW
        val passwordFromConfirmField = binding?.confirmField?.text.toString()
        val passwordValidIfVisible = isGetToKnow || AppVersionProvider.isValidPassword(passwordFromConfirmField)
        val passwordMatchIfVisible = isGetToKnow || (binding?.passwordField?.text.toString() == passwordFromConfirmField)
        val enabled = emailValidLocal && firstNameValid && lastNameValid && businessValid && dateSelectedLocal && passwordValidIfVisible && passwordMatchIfVisible
        submit.isEnabled = enabled
    }

    private fun checkFieldsMatch() {
        val pass = binding?.passwordField?.text.toString()
        val confirm = binding?.confirmField?.text.toString()
        // A mismatch is shown only when both fields are non-empty and differ. For "abc" and "" the
        // warning is hidden. setInvisible keeps the warning's layout space.
        if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(confirm) && pass != confirm) {
            binding?.signUpText?.let {
                it.setText(R.string.error_mismatched_passwords)
                it.visibility = View.VISIBLE
            }
        } else {
            binding?.signUpText?.let {
                ViewUtils.setInvisible(it)
            }
        }
    }

    private fun renderState(error: AuthErrorCode?) {
        val errorEvent = error ?: return
        // Each event is consumed once, so an event delivered again, for example to a new observer
        // after the view is recreated, does not show twice.
        if (errorEvent.isConsumed()) return

        // All three inline indicators are reset before the new error is shown.
        binding?.socialBinding?.frame?.visibility = View.INVISIBLE
        binding?.helperText?.visibility = View.INVISIBLE
        binding?.counterText?.visibility = View.INVISIBLE

        // Each code is handled once. Code 5 also disables submit, and 8 and 10 show the info
        // snackbar. Codes not listed only reset the views above.
        when (errorEvent.consume()) {
            5 -> {
                binding?.helperText?.setText(R.string.error_invalid_email)
                binding?.helperText?.visibility = View.VISIBLE
                binding?.successText?.isEnabled = false
            }
            8, 10 -> showInfoSheet()
            6 -> showErrorSheet(SnackBarData(message = getString(R.string.error_user_too_young)))
            3 -> showErrorSheet(SnackBarData(message = getString(R.string.error_registering_user)))
            1 -> {
                binding?.helperText?.setText(R.string.error_email_exists)
                binding?.helperText?.visibility = View.VISIBLE
            }
            7 -> {
                binding?.counterText?.setText(R.string.error_not_valid_password)
                binding?.counterText?.visibility = View.VISIBLE
            }
            11 -> showErrorSheet(SnackBarData(message = getString(R.string.error_sign_up_failed)))
            4, 9, 0 -> showErrorSheet(SnackBarData(message = getString(R.string.error_invalid_registration)))
        }
    }

    private fun onPickerClick(v: View) {
        // Back goes to the view model in SIGN_UP and to the progress holder in GET_TO_KNOW.
        if (model?.step == SignUpFragment.SignUpModel.Step.SIGN_UP) {
            viewModel.onBackClicked()
        } else if (model?.step == SignUpFragment.SignUpModel.Step.GET_TO_KNOW) {
            userDetails?.onBackPressed()
        }
    }

    /**
     * Snackbars appear only when the activity implements ErrorHost. They are anchored to the root
     * view and use the injected hapticManager.
     */
    private fun showInfoSheet() {
        (activity as? ErrorHost)?.showInfoSnackbar(anchor = binding?.root, hapticManager = hapticManager)
    }

    private fun showErrorSheet(model: SnackBarData) {
        (activity as? ErrorHost)?.showErrorSnackbar(error = model, anchor = binding?.root, hapticManager = hapticManager)
    }

    companion object {
        /**
         * Stores the model under "extra_model", the key that onCreate reads back.
         */
        fun newInstance(model: SignUpFragment.SignUpModel): UserBasicDetailsFragment {
            val fragment = UserBasicDetailsFragment()
            val args = Bundle()
            args.putParcelable("extra_model", model)
            fragment.arguments = args
            return fragment

        }
    }
}
