/*
 * Collects a reason for deleting a user or cancelling a membership from a radio list, logs the
 * chosen option and any free text to analytics, then tells the host activity. The action travels
 * in the arguments bundle built by newInstance and is read in onCreate, so bindLabels can pick
 * per-action strings in onViewCreated. The host must implement ReasonListener or attaching fails.
 * The binding exists only between onCreateView and onDestroyView, which is why every view access
 * goes through a nullable binding.
 */
package app.reauth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.activityViewModels
import co.lanvevio.lanvevio.R
import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.navigation.ViewUtils
import app.ui.binding.RadioFormBinding
import app.userflow.AccountViewModel

class UserReasonFragment : ProfileBaseFragment(), View.OnClickListener {

    enum class ReasonAction {
        DELETE_USER, CANCEL_MEMBERSHIP
    }

    private var binding: RadioFormBinding? = null
    private val viewModel: AccountViewModel by activityViewModels()
    private var listener: ReasonListener? = null

    private lateinit var reasonAction: ReasonAction

    /**
     * Applies the two-character rule to the free text: at length 1 textView60 is disabled and
     * textView56 is shown, and at length 2 the confirm view is enabled and the warning hidden.
     */
    private fun updateConfirmState(length: Int) {
        binding?.textView60?.isEnabled = length >= 2
        binding?.textView56?.let {
            if (length < 2) {
                ViewUtils.setVisible(it)
            } else {
                ViewUtils.setInvisible(it)
            }
        }
    }

    /**
     * If no button is checked, the safe call yields null and toString turns it into the text
     * "null", which is what gets logged.
     */
    private fun submitReason() {
        binding?.apply {
            //Log selected option
            val selectedId = radioOptions.checkedRadioButtonId
            val optionText = radioOptions.findViewById<AppCompatRadioButton>(selectedId)?.text.toString()

            // Free text is logged only for the fourth option; every other option passes a null
            // description.
            val description = if (selectedId == R.id.radioOption_four) {
                textView63.text.toString()
            } else {
                null
            }

            // The exhaustive when sends the same data to a different analytics event for each
            // action.
            when (reasonAction) {
                ReasonAction.DELETE_USER ->
                    AppAnalytics.logDeleteUserReason(optionText, description)
                ReasonAction.CANCEL_MEMBERSHIP ->
                    AppAnalytics.logMembershipCancelReasonChosen(optionText, description)
            }
        }
    }

    /**
     * Picking the fourth option shows the text field and applies the length rule to any text
     * already typed. Any other option hides the field and warning and enables confirm outright, so
     * the rule only gates option four.
     */
    private fun setupListeners() {
        binding?.radioOptions?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioOption_four) {
                updateConfirmState(binding?.textView63?.text?.length ?: 0)
                binding?.textView63?.visibility = View.VISIBLE
            } else {
                binding?.textView63?.visibility = View.GONE
                binding?.textView56?.visibility = View.INVISIBLE
                binding?.textView60?.isEnabled = true
            }
        }

        binding?.apply {
            // Re-runs the length rule on every edit so the confirm state follows typing.
            textView63.addTextChangedListener(
                AppUtils.WarningTextWatcher(textView56) {
                    updateConfirmState(binding?.textView63?.text?.length ?: 0)
                }
            )

            // Checks again when focus leaves the field.
            textView63.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    updateConfirmState(binding?.textView63?.text?.length ?: 0)
                }
            }
        }
    }

    /**
     * Every label depends on reasonAction, so onCreate must have set it before this runs from
     * onViewCreated.
     */
    private fun bindLabels() {
        binding?.apply {
            included.header.root.visibility = View.VISIBLE
            // The header close icon asks the host to close without logging anything.
            included.header.firstIcon.setOnClickListener(::onCloseClicked)

            included.nameText.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.account_delete_reason_cta)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.label_reason_cta)
            }

            textView55.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_title)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_subtitle)
            }

            radioOptionFour.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_fourth_radio)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_fourth_radio_subscription)
            }

            radioOptionEight.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_second_radio)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_second_radio_subscription)
            }

            radioOptionFive.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_first_radio)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_first_radio_subscription)
            }

            // The confirm view shows the same string as the header title for each action.
            textView60.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.account_delete_reason_cta)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.label_reason_cta)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        listener?.onCloseRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context itself must be the listener; otherwise a RuntimeException names the
        // context.
        if (context is ReasonListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ${ReasonListener::class.java.simpleName}")
        }
    }

    override fun onClick(v: View?) {
        // Only textView60 reacts, and the reason is logged before the host is notified.
        when (v?.id) {
            R.id.textView60 -> {
                submitReason()
                listener?.onReasonSubmitted()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate; if the arguments or the key are missing, the null value fails
        // the cast to the non-null type and throws.
        reasonAction = arguments?.getSerializable(EXTRA_ACTION) as ReasonAction
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without a parent; the returned root is attached by the fragment framework.
        binding = RadioFormBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached activity.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLabels()
        setupListeners()
        // Routes confirm clicks to onClick.
        binding?.textView60?.setOnClickListener(this)
    }

    companion object {

        private const val EXTRA_ACTION = "extra_action_key"

        /**
         * The only code here that writes EXTRA_ACTION, so instances should be created through it
         * for onCreate to find the action.
         */
        fun newInstance(action: ReasonAction) = UserReasonFragment()
            .apply {
                arguments = Bundle().also {
                    it.putSerializable(EXTRA_ACTION, action)
                }
            }
    }
}
