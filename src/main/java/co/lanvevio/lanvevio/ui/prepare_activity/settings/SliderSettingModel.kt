/*
 * Binds a settings row that shows a title, a summary and a Compose slider for a NumericSetting.
 * Each slider move writes back to settings2, stores its display value in the slider view's tag and
 * then calls onChange, so settings2 must be set before bind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.widget.TextView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.NumericSetting
import app.slider.Slider

abstract class SliderSettingModel : SettingsItemModel<SliderSettingModel.SliderHolder>() {
    /** The row's setting type, as the generated model reads it. */
    val settings get() = settingType

    var title: String? = null
    var summary: String? = null
    /**
     * Must be assigned before bind; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settings2: NumericSetting

    var onChange: ((Float) -> Unit)? = null

    override fun bind(holder: SliderHolder) {
        // Base padding and background are applied first, before the row's own views are filled.
        super.bindPaddingAndBackground(holder)

        val h = holder
        h.tvName.text = title
        h.tvSummary.text = summary ?: ""

        h.slider.setContent {
            // Keying on settings2.key discards the remembered slider state when the view is
            // rebound to a different setting, so a reused view does not carry one setting's value
            // into another.
            key(settings2.key) {
                // Seeded from the raw current value; a rebind with a changed current value reseeds it.
                var sliderValue by remember(settings2.currentValueRaw) { mutableFloatStateOf(settings2.currentValueRaw) }

                Slider(
                    value = sliderValue,
                    onValueChange = {
                        sliderValue = it
                        settings2.setCurrentValue(it)
                        h.slider.tag = settings2.displayValue
                        onChange?.invoke(it)
                    },
                    valueRange = settings2.minValue..settings2.maxValue,
                    step = settings2.jump
                )
            }
        }
    }

    class SliderHolder : Holder() {
        val tvName by bindView<TextView>(R.id.tvName)
        val tvSummary by bindView<TextView>(R.id.tvSummary)
        val slider by bindView<ComposeView>(R.id.slider)
    }
}
