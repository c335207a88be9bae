/*
 * Collects gender, weight, height and measurement system for one step of a get-to-know flow and
 * stores them in a GetToKnowViewModel that belongs to the parent fragment. newInstance puts the
 * first-step flag into the arguments, and onCreate reads it back. onCreateView inflates the
 * binding and the Compose heading, and onViewCreated then wires the header icon, the dot
 * indicator, the label clicks, the gender spinner, the unit toggle and the palette observer, in
 * that order. The weight and height pickers and the unit toggle all report through one
 * MeasurementPickerListener, which saves each value in the view model and writes the formatted
 * result back into a label. The binding is cleared in onDestroyView, so every later callback
 * reaches views only through safe calls and then does nothing.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know

import app.analytics.AppAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import app.ui.binding.SettingsPanelBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.AppSpinner
import co.lanvevio.lanvevio.ui.views.PrimarySpinnerAdapter
import app.ui.showAccentCaption
import app.ui.showInfoText
import dialogs.AlertDialogFragment
import dialogs.ConfirmDialogListener
import dialogs.DialogConfig
import app.activity.UserProfile2
import app.onboarding.GetToKnowEvent
import app.onboarding.GetToKnowViewModel
import onboarding.MeasurementPickerListener
import app.ui.picker.UserInfoHeightDialogModel
import app.ui.picker.HeightPickerDialog
import app.ui.picker.UserInfoWeightModel
import app.ui.picker.WeightPickerDialog

class AutoAdvanceWatcher : BaseGetToKnowStepFragment(), View.OnClickListener {
    companion object {
        /**
         * Stores the flag under the same key that onCreate reads, so the two strings must stay
         * equal.
         */
        fun newInstance(isFirst: Boolean): AutoAdvanceWatcher {
            val fragment = AutoAdvanceWatcher()
            val args = Bundle()
            args.putBoolean("args_is_first", isFirst)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access uses a safe
     * call.
     */
    private var binding: SettingsPanelBinding? = null
    private var isFirst: Boolean = false

    /**
     * Scoping the view model to the parent fragment keeps the entered values when this fragment's
     * view is destroyed and recreated, and shares them with anything else that asks the parent for
     * the same view model.
     */
    private val viewModel by viewModels<GetToKnowViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * The weight picker, the height picker and the measurement toggle (through a method reference)
     * all share this one instance.
     */
    private val sliderListener: MeasurementPickerListener =
        object : MeasurementPickerListener {
            override fun onWeightChanged(
                measurementSystem: Int,
                kg: Float
            ) {
                binding?.hintLabel?.let {
                    // setWeight both saves the value and returns the display string, so the label
                    // is updated in the same step.
                    it.text = viewModel.setWeight(measurementSystem, kg, resources)
                }
            }

            override fun onHeightChanged(
                measurementSystem: Int,
                cm: Float,
                inches: Float
            ) {
                binding?.itemLabel?.let {
                    // Height is passed both in centimetres and in inches, and the view model picks
                    // the display form from measurementSystem.
                    it.text = viewModel.setHeight(measurementSystem, cm, inches, resources)
                }
            }

            override fun onMeasurementChanged(system: Int) {
                viewModel.setMeasurementSystem(system)
                // Both labels are rebuilt because the stored weight and height must be shown again
                // in the newly chosen unit system.
                bindHints()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default of true applies only when arguments exist but lack the key; with no
            // arguments at all, isFirst keeps its initial false.
            isFirst = it.getBoolean("args_is_first", true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsPanelBinding.inflate(inflater)
        binding?.composeView?.setContent {
            // The heading is formatted with the first name, or with whatever firstNameOrEmpty
            // returns when no name is set.
            val heading = getString(
                R.string.get_to_know_show_us,
                viewModel.firstNameOrEmpty
            )
            renderLabel(heading)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AppAnalytics.logScreenView(
            getString(R.string.screen_get_to_know),
            getString(R.string.screen_get_to_know)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.header?.iconImage?.let { imageView ->
            imageView.setImageResource(if (isFirst) R.drawable.ic_next else R.drawable.ic_back)
            imageView.setOnClickListener(this)
        }

        binding?.dotIndicator?.let { dotView ->
            dotView.noOfPages = 4
            dotView.moveDot(0)
        }
        // These calls depend on the binding that onCreateView has already set, and setupToggle
        // also fills both labels with the current values.
        bindClickListeners()
        setupSpinner()
        setupToggle()
        observeStates()
    }

    @Composable
    fun renderLabel(label: String) {
        Column(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally)
        ) {
            showAccentCaption(
                label,
                TextAlign.Center,
                Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(horizontal = dimensionResource(R.dimen.spacing_32))
                    .padding(
                        top = dimensionResource(R.dimen.spacing_8),
                        bottom = dimensionResource(R.dimen.spacing_8)
                    )
            )

            showInfoText(
                getString(R.string.get_to_know_info),
                TextAlign.Center,
                Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(horizontal = dimensionResource(R.dimen.spacing_32))
                    .padding(bottom = dimensionResource(R.dimen.spacing_8))
            )
        }
    }

    private fun observeStates() {
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, and
        // a null player leaves the palette unchanged.
        viewModel.mainPlayer.observe(viewLifecycleOwner) { player ->
            player?.let { binding?.colorPicker?.applyPalette(it) }
        }
    }

    private fun setupSpinner() {
        val genders = viewModel.getGenderOptions(requireContext())
        val adapter = PrimarySpinnerAdapter(
            requireContext(),
            R.layout.row_selected_primary_spinner_item,
            genders,
            highlightFirst = true
        )
        adapter.setDropDownViewResource(R.layout.row_dropdown_spinner_item)
        binding?.spinner?.apply {
            setAdapter(adapter)
            // The saved gender index is restored without animation before the listener is
            // attached.
            setSelection(viewModel.genderIndex, false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val firstGender = genders.first()
                    // The placeholder entry is dropped once a real choice has been made
                    if (position > 0 && firstGender == UserProfile2.Gender.getString(requireContext(), 0, R.string.gender_placeholder)) {
                        adapter.remove(firstGender)
                        adapter.setHighlightFirst(false)
                        binding?.spinner?.setSelection(position - 1)
                    }
                    // The selected label is mapped back to a code by comparing it with the labels
                    // for codes 1 to 3. A null selection, the placeholder or any other label gives
                    // 0.
                    val selectedGender = binding?.spinner?.selectedItem as String?
                    val gender = when (selectedGender) {
                        UserProfile2.Gender.getString(requireContext(), 1) -> 1
                        UserProfile2.Gender.getString(requireContext(), 2) -> 2
                        UserProfile2.Gender.getString(requireContext(), 3) -> 3
                        else -> 0
                    }
                    viewModel.setGender(gender)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            setSpinnerEventsListener(object : AppSpinner.SpinnerEventsListener {
                override fun onSpinnerOpened(spinner: Spinner) {
                    // isSelected is true only while the dropdown is open.
                    binding?.spinner?.isSelected = true
                }

                override fun onSpinnerClosed(spinner: Spinner) {
                    binding?.spinner?.isSelected = false
                }
            })
        }
    }

    private fun bindClickListeners() {
        binding?.let {
            // The weight, height and unit labels all send their clicks to onClick.
            it.hintLabel.setOnClickListener(this)
            it.itemLabel.setOnClickListener(this)
            it.unitLabel.setOnClickListener(this)
        }
    }

    private fun setupToggle() {
        // The toggle forwards only the new system value to the shared listener.
        binding?.measurementToggle?.setupListener(sliderListener::onMeasurementChanged)
        bindHints()
    }

    private fun showConfirmDialog() {
        val builder = DialogConfig(
            resources.getString(R.string.general_warning),
            resources.getString(R.string.get_to_know_back_clicked),
            resources.getString(R.string.global_yes)
        )
        builder.isCancelable = true
        val alertDialogFragment = AlertDialogFragment.newInstance(builder)
        alertDialogFragment.setListener(object : ConfirmDialogListener {
            // Confirming calls initWithContext on the view model, and cancelling or dismissing the
            // dialog changes nothing.
            override fun onConfirm() {
                viewModel.initWithContext(context)
            }

            override fun onCancel() {
            }
        })
        // Shown on childFragmentManager, so the dialog is tied to this fragment.
        alertDialogFragment.show(childFragmentManager, null)
    }

    private fun bindHints() {
        // Each display call returns a label and a flag. When the flag is set, the label goes into
        // the hint as a placeholder instead of into the text.
        viewModel.getWeightDisplay(resources).let { (label, isHint) ->
            binding?.hintLabel?.let { hint ->
                if (isHint) hint.hint = label else hint.text = label
            }
        }
        viewModel.getHeightDisplay(resources).let { (label, isHint) ->
            binding?.itemLabel?.let { itemlbl ->
                if (isHint) itemlbl.hint = label else itemlbl.text = label
            }
        }
    }

    /**
     * Handles click interactions for navigation and dialogs.
     */
    override fun onClick(view: View?) {
        // Each branch is chosen by view id, so a view clicked with any other id is ignored.
        when (view?.id) {
            R.id.messageIcon -> viewModel.navigateTo(GetToKnowEvent.GO_TO_SELECT_PICTURE)
            R.id.hint_label -> {
                val unit = viewModel.measurementSystem
                val weight = viewModel.weight
                // The picker starts from the current unit system and weight and reports the user's
                // choice through sliderListener.
                val dialog = WeightPickerDialog.newInstance(UserInfoWeightModel(unit, weight))
                dialog.listener = sliderListener
                // Shown on parentFragmentManager under the picker's TAG, unlike the confirm
                // dialog, which uses childFragmentManager.
                dialog.show(parentFragmentManager, WeightPickerDialog.TAG)
            }

            R.id.item_label -> {
                val currHeight = viewModel.height
                val currUnit = viewModel.measurementSystem
                // Built like the weight picker, with the current height and unit system as its
                // starting values.
                val dialog = HeightPickerDialog.newInstance(UserInfoHeightDialogModel(currUnit, currHeight))
                dialog.listener = sliderListener
                dialog.show(parentFragmentManager, HeightPickerDialog.TAG)
            }

            // On the first step this asks for confirmation, and on later steps it calls the view
            // model's back handler directly.
            R.id.unit_label -> if (isFirst) showConfirmDialog() else viewModel.onBackClicked()
        }
    }
}
