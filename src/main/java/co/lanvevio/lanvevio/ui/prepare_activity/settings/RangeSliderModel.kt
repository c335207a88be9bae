/*
 * Binds a settings row that holds a label and a Compose range slider whose two thumbs edit two
 * NumericSetting objects. Each bind sets new slider content. A drag writes the start value into
 * fromSettings and the end value into toSettings, then calls onRangeChanged.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.R
import androidx.compose.material.RangeSlider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass(layout = R.layout.item_slider)
internal abstract class RangeSliderModel : SettingsItemModel<SliderSettingModel.SliderHolder>() {
    /** The row's setting type, as the generated model reads it. */
    val settings get() = settingType

    override fun bind(holder: SliderSettingModel.SliderHolder) {
        bindRangeSlider(holder)
    }

    @EpoxyAttribute
    var label: String? = null

    /**
     * Its JVM setter is named assignFromSettings. Because it is lateinit, it must be set before
     * bind, or reading it throws.
     */
    @EpoxyAttribute
    @set:JvmName("assignFromSettings")
    lateinit var fromSettings: NumericSetting

    @EpoxyAttribute
    @set:JvmName("assignToSettings")
    lateinit var toSettings: NumericSetting



    @EpoxyAttribute
    var onRangeChanged: ((Float, Float) -> Unit)? = null

    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    fun bindRangeSlider(holder: SliderSettingModel.SliderHolder) {
        super.bindPaddingAndBackground(holder)

        holder.tvName.text = label
        holder.slider.setContent {
            // The remembered range is keyed on both settings and their raw values, so it resets
            // whenever a rebind brings different values, while drags in between keep the local
            // state.
            var selectedRange by remember(fromSettings, toSettings, fromSettings.currentValueRaw, toSettings.currentValueRaw) {
                mutableStateOf(
                    fromSettings.currentValueRaw..toSettings.currentValueRaw
                )
            }

            // The range runs from fromSettings.minValue to toSettings.maxValue, and steps counts
            // the interior stops. Example: min 0, max 10 and jump 2 give 10 / 2 - 1 = 4, so the
            // thumbs snap to 0, 2, 4, 6, 8 and 10.
            RangeSlider(
                selectedRange,
                { value ->
                    // Cache the updated value
                    selectedRange = value


                    val fromValue = value.start
                    val toValue = value.endInclusive
                    // Both settings are updated before the callback, so onRangeChanged sees them
                    // already holding the new values.
                    fromSettings.setCurrentValue(fromValue)
                    toSettings.setCurrentValue(toValue)

                    onRangeChanged?.invoke(fromValue, toValue)


                },
                valueRange = fromSettings.minValue..toSettings.maxValue,
                steps = ((toSettings.maxValue - fromSettings.minValue) / fromSettings.jump).toInt() - 1
            )
        }
    }
}
