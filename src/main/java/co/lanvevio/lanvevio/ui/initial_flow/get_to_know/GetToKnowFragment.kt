/*
 * A four-field code entry screen for onboarding. Each field moves focus onward as it receives a
 * character, and every edit rechecks the joined text to decide whether the submit action is
 * enabled. Submitting joins the four fields and passes the result to a view model shared through
 * the parent fragment. The binding exists only between onCreateView and onDestroyView, so all view
 * access goes through null-safe calls.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.ui.binding.EditTextFormBinding
import app.onboarding.GetToKnowViewModel
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.viewModels
import co.lanvevio.lanvevio.R

class GetToKnowFragment : BaseOnboardingFragment(R.layout.edit_text_form) {
    private var binding: EditTextFormBinding? = null
    /**
     * The view model is owned by the parent fragment, so fragments under the same parent share one
     * instance; requireParentFragment throws if this fragment has no parent fragment.
     */
    private val viewModel: GetToKnowViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EditTextFormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so callbacks arriving after the view is gone find null and do
        // nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(getString(R.string.verify_code), getString(R.string.verify_code))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.imageView?.setOnClickListener { onBackClicked(it) }
        addTextWatchers()
        binding?.editText1?.requestFocus()
        binding?.actionText?.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onBackClicked(view: View?) {
        requireActivity().onBackPressed()
    }

    private fun onSubmitClicked(view: View?) {
        // The leading empty string turns each nullable text into its string form as it is
        // appended; for example, fields 1, 2, 3 and 4 give "1234".
        val code = "" + binding?.editText1?.text + binding?.editText2?.text +
                binding?.editText3?.text + binding?.editText4?.text
        viewModel.setAdminPin(code)
    }

    private fun addTextWatchers() {
        binding?.editText1?.addTextChangedListener(AutoAdvanceWatcher(binding?.editText1, binding?.editText2) { onDataChanged() })
        binding?.editText2?.addTextChangedListener(AutoAdvanceWatcher(binding?.editText2, binding?.editText3) { onDataChanged() })
        binding?.editText3?.addTextChangedListener(AutoAdvanceWatcher(binding?.editText3, binding?.editText4) { onDataChanged() })
        binding?.editText4?.addTextChangedListener(AutoAdvanceWatcher(binding?.editText4, null) { onDataChanged() })
    }

    private fun onDataChanged() {
        val code = "" + binding?.editText1?.text + binding?.editText2?.text +
                binding?.editText3?.text + binding?.editText4?.text
        // For example, "1", "2", "3" and an empty fourth field give length 3, which keeps the
        // action disabled.
        binding?.actionText?.isEnabled = code.length == 4
    }

    // Moves focus to the next field once a character is typed; on the last field hides the keyboard.
    private class AutoAdvanceWatcher(
        private val current: EditText?,
        private val next: EditText?,
        private val onChanged: (() -> Unit)?,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // Focus moves only when this field holds exactly one character, so clearing a field
            // does not move focus back.
            if (s != null && s.length == 1) next?.requestFocus()
            // Only the last field, which has no next field, hides the keyboard and drops focus,
            // and it does so on every change, including deletions.
            if (current != null && next == null) {
                AppUtils.hideSoftKeyboardFromView(current)
                current.clearFocus()
            }
            // Runs after the focus handling on every edit, so the submit state follows each
            // keystroke.
            onChanged?.invoke()
        }
    }

    companion object {
        fun newInstance(): GetToKnowFragment = GetToKnowFragment()
    }
}
