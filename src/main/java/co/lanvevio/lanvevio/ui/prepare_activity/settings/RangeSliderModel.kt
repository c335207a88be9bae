package co.lanvevio.lanvevio.ui.prepare_activity.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

/**
 * Reuses SliderModel's holder, so this model binds into the same layout as a single-value slider.
 */
@EpoxyModelClass
internal abstract class RangeSliderModel : SettingsItemModel<SliderModel.SliderHolder>() {

    override fun bind(holder: SliderModel.SliderHolder) {
        bindRangeSlider(holder)
    }

    @EpoxyAttribute
    var label: String? = null

    @EpoxyAttribute
    lateinit var fromSettings: NumericSetting

    @EpoxyAttribute
    lateinit var toSettings: NumericSetting



    @EpoxyAttribute
    var onRangeChanged: ((Float, Float) -> Unit)? = null

    fun bindRangeSlider(holder: SliderModel.SliderHolder) {
        super.bindPaddingAndBackground(holder)

        holder.tvName.text = label
        holder.slider.setContent {
            // remember keeps the dragged range across recompositions. The start values come from
            // the settings' raw current values.
            var selectedRange by remember {
                mutableStateOf(
                    fromSettings.currentValueRaw to toSettings.currentValueRaw
                )
            }

            Slider(
                selectedRange,
                { value ->
                    // Cache the updated value
                    selectedRange = value


                    // Both settings are updated before onRangeChanged runs, so the callback sees
                    // values that are already stored.
                    val fromValue = value.first.toFloat()
                    val toValue = value.second.toFloat()
                    fromSettings.currentValue = fromValue
                    toSettings.currentValue = toValue

                    onRangeChanged?.invoke(fromValue, toValue)


                },
                range = fromSettings.minValue..toSettings.maxValue,
                jump = fromSettings.jump
            )
        }
    }
}
