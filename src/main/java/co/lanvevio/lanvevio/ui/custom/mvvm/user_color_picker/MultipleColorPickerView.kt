/*
 * A checkbox grid for picking up to maxSelection avatar colours, plus a RANDOM box. The
 * checked-change listener keeps selectionCount in step and enforces the limit. In multi-select
 * mode it disables unchecked boxes once the limit is reached. In single-select mode it swaps the
 * old choice for the new one. getSelectedColors reads the checkbox states directly rather than the
 * count.
 */
package co.lanvevio.lanvevio.ui.custom.mvvm.user_color_picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import app.ui.binding.CheckboxGroupBinding
import app.navigation.gone
import app.navigation.visible
import avatar.AvatarStrokeStyle

class MultipleColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = CheckboxGroupBinding.inflate(LayoutInflater.from(context), this, true)
    
    /**
     * Set this before initialSelection, because the listener compares against it when those boxes
     * get checked.
     */
    var maxSelection = 1
    /**
     * Maintained only by the listener. Writing it from outside puts it out of step with the boxes.
     */
    var selectionCount = 0
    var onChanged: (() -> Unit)? = null
    var initialSelection: List<AvatarStrokeStyle?>? = null
        set(value) {
            field = value
            // Each listed colour is checked through the listener, so the count and the limits
            // update. Null entries are skipped, and boxes not in the list are not cleared.
            applyInitialSelection()
        }
    var withRandom: Boolean = true
        set(value) {
            field = value
            // This also controls whether getSelectedColors honours the RANDOM box.
            if (value) binding.optionsLayout.visible() else binding.optionsLayout.gone()
        }

    init {
        bindCheckBoxes()
    }

    private fun applyInitialSelection() {
        initialSelection?.forEach { color ->
            if (color != null) {
                checkBoxFor(color)?.isChecked = true
            }
        }
    }

    private fun bindCheckBoxes() {
        // Every enum value, RANDOM included, gets the same handler, so RANDOM counts toward the
        // selection limit.
        AvatarStrokeStyle.values().forEach { color ->
            checkBoxFor(color)?.setOnCheckedChangeListener { buttonView, isChecked ->
                onColorToggled(color, buttonView, isChecked)
            }
        }
    }

    private fun checkBoxFor(color: AvatarStrokeStyle): CheckBox? {
        // This when is an exhaustive expression, so a new enum value will not compile until it is
        // given a box here.
        return when (color) {
            AvatarStrokeStyle.RED -> binding.option7
            AvatarStrokeStyle.ORANGE -> binding.option4
            AvatarStrokeStyle.YELLOW -> binding.option8
            AvatarStrokeStyle.GREEN -> binding.option2
            AvatarStrokeStyle.LIGHT_BLUE -> binding.option3
            AvatarStrokeStyle.BLUE -> binding.option1
            AvatarStrokeStyle.PURPLE -> binding.option6
            AvatarStrokeStyle.PINK -> binding.option5
            AvatarStrokeStyle.RANDOM -> binding.selectAllBox
        }
    }

    private fun onColorToggled(color: AvatarStrokeStyle, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked && selectionCount < maxSelection) {
            selectionCount++
            onChanged?.invoke()

            // With maxSelection 3, the third check brings the count to 3 and disables every
            // unchecked box.
            if (maxSelection > 1 && selectionCount == maxSelection) {
                AvatarStrokeStyle.values().forEach { colorData ->
                    checkBoxFor(colorData)?.isEnabled = checkBoxFor(colorData)?.isChecked == true
                }
            }
        } else if (!isChecked) {
            selectionCount--
            onChanged?.invoke()

            // Unchecking from 3 down to 2 re-enables every box.
            if (selectionCount == maxSelection - 1) {
                AvatarStrokeStyle.values().forEach { colorData ->
                    checkBoxFor(colorData)?.isEnabled = true
                }
            }
        } else {
            // In single-select mode a second check is kept and the old box is unchecked. The count
            // goes from 1 to 2 here, then the old box's uncheck passes through the listener and
            // brings it back to 1.
            if (selectionCount == 1 && maxSelection == 1) {
                selectionCount++
                val previouslySelected = AvatarStrokeStyle.values().filter { checkBoxFor(it)?.isChecked == true }
                previouslySelected.forEach { selectedColor ->
                    if (selectedColor != color) {
                        checkBoxFor(selectedColor)?.isChecked = false
                    }
                }
            } else {
                buttonView.isChecked = false
            }
        }
    }

    fun getSelectedColors(): List<AvatarStrokeStyle> {
        // When withRandom is on, a checked RANDOM box overrides any individual choices.
        if (withRandom) {
            val selected = checkBoxFor(AvatarStrokeStyle.RANDOM)?.isChecked == true
            if (selected) return listOf(AvatarStrokeStyle.RANDOM)
        }

        // Otherwise the result is the checked boxes among selectableColors.
        return AvatarStrokeStyle.selectableColors().filter { checkBoxFor(it)?.isChecked == true }
    }
}
