package app.ui.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.R
import app.math.roundToInt
import app.navigation.WheelHelper
import app.navigation.hide
import app.navigation.show
import app.text.toNumberOrNull
import app.ui.binding.RowsWithFooterBinding
import app.units.toFeetAndInches
import app.util.HapticManager
import com.zyyoona7.wheel.WheelView
import javax.inject.Inject

class HeightPickerDialog : BaseDialogFragment() {

    private var model: UserInfoHeightDialogModel? = null

    /**
     * -1 marks "nothing picked yet"; the metric and imperial branches overwrite it with a default
     * before any wheel is shown.
     */
    private var selectedHeight = -1f
    private var selectedInches = -1f

    @Inject
    lateinit var hapticManager: HapticManager

    private var binding: RowsWithFooterBinding? = null

    private fun setupWheels(view: View) {

        val wheel1Data = arrayListOf<String>()
        val wheel2Data = arrayListOf<String>()

        var wheel1Text = ""
        var wheel2Text = ""

        // 1 selects feet and inches on two wheels, 0 selects centimetres on the footer wheel; any
        // other value leaves every wheel list empty and selects "0".
        when (model?.measuringSysType) {
            1 -> {
                binding?.includedHeader?.messageText?.text =
                    getString(R.string.onboarding_set_height, getString(R.string.imperial_heading_subheading))
                binding?.includedItemFirst?.titleText?.text = getString(R.string.imperial_heading_feet)
                binding?.includedItemSecond?.titleText?.text = getString(R.string.imperial_heading_inches)
                binding?.includedFooter?.root?.hide()

                // feet
                (2..7).forEach {
                    wheel1Data.add("$it")
                }
                // Default of 4 ft 11 in, which is also what is reported if the user confirms
                // without scrolling.
                selectedHeight = 4f

                // inches
                (0..11).forEach {
                    wheel2Data.add("$it")
                }
                selectedInches = 11f

                wheel1Text = selectedHeight.toInt().toString()
                wheel2Text = selectedInches.toInt().toString()
            }
            0 -> {
                binding?.includedHeader?.messageText?.text =
                    getString(R.string.onboarding_set_height, getString(R.string.metric_heading_subheading))

                // Metric uses only the footer wheel, so the two header wheels are hidden but still
                // get populated below with wheel1Data or an empty list.
                binding?.includedItemFirst?.root?.hide()
                binding?.includedItemSecond?.root?.hide()
                binding?.includedFooter?.root?.show()

                (50..250).forEach {
                    wheel1Data.add("$it")
                }
                selectedHeight = 150f

                wheel1Text = selectedHeight.toInt().toString()
                wheel2Text = "0"
            }
            else -> {
                wheel1Text = "0"
                wheel2Text = "0"
            }
        }

        //
        // Setup the wheel views
        // -----------------------------------------------------------------------------------------
        val wheel1: WheelView<String>? = binding?.includedItemFirst?.wheelView2 as? WheelView<String>

        wheel1?.let {
            WheelHelper.attachHaptics(it, hapticManager)
            it.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
            it.setData(wheel1Data)
            WheelHelper.selectItem(wheel1, wheel1Data, wheel1Text)
            wheel1.setOnItemSelectedListener { wheelView, _, _ ->
                selectedHeight = wheelView.selectedItemData.toNumberOrNull()?.toFloat() ?: selectedHeight
            }
        }

        val wheel2: WheelView<String>? = binding?.includedItemSecond?.wheelView2 as? WheelView<String>
        wheel2?.let {
            WheelHelper.attachHaptics(it, hapticManager)
            it.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
            wheel2.setData(wheel2Data)
            WheelHelper.selectItem(wheel2, wheel2Data, wheel2Text)
            wheel2.setOnItemSelectedListener { wheelView, _, _ ->
                selectedInches = wheelView.selectedItemData.toNumberOrNull()?.toFloat() ?: selectedInches
            }
        }

        val wheel3: WheelView<String>? = binding?.includedFooter?.wheelView2 as? WheelView<String>
        wheel3?.let {
            WheelHelper.attachHaptics(it, hapticManager)
            it.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
            // The footer wheel shares wheel1Data with the first wheel, so in metric mode both
            // write to selectedHeight.
            it.setData(wheel1Data)
            WheelHelper.selectItem(wheel3, wheel1Data, wheel1Text)
            wheel3.setOnItemSelectedListener { wheelView, _, _ ->
                selectedHeight = wheelView.selectedItemData.toNumberOrNull()?.toFloat() ?: selectedHeight
            }
        }
        // -----------------------------------------------------------------------------------------

        //
        // Restore previous values from model, otherwise set defaults
        // -----------------------------------------------------------------------------------------
        model?.let { model ->
            when {
                // A stored height wins over the defaults chosen above. Only the wheel position
                // changes here; selectedHeight keeps the default until the user scrolls, so
                // confirming straight away reports the default, not the stored height.
                model.height > 0 && model.measuringSysType == 0 -> {
                    val height = model.height.roundToInt().toString()
                    wheel3?.let {
                        WheelHelper.selectItem(wheel3, wheel1Data, height)
                    }
                }
                model.height > 0 && model.measuringSysType == 1 -> {
                    // The pair is cut to whole numbers, e.g. (5.9, 7.4) selects 5 ft and 7 in.
                    val (firstVal, secondVal) = model.height.toFeetAndInches()
                    wheel1?.let {
                        WheelHelper.selectItem(wheel1, wheel1Data, firstVal.toInt().toString())
                    }
                    wheel2?.let {
                        WheelHelper.selectItem(wheel2, wheel2Data, secondVal.toInt().toString())
                    }
                }
                // With no stored height the defaults are applied again; wheel3 is not touched
                // because it was already set to wheel1Text when it was created.
                model.height <= 0 -> {
                    wheel1?.let {
                        WheelHelper.selectItem(wheel1, wheel1Data, wheel1Text)
                    }
                    wheel2?.let {
                        WheelHelper.selectItem(wheel2, wheel2Data, wheel2Text)
                    }
                }
            }
        }
        // -----------------------------------------------------------------------------------------

        binding?.textFirst?.setOnClickListener {
            // Inches are passed whatever the mode; in metric mode this is still -1.
            this.listener?.onHeightPicked(model?.measuringSysType ?: 0, selectedHeight, selectedInches)
            dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model comes only from the arguments Bundle, so it survives recreation as long as
        // newInstance was used.
        arguments?.let {
            model = it.getParcelable(ARG_DATA_MODEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RowsWithFooterBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view so the fragment holds no views after they are
        // destroyed; the wheel listeners and the binding must not be used after this.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWheels(view)
    }

    companion object {

        val tag: String = HeightPickerDialog::class.java.simpleName

        private const val ARG_DATA_MODEL = "extra_data_model"

        fun newInstance(model: UserInfoHeightDialogModel) = HeightPickerDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DATA_MODEL, model)
            }
        }

    }
}
