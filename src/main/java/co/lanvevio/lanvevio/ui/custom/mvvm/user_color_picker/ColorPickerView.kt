package co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import app.color.ColorSettingsViewModel
import app.ui.binding.RadioGroupBinding
import app.activity.BaseParticipant
import usercolor.AvatarStrokeStyle

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): BaseColorPickerView(context, attrs, defStyle) {

    override lateinit var viewModel: ColorSettingsViewModel
    private val binding: RadioGroupBinding = RadioGroupBinding.inflate(LayoutInflater.from(context), this, true)

    private var notifyOnSelect = true
    var onChanged: ((AvatarStrokeStyle) -> Unit)? = null

    init {
        // viewModel must already be assigned here, otherwise the lateinit access throws.
        syncSelectedColor()
    }

    private fun syncSelectedColor() {
        // Relies on the radio buttons being ordered like the enum. An ordinal with no matching
        // child checks nothing.
        val index = viewModel.getColorOrDefault().ordinal
        // Detached so the programmatic check does not run onColorChecked, select a color or fire
        // onChanged.
        binding.radioGroup.setOnCheckedChangeListener(null)
        binding.radioGroup.getChildAt(index)?.let { binding.radioGroup.check(it.id) }
        viewModel.setSelectedColor(viewModel.getColorOrDefault())
        binding.radioGroup.setOnCheckedChangeListener(::onColorChecked)
    }

    private fun onColorChecked(group: RadioGroup, radioButtonId: Int) {
        val strokeStyle = when (radioButtonId) {
            R.id.color_1 -> AvatarStrokeStyle.BLUE
            R.id.color_2 -> AvatarStrokeStyle.GREEN
            R.id.color_3 -> AvatarStrokeStyle.LIGHT_BLUE
            R.id.color_4 -> AvatarStrokeStyle.ORANGE
            R.id.color_5 -> AvatarStrokeStyle.PINK
            R.id.color_6 -> AvatarStrokeStyle.PURPLE
            R.id.color_7 -> AvatarStrokeStyle.RED
            R.id.color_8 -> AvatarStrokeStyle.YELLOW
            else -> AvatarStrokeStyle.BLUE
        }
        viewModel.selectColor(strokeStyle, notifyOnSelect)
        onChanged?.invoke(strokeStyle)
    }

    private fun setTitleColor(color: Int) {
        binding.textTitle.setTextColor(color)
    }

    fun applyPalette(v: BaseParticipant, notify: Boolean = true) {
        // The flag persists, so later user taps also use this notify value.
        notifyOnSelect = notify
        viewModel.setUserColor(v)
        syncSelectedColor()
    }

    fun getColor(): AvatarStrokeStyle? {
        return viewModel.getSelectedColor()
    }

    fun setTitleColorRes(color: Int) {
        setTitleColor(ContextCompat.getColor(context, color))
    }
}
