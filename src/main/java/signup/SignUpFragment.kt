/*
 * A sign-up form that collects a first name, last name, nickname, optional email, birth date and
 * an email opt-in switch, then hands them to a progress holder taken from the parent fragment. The
 * step in the parcelable argument decides at view creation whether the email fields are hidden and
 * whether fields are prefilled from the parent. Every text change, LiveData emission and date pick
 * funnels into validateForm, which enables or disables the caption text used as the submit
 * control. The birth date comes from a picker dialog and is shown split into day, month and year
 * labels.
 */
package signup

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.gating.AppVersionProvider
import app.navigation.ViewUtils
import app.ui.binding.EmailNicknameBinding
import app.ui.binding.FormFieldsBinding
import app.ui.picker.BirthdayPickerDialog
import app.ui.picker.PickerResultListener
import app.ui.picker.UserInfoBirthdayDialogModel
import app.ui.showSwitchRow
import co.lanvevio.lanvevio.R
import java.util.Date
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

class SignUpFragment : Fragment(), android.view.View.OnClickListener {
    /**
     * Nulled in onDestroyView; every access goes through ?. so callbacks arriving without a view
     * do nothing.
     */
    private var binding: EmailNicknameBinding? = null
    /**
     * Set in onAttach from the parent fragment and cleared in onDetach, so it is null outside that
     * window.
     */
    private var parent: ProgressHolder? = null
    /**
     * Null until prefilled from the parent or picked in the dialog; validateForm keeps submit
     * disabled while it is null.
     */
    private var birthDate: Date? = null
    /**
     * Starts true and only hideEmailFields sets it false; once false, email validity is ignored by
     * validateForm and no email observer is registered.
     */
    private var emailEnabled = true
    /**
     * Compose state backing the opt-in switch; reading value inside the composable makes the
     * switch recompose on change, and the current value is sent with the profile on submit.
     */
    private val enabledState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Only the step name is written, and createFromParcel rebuilds it with valueOf, so a null or
     * unknown name read back throws.
     */
    class SignUpModel(val step: Step) : Parcelable {
        enum class Step { SIGN_UP, GET_TO_KNOW }
        class ModelCreator : Parcelable.Creator<SignUpModel> {
            override fun createFromParcel(source: Parcel): SignUpModel {
                return SignUpModel(Step.valueOf(source.readString()!!))
            }

            override fun newArray(size: Int): Array<SignUpModel?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(step.name)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a plain static field, which is where Android's parcel
             * code looks it up.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SignUpModel> = ModelCreator()
        }
    }

    private var model: SignUpModel? = null

    companion object Factory {
        fun newInstance(model: SignUpModel): SignUpFragment {
            val fragment = SignUpFragment()
            val args = Bundle()
            // The key must match the one onCreate reads back.
            args.putParcelable("extra_sign_up_model", model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If there are no arguments, model stays null and neither step branch in onViewCreated
            // runs, so the email fields stay visible.
            model = it.getParcelable("extra_sign_up_model")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        binding = EmailNicknameBinding.inflate(inflater)
        val composeView = binding?.composeView
        composeView?.setContent {
            SwitchRowContent()
        }
        return binding?.root
    }

    @Composable
    fun SwitchRowContent() {
        val label = getString(R.string.email_opt_in)

        showSwitchRow(
            label = label,
            modifier = Modifier.wrapContentWidth(Alignment.Start),
            checked = enabledState.value,
            onCheckedChange = { enabledState.value = it }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // requireParentFragment throws IllegalStateException when this fragment is not hosted
        // inside another fragment.
        attachParent(requireParentFragment())
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    private fun attachParent(parentRef: Fragment) {
        parent = try {
            (parentRef as IUserBasicDetailsParent).progressHolder()
        } catch (e: ClassCastException) {
            // The cast failure is rethrown with a message naming the interface the parent must
            // implement.
            throw ClassCastException("$parentRef must implement ${IUserBasicDetailsParent::class.java.simpleName}")
        }
    }

    override fun onResume() {
        super.onResume()
        val screenTitle = getString(R.string.email_nickname_screen_title)
        AppAnalytics.logScreenView(screenTitle, screenTitle)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        binding?.footerSection?.messageText?.setText(R.string.email_nickname_message)

        binding?.nicknameView?.let {
            it.bindLifecycle(viewLifecycleOwner)
            it.setOnEditorActionListener { textView, actionId, event ->
                onNicknameEditorAction(textView, actionId, event)
            }
        }

        // SIGN_UP always hides email; GET_TO_KNOW prefills from the parent and flags prefilled
        // names that fail validation as required.
        if (model?.step == SignUpModel.Step.SIGN_UP) {
            hideEmailFields()
        } else if (model?.step == SignUpModel.Step.GET_TO_KNOW) {
            binding?.footerSection?.iconImage?.setImageResource(R.drawable.ic_check)
            binding?.submitText?.visibility = android.view.View.GONE
            val email = parent?.getEmail()
            // Email input is hidden only when the parent already holds a valid email, so the user
            // is not asked again.
            if (AppVersionProvider.isValidEmail(email)) hideEmailFields()
            birthDate = parent?.getBirthday()
            // With a null birthday from the parent, updateAgeLabels leaves the date labels
            // untouched.
            updateAgeLabels()
            parent?.getFirstName()?.let {
                binding?.headerSection?.nameInput?.setText(it)
                if (!AppVersionProvider.isValidHeadline(it)) {
                    binding?.headerSection?.titleText?.setText(R.string.required_field)
                    binding?.headerSection?.titleText?.visibility = android.view.View.VISIBLE
                }
            }
            parent?.getLastName()?.let {
                binding?.headerSection?.emailInput?.setText(it)
                if (!AppVersionProvider.isValidSubtitle(it)) {
                    binding?.headerSection?.subtitleText?.setText(R.string.required_field)
                    binding?.headerSection?.subtitleText?.visibility = android.view.View.VISIBLE
                }
            }
        }

        // Each watcher gets the field's warning label plus a callback that revalidates the form on
        // every edit.
        binding?.headerSection?.let {
            it.nameInput.addTextChangedListener(
                AppUtils.WarningTextWatcher(it.titleText) { onFirstNameWarningChanged() })
            it.emailInput.addTextChangedListener(
                AppUtils.WarningTextWatcher(it.subtitleText) { onLastNameWarningChanged() })
            it.nameInput.setOnFocusChangeListener { view, hasFocus -> onFirstNameFocusChanged(it, view, hasFocus) }
            it.emailInput.setOnFocusChangeListener { view, hasFocus -> onLastNameFocusChanged(it, view, hasFocus) }
        }

        // This runs after the step branch so hideEmailFields can switch email off first and the
        // observer is never attached to hidden fields.
        if (emailEnabled) {
            binding?.emailView?.bindLifecycle(viewLifecycleOwner)
            binding?.emailView?.emailLiveData?.observe(viewLifecycleOwner, Observer {
                onEmailChanged(it)
            })
        }

        binding?.nicknameView?.nickNameChosenLiveData?.observe(viewLifecycleOwner, Observer {
            onNicknameChanged(it)
        })
    }

    private fun setupClickListeners() {
        binding?.let {
            it.captionText.setEnabled(false)
            it.footerSection.iconImage.setOnClickListener(this)
            it.captionText.setOnClickListener(this)
            it.submitText.setOnClickListener(this)
            it.titleText.setOnClickListener(this)
            it.subtitleText.setOnClickListener(this)
            it.hintText.setOnClickListener(this)
        }
    }

    private fun hideEmailFields() {
        emailEnabled = false
        binding?.emailView?.let { ViewUtils.hide(it) }
        binding?.helperText?.let { ViewUtils.hide(it) }
    }

    // Enables the submit button only when every required field is valid.
    private fun validateForm() {
        // Example: email shown but invalid leaves isValid false, so submit is disabled whatever
        // the other fields hold; with email hidden, only the names, nickname validity and a
        // non-null birth date decide.
        var isValid = false
        if (emailEnabled) binding?.emailView?.isEmailValid?.let { isValid = it }
        binding?.captionText?.let {
            it.setEnabled(if (isValid || !emailEnabled) AppVersionProvider.isValidHeadline(binding?.headerSection?.nameInput?.text.toString())
                    && AppVersionProvider.isValidSubtitle(binding?.headerSection?.emailInput?.text.toString())
                    && binding?.nicknameView?.isNicknameValid == true && birthDate != null
            else false)
        }
    }

    override fun onClick(view: android.view.View?) {
        // The three date labels all open the picker; the caption text acts as submit.
        when (view?.id) {
            R.id.title_text, R.id.subtitle_text,
            R.id.hint_text
                -> showDatePicker()
            R.id.caption_text -> {
                val firstName = binding?.headerSection?.nameInput?.text.toString()
                val lastName = binding?.headerSection?.emailInput?.text.toString()
                // Nickname and email fall back to empty strings when their LiveData has not
                // emitted yet.
                val nickName = binding?.nicknameView?.nickNameChosenLiveData?.value ?: ""
                val email = binding?.emailView?.emailLiveData?.value ?: ""
                // birthDate!! relies on validateForm having enabled the caption text only while
                // birthDate is non-null.
                parent?.saveProfile(
                    firstName,
                    lastName,
                    nickName,
                    birthDate!!,
                    email,
                    enabledState.value,
                    null
                )
            }
            R.id.messageIcon -> {
                parent?.onBackPressed()
            }

            R.id.submit_text -> {
                parent?.onConfirmRequested()
            }
        }
    }

    private fun onFirstNameWarningChanged() {
        validateForm()
    }

    private fun onLastNameWarningChanged() {
        validateForm()
    }

    private fun onFirstNameFocusChanged(binding: FormFieldsBinding, view: android.view.View?, hasFocus: Boolean) {
        // Warning is shown only when focus leaves an invalid field; this handler never hides it.
        if (!hasFocus && !AppVersionProvider.isValidHeadline(binding.nameInput.text.toString())) {
            binding.titleText.setText(R.string.required_field)
            binding.titleText.visibility = android.view.View.VISIBLE
        }
    }

    private fun onLastNameFocusChanged(binding: FormFieldsBinding, view: android.view.View?, hasFocus: Boolean) {
        // Same check as the first name, using the subtitle validator on the field that holds the
        // last name.
        if (!hasFocus && !AppVersionProvider.isValidSubtitle(binding.emailInput.text.toString())) {
            binding.subtitleText.setText(R.string.required_field)
            binding.subtitleText.visibility = android.view.View.VISIBLE
        }
    }

    private fun onEmailChanged(text: String?) {
        validateForm()
    }

    private fun onNicknameChanged(text: String?) {
        validateForm()
    }

    private fun onNicknameEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Consumed only when the action is Done and it came from an Enter key event; a null event
        // falls through and returns false.
        if (actionId == EditorInfo.IME_ACTION_DONE && event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideSoftKeyboard(requireActivity())
            return true
        }
        return false
    }

    private fun showDatePicker() {
        // The dialog is seeded with the current date so reopening it starts from the previous
        // choice.
        val dialog = BirthdayPickerDialog.newInstance(UserInfoBirthdayDialogModel(birthDate))
        dialog.show(parentFragmentManager, BirthdayPickerDialog.TAG)
        dialog.setDateSelectedListener(object : PickerResultListener {
            override fun onDateSelected(date: Date?) {
                // A null date clears birthDate, which disables submit, while the labels keep
                // showing the previous date.
                birthDate = date
                updateAgeLabels()
                validateForm()
            }
        })
    }

    private fun updateAgeLabels() {
        birthDate?.let {
            // Converting at UTC shows the UTC calendar day; for example, epoch millis 0 gives
            // labels 1, 1 and 1970.
            val localDate = Instant.ofEpochMilli(it.time).atZone(ZoneOffset.UTC).toLocalDate()
            binding?.titleText?.setText(localDate.getDayOfMonth().toString())
            binding?.subtitleText?.setText(localDate.getMonthValue().toString())
            binding?.hintText?.setText(localDate.getYear().toString())
        }
    }
}
