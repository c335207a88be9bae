/*
 * Two-option toggle where tapping valueText selects 0 and titleText selects 1, sliding the divider
 * under the chosen label. The index is stored first, and the listener is told at once. The labels'
 * selected states follow only when the 300 ms slide ends.
 */
package co.lanvevio.lanvevio.ui.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LabelRowBinding

/**
 * Pill shaped select view for measurement inputs, that allows to select the value type
 * that is being input.
 */
class MeasurementToggleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

    private var onMeasurementSelected: ((Int) -> Unit)? = null

    // 0 selects the first option, 1 the second one
    private var selectedMeasurement: Int = 0

    private val binding: LabelRowBinding =
        LabelRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Marks valueText selected to match the initial index 0 before any tap.
        updateSelectionState()

        binding.valueText.setOnClickListener {
            selectedMeasurement = 0
            animateIndicator()
        }

        binding.titleText.setOnClickListener {
            selectedMeasurement = 1
            animateIndicator()
        }
    }

    /**
     * Animates the indicator based on [selectedMeasurement]
     */
    private fun animateIndicator() {
        //get the items width, so we can get the movement amount.

        val translation = when (selectedMeasurement) {
            0 -> 0
            1 -> binding.valueText.width
            else -> 0
        }.toFloat()

        val animator = ObjectAnimator.ofFloat(binding.divider, View.TRANSLATION_X, translation).apply {
            duration = 300
        }
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                // Label highlighting changes only here, so during the slide the previously
                // selected label stays highlighted.
                updateSelectionState()
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

        })

        // Fires on every tap and every setSelectedMeasurement call, even when the index did not
        // change.
        onMeasurementSelected?.invoke(selectedMeasurement)
    }

    private fun updateSelectionState() {
        // Indexes other than 0 and 1 leave both labels as they were.
        when (selectedMeasurement) {
            0 -> {
                binding.valueText.isSelected = true
                binding.titleText.isSelected = false
            }
            1 -> {
                binding.valueText.isSelected = false
                binding.titleText.isSelected = true
            }
            else -> {}
        }
    }

    /**
     * Animates and notifies the listener exactly like a tap.
     */
    fun setSelectedMeasurement(measurement: Int) {
        this.selectedMeasurement = measurement
        animateIndicator()
    }

    fun setupListener(onMeasurementSelected: ((Int) -> Unit)?) {
        this.onMeasurementSelected = onMeasurementSelected
    }

    companion object
}
