/*
 * Shows step progress as a full-width horizontal ProgressBar.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A player's progress through the steps of a level: a bar filled up to the current step.
 */
class PlayerStepsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setProgress(progress: Int, maxProgress: Int) {
        // Max is set before progress because ProgressBar clamps progress to its max. With an old
        // max of 3, setting progress 5 first would leave it at 3.
        bar.max = maxProgress
        bar.progress = progress
    }

    /**
     * The argument order flips here, so bind(8, 2) calls setProgress(2, 8).
     */
    fun bind(stepsCount: Int, currentStep: Int) = setProgress(currentStep, stepsCount)
}
