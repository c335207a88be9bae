/*
 * Maps a TestPhase onto the view's activated and selected flags, which state-list drawables read.
 * REGULAR clears both flags, RECOVERY sets only selected, and RED sets both.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class TimerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setState(state: TestPhase) {
        when (state) {
            TestPhase.RECOVERY -> {
                isActivated = false
                isSelected = true
            }
            TestPhase.REGULAR -> {
                isActivated = false
                isSelected = false
            }
            TestPhase.RED -> {
                isActivated = true
                isSelected = true
            }
        }
    }
}
