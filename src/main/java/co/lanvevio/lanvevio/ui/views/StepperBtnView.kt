/*
 * A plus or minus stepper button whose look follows two properties. Each assignment to plus or
 * disabled re-runs updateView, which swaps the sign drawable, sets the inner button's enabled
 * state and tints the sign. XML attributes are read in init before the child views are looked up,
 * so the setter calls made then reach only null children and change nothing. The last updateView
 * call in init applies the real state.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.View
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import styles.Styleable

class StepperBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * An initializer value does not call the setter; only later assignments do.
     */
    var plus: Boolean = true
        set(value) {
            field = value
            updateView()
        }
    var disabled: Boolean = false
        set(value) {
            field = value
            updateView()
        }
    private var signView: ImageView? = null
    private var buttonView: View? = null

    init {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.view_stepper_btn, this, true)

        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it,
                Styleable.StepperBtnView,
                0, 0
            )

            try {
                // Index 1 goes to plus and defaults to true; index 0 goes to disabled and defaults
                // to false.
                plus = typedArray.getBoolean(1, true)
                disabled = typedArray.getBoolean(0, false)
            } finally {
                // The array is recycled in finally, so it is released even if a read throws.
                typedArray.recycle()
            }
        }

        signView = view.findViewById(R.id.stepperBtnSign)
        buttonView = view.findViewById(R.id.stepperBtn)

        updateView()
    }

    private fun updateView() {
        signView?.apply {
            setImageResource(if (plus) R.drawable.ic_stepper_btn_plus else R.drawable.ic_stepper_btn_minus)
        }
        buttonView?.apply {
            // Only the inner button is disabled; the sign image stays enabled and shows its state
            // through its tint.
            isEnabled = !disabled
        }

        // SRC_IN replaces the sign's colours with this colour and keeps the drawable's alpha
        // shape. A disabled stepper gets the faded dull_blue20.
        val color = if (disabled) R.color.dull_blue20 else R.color.dull_blue
        val colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, color),
            PorterDuff.Mode.SRC_IN
        )
        signView?.colorFilter = colorFilter
    }
}
