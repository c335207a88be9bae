package app.reauth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.activityViewModels
import app.R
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
     * Confirm needs at least 2 characters: length 1 disables it and shows the warning, length 2
     * enables it and hides the warning without freeing its space.
     */
    private fun updateConfirmState(length: Int) {
        binding?.textFirst?.isEnabled = length >= 2
        binding?.tvDescriptionWarning?.let {
            if (length < 2) {
                ViewUtils.setVisible(it)
            } else {
                ViewUtils.setInvisible(it)
            }
        }
    }

    private fun submitReason() {
        binding?.apply {
            //Log selected option
            val selectedId = radioGroup.checkedRadioButtonId
            // With nothing checked the id is -1, the lookup gives null and optionText becomes the
            // string "null".
            val optionText = radioGroup.findViewById<AppCompatRadioButton>(selectedId)?.text.toString()

            // Free text is logged only for the fourth option; the others pass null.
            val description = if (selectedId == R.id.radioFourth) {
                textInput.text.toString()
            } else {
                null
            }

            when (reasonAction) {
                ReasonAction.DELETE_USER ->
                    AppAnalytics.logDeleteUserReason(optionText, description)
                ReasonAction.CANCEL_MEMBERSHIP ->
                    AppAnalytics.logMembershipCancelReasonChosen(optionText, description)
            }
        }
    }

    private fun setupListeners() {
        // The fourth option reapplies the length rule to text already typed; any other option
        // needs no text, so confirm is re-enabled.
        binding?.radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioFourth) {
                updateConfirmState(binding?.textInput?.text?.length ?: 0)
                binding?.textInput?.visibility = View.VISIBLE
            } else {
                binding?.textInput?.visibility = View.GONE
                binding?.tvDescriptionWarning?.visibility = View.INVISIBLE
                binding?.textFirst?.isEnabled = true
            }
        }

        binding?.apply {
            textInput.addTextChangedListener(
                AppUtils.WarningTextWatcher(tvDescriptionWarning) {
                    updateConfirmState(binding?.textInput?.text?.length ?: 0)
                }
            )

            // Rechecks the length when the field loses focus, as well as on each edit.
            textInput.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    updateConfirmState(binding?.textInput?.text?.length ?: 0)
                }
            }
        }
    }

    private fun bindLabels() {
        binding?.apply {
            includedOptions.optionalContainer.visibility = View.INVISIBLE
            includedOptions.closeButton.setOnClickListener(::onCloseClicked)

            includedOptions.optionTitle.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.account_delete_reason_cta)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.label_reason_cta)
            }

            textThird.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_title)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_subtitle)
            }

            radioFourth.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_fourth_radio)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_fourth_radio_subscription)
            }

            radioSecond.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_second_radio)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_second_radio_subscription)
            }

            radioFirst.text = when (reasonAction) {
                ReasonAction.DELETE_USER -> getString(R.string.trial_reason_first_radio)
                ReasonAction.CANCEL_MEMBERSHIP -> getString(R.string.trial_reason_first_radio_subscription)
            }

            textFirst.text = when (reasonAction) {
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
        // The host activity must implement ReasonListener; attaching elsewhere throws.
        if (context is ReasonListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ${ReasonListener::class.java.simpleName}")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The reason is logged first, then the host is told to move on.
            R.id.textFirst -> {
                submitReason()
                listener?.onReasonSubmitted()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit is set before any view code reads it; the
        // cast throws when the fragment was not built through newInstance, since arguments or the
        // extra are then null.
        reasonAction = arguments?.getSerializable(EXTRA_ACTION) as ReasonAction
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RadioFormBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding outlives the view otherwise; after this, every binding?. call does nothing.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLabels()
        setupListeners()
        binding?.textFirst?.setOnClickListener(this)
    }

    companion object {

        private const val EXTRA_ACTION = "extra_action_key"

        /**
         * Use this factory so onCreate finds the action it requires.
         */
        fun newInstance(action: ReasonAction) = UserReasonFragment()
            .apply {
                arguments = Bundle().also {
                    it.putSerializable(EXTRA_ACTION, action)
                }
            }
    }
}
