/*
 * Shows a height picker whose wheels depend on the model's measuringSysType. Type 1 uses a feet
 * wheel (2 to 7) and an inches wheel (0 to 11); type 0 uses one wheel of 50 to 250, shown in the
 * includePermissionsStatus row. The model comes from the fragment arguments in onCreate, so it is
 * set before onViewCreated calls setupWheels. setupWheels fills the wheels and picks defaults,
 * then moves the wheels and selectedHeight/selectedInches to any stored height. Wheel listeners
 * keep those two fields current, and the footer click passes them with the system type to
 * listener.onHeightChanged, then dismisses the dialog.
 */
package app.ui.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import app.gating.UnitConverter
import app.navigation.selectItemIfPresent
import app.navigation.setHapticFeedback
import app.navigation.hide
import app.navigation.show
import app.ui.binding.RowsWithFooterBinding
import membership.HapticManager
import com.zyyoona7.wheel.WheelView
import javax.inject.Inject
import kotlin.math.roundToInt

class HeightPickerDialog : BaseWheelDialogFragment() {

    /**
     * A null model leaves every wheel with empty data and both values at -1, and the click then
     * reports system type 0.
     */
    private var model: UserInfoHeightDialogModel? = null

    /**
     * Holds feet for system 1 and the whole wheel value for system 0; selectedInches is only set
     * for system 1, so system 0 always reports -1 inches.
     */
    private var selectedHeight = -1f
    private var selectedInches = -1f

    /**
     * Must be injected before onViewCreated runs setupWheels, since reading an unset lateinit
     * property throws.
     */
    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
     * nothing once the view is gone.
     */
    private var binding: RowsWithFooterBinding? = null

    private fun setupWheels(view: View) {

        val wheel1Data = arrayListOf<String>()
        val wheel2Data = arrayListOf<String>()

        var wheel1Text = ""
        var wheel2Text = ""

        // Only 1 and 0 build wheel data; any other value leaves all three wheels with empty lists
        // and only sets the selection texts to "0".
        when (model?.measuringSysType) {
            1 -> {
                binding?.includedHeader?.messageText?.text =
                    getString(R.string.onboarding_set_height, getString(R.string.imperial_heading_subheading))
                binding?.includedItemRowsRecyclerView?.titleText?.text = getString(R.string.imperial_heading_feet)
                binding?.includedItemRowsRecyclerView2?.titleText?.text = getString(R.string.imperial_heading_inches)
                binding?.includePermissionsStatus?.root?.hide()

                // feet
                (2..7).forEach {
                    wheel1Data.add("$it")
                }
                // Default of 4 ft 11 in, which is also what is reported if no height is stored
                // and the user confirms without scrolling.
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

                // System 0 hides the two imperial rows and shows the includePermissionsStatus row,
                // whose wheel3 reuses the same wheel1Data list.
                binding?.includedItemRowsRecyclerView?.root?.hide()
                binding?.includedItemRowsRecyclerView2?.root?.hide()
                binding?.includePermissionsStatus?.root?.show()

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
        val wheel1: WheelView<String>? = binding?.includedItemRowsRecyclerView?.wheelView as? WheelView<String>

        wheel1?.let {
            it.setHapticFeedback(hapticManager)
            it.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
            it.setData(wheel1Data)
            wheel1.selectItemIfPresent(wheel1Data, wheel1Text)
            // toFloatOrNull keeps the previous value when the selected item is null or not a
            // number.
            wheel1.setOnItemSelectedListener { wheelView, _, _ ->
                selectedHeight = wheelView.selectedItemData?.toFloatOrNull() ?: selectedHeight
            }
        }

        val wheel2: WheelView<String>? = binding?.includedItemRowsRecyclerView2?.wheelView as? WheelView<String>
        wheel2?.let {
            it.setHapticFeedback(hapticManager)
            it.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
            wheel2.setData(wheel2Data)
            wheel2.selectItemIfPresent(wheel2Data, wheel2Text)
            wheel2.setOnItemSelectedListener { wheelView, _, _ ->
                selectedInches = wheelView.selectedItemData?.toFloatOrNull() ?: selectedInches
            }
        }

        // wheel3 shares wheel1Data and also writes selectedHeight, so in system 0 it is the only
        // visible wheel that changes the reported height.
        val wheel3: WheelView<String>? = binding?.includePermissionsStatus?.wheelView as? WheelView<String>
        wheel3?.let {
            it.setHapticFeedback(hapticManager)
            it.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
            it.setData(wheel1Data)
            wheel3.selectItemIfPresent(wheel1Data, wheel1Text)
            wheel3.setOnItemSelectedListener { wheelView, _, _ ->
                selectedHeight = wheelView.selectedItemData?.toFloatOrNull() ?: selectedHeight
            }
        }
        // -----------------------------------------------------------------------------------------

        //
        // Restore previous values from model, otherwise set defaults
        // -----------------------------------------------------------------------------------------
        model?.let { model ->
            when {
                // A stored height wins over the defaults chosen above. The wheel position and
                // the selected values both follow it, so confirming straight away reports the
                // stored height.
                model.height > 0 && model.measuringSysType == 0 -> {
                    // Example: a stored 172.6 rounds to "173", which is in the 50..250 list, so
                    // both the wheel and selectedHeight become 173; a stored 300 matches no entry
                    // and the default 150 stays.
                    val height = model.height.roundToInt().toString()
                    wheel3?.let {
                        wheel3.selectItemIfPresent(wheel1Data, height)
                    }
                    if (height in wheel1Data) selectedHeight = height.toFloat()
                }
                model.height > 0 && model.measuringSysType == 1 -> {
                    // Both parts of the pair from UnitConverter.cmToFeetInches are truncated with
                    // toInt; a feet value outside 2..7 leaves that wheel and selectedHeight at
                    // their defaults, and likewise for inches outside 0..11.
                    val (firstVal, secondVal) = UnitConverter.cmToFeetInches(model.height)
                    wheel1?.let {
                        wheel1.selectItemIfPresent(wheel1Data, firstVal.toInt().toString())
                    }
                    wheel2?.let {
                        wheel2.selectItemIfPresent(wheel2Data, secondVal.toInt().toString())
                    }
                    if (firstVal.toInt().toString() in wheel1Data) selectedHeight = firstVal.toInt().toFloat()
                    if (secondVal.toInt().toString() in wheel2Data) selectedInches = secondVal.toInt().toFloat()
                }
                model.height <= 0 -> {
                    wheel1?.let {
                        wheel1.selectItemIfPresent(wheel1Data, wheel1Text)
                    }
                    wheel2?.let {
                        wheel2.selectItemIfPresent(wheel2Data, wheel2Text)
                    }
                }
            }
        }
        // -----------------------------------------------------------------------------------------

        binding?.textFavoriteList?.setOnClickListener {
            // For system 1 the height argument is in feet with inches passed separately; for
            // system 0 it is the single wheel value and the inches argument is -1.
            this.listener?.onHeightChanged(model?.measuringSysType ?: 0, selectedHeight, selectedInches)
            dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWheels(view)
    }

    companion object {

        val TAG: String = HeightPickerDialog::class.java.simpleName

        private const val ARG_DATA_MODEL = "extra_data_model"

        /**
         * The model is stored in the arguments Bundle, which Fragment keeps when the system
         * recreates it, and onCreate reads it back under ARG_DATA_MODEL.
         */
        fun newInstance(model: UserInfoHeightDialogModel) = HeightPickerDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DATA_MODEL, model)
            }
        }

    }
}
