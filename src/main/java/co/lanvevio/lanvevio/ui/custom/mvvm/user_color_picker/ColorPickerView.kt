/*
 * A single-choice radio group of avatar stroke colours, kept in step with a
 * ColorSettingsViewModel. syncSelectedColor pushes the view model's colour into the group with the
 * listener detached, so that check does not fire onColorChecked. User taps then map button ids
 * back to colours and report them to the view model and to onChanged. applyPalette switches the
 * participant and resyncs. viewModel is read in init, so it must already be injected by the time
 * this initializer runs.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.MvvmView
import javax.inject.Inject
import app.color.ColorSettingsViewModel
import app.ui.binding.RadioGroupBinding
import app.activity.BaseParticipant
import avatar.AvatarStrokeStyle

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): BaseColorPickerView(context, attrs, defStyle), MvvmView<ColorSettingsViewModel> {

    @Inject
    override lateinit var viewModel: ColorSettingsViewModel
    private val binding: RadioGroupBinding = RadioGroupBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by applyPalette and kept for every later tap, not just the next sync. It defaults to
     * true.
     */
    private var notifyOnSelect = true
    var onChanged: ((AvatarStrokeStyle) -> Unit)? = null

    init {
        syncSelectedColor()
    }

    private fun syncSelectedColor() {
        // The colour's ordinal is used as the child index, so the radio children must follow the
        // enum order. Ordinal 2 checks the third child. If the index is out of range, getChildAt
        // gives null and nothing is checked.
        val index = viewModel.colorOrDefault.ordinal
        binding.radioOptions.setOnCheckedChangeListener(null)
        binding.radioOptions.getChildAt(index)?.let { binding.radioOptions.check(it.id) }
        // The selected colour is recorded even when no child matched the index.
        viewModel.selectedColor = viewModel.colorOrDefault
        binding.radioOptions.setOnCheckedChangeListener(::onColorChecked)
    }

    private fun onColorChecked(group: RadioGroup, radioButtonId: Int) {
        // Any unlisted id falls back to BLUE.
        val strokeStyle = when (radioButtonId) {
            R.id.radioOption -> AvatarStrokeStyle.BLUE
            R.id.radioOption2 -> AvatarStrokeStyle.GREEN
            R.id.radioOption18 -> AvatarStrokeStyle.LIGHT_BLUE
            R.id.radioOption19 -> AvatarStrokeStyle.ORANGE
            R.id.radioOption20 -> AvatarStrokeStyle.PINK
            R.id.radioOption21 -> AvatarStrokeStyle.PURPLE
            R.id.radioOption22 -> AvatarStrokeStyle.RED
            R.id.radioOption23 -> AvatarStrokeStyle.YELLOW
            else -> AvatarStrokeStyle.BLUE
        }
        viewModel.selectColor(strokeStyle, notifyOnSelect)
        onChanged?.invoke(strokeStyle)
    }

    private fun setTitleColor(color: Int) {
        binding.textView72.setTextColor(color)
    }

    fun applyPalette(v: BaseParticipant, notify: Boolean = true) {
        notifyOnSelect = notify
        viewModel.selectParticipant(v)
        syncSelectedColor()
    }

    /**
     * This can be null until a colour has been synced or picked.
     */
    fun getColor(): AvatarStrokeStyle? {
        return viewModel.selectedColor
    }

    fun setTitleColorRes(color: Int) {
        setTitleColor(ContextCompat.getColor(context, color))
    }
}
