/*
 * Shows a single-wheel weight picker whose list and default depend on model.type. Type 0 gives 0.5
 * steps from 20 to 200, passed through UnitConverter.removeSuffix. Type 1 gives whole numbers from
 * 44 to 440 and shows a stored weight via UnitConverter.kilogramsToPounds. The model is read from
 * the arguments in onCreate, before onViewCreated calls setupWheel. The wheel listener keeps
 * selectedWeight current, and the confirm click sends the type and that weight to
 * listener.onWeightChanged before dismissing.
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
import app.ui.binding.LinearIncludeTextBinding
import membership.HapticManager
import com.zyyoona7.wheel.WheelView
import javax.inject.Inject
import kotlin.math.roundToInt

class WeightPickerDialog : BaseWheelDialogFragment() {

    /**
     * A null model leaves the wheel list and wheelText empty, and the heading is formatted with an
     * empty type string.
     */
    private var model: UserInfoWeightModel? = null

    /**
     * -1 is kept only when there is no model; the shown stored or default weight, or a wheel
     * scroll, sets a real value.
     */
    private var selectedWeight = -1f

    @Inject
    lateinit var hapticManager: HapticManager

    /**
     * Set in onCreateView and only read through ?. afterwards.
     */
    private var binding: LinearIncludeTextBinding? = null

    private fun setupWheel(view: View) {

        val data = arrayListOf<String>()

        val model = this.model
        var wheelText = ""
        var weightTypeString = ""

        if (model != null) {
            when (model.type) {
                0 -> {
                    // 0.5 interval
                    var weight = 20f
                    // Halves are exact in a Float, so repeated += 0.5f does not drift, and the
                    // loop adds 361 entries from 20.0 to 200.0.
                    while (weight <= 200) {
                        data.add(UnitConverter.removeSuffix(weight.toString(), getString(R.string.imperial_weight_unit)) ?: "")
                        weight += 0.5f
                    }
                    if (model.weight <= 0) {
                        selectedWeight = 50f
                        wheelText = "50"
                    } else {
                        // round to the nearest 0.5
                        selectedWeight = (model.weight * 2).roundToInt() / 2f
                        // Example: a stored 72.3 doubles to 144.6, rounds to 145 and halves to
                        // 72.5. selectedWeight takes this value even when its text matches no
                        // entry, such as a weight above 200.
                        wheelText = UnitConverter.removeSuffix(((model.weight * 2).roundToInt() / 2f).toString(),
                            getString(R.string.imperial_weight_unit)) ?: ""
                    }
                    weightTypeString = getString(R.string.imperial_weight_type)
                }
                1 -> {
                    (44..440).forEach {
                        data.add("$it")
                    }
                    if (model.weight <= 0) {
                        selectedWeight = 110f
                        wheelText = "110"
                    } else {
                        // The converted value is rounded to a whole number so its text can match
                        // the 44..440 entries; a result outside that range leaves the wheel
                        // unmoved, while selectedWeight still takes it.
                        selectedWeight = UnitConverter.kilogramsToPounds(model.weight).roundToInt().toFloat()
                        wheelText = UnitConverter.kilogramsToPounds(model.weight).roundToInt().toString()
                    }
                    weightTypeString = getString(R.string.metric_weight_type)
                }
            }
        }

        binding?.includedRow?.let {
            it.messageText?.text = getString(R.string.onboarding_set_weight, weightTypeString)
        }

        //
        // Set the wheel view
        // -----------------------------------------------------------------------------------------
        val weightWheel = view.findViewById<WheelView<String>>(R.id.weightWheel)
        weightWheel.typeface = ResourcesCompat.getFont(view.context, R.font.heading_regular)
        weightWheel.setData(data)
        weightWheel.selectItemIfPresent(data, wheelText)
        // After a scroll, the parsed text of the new entry replaces any stored or default value.
        weightWheel.setOnItemSelectedListener { wheelView, _, _ ->
            selectedWeight = wheelView.selectedItemData.toFloat()
        }
        weightWheel.setHapticFeedback(hapticManager)
        // -----------------------------------------------------------------------------------------

        binding?.textView?.setOnClickListener {
            // The type defaults to 0 when there is no model; the weight stays -1 only in that
            // case.
            this.listener?.onWeightChanged(this.model?.type ?: 0, selectedWeight)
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
        binding = LinearIncludeTextBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWheel(view)
    }

    companion object {

        val TAG: String = WeightPickerDialog::class.java.simpleName

        private const val ARG_DATA_MODEL = "extra_data_model"

        /**
         * The model goes into the arguments Bundle, which Fragment keeps across recreation, and
         * onCreate reads it back under ARG_DATA_MODEL.
         */
        fun newInstance(model: UserInfoWeightModel) = WeightPickerDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DATA_MODEL, model)
            }
        }

    }
}
