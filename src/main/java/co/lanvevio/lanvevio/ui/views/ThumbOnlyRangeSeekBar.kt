/*
 * Lets a range seek bar start a gesture only when the press lands within 16 dp of a thumb's drawn
 * position. Any other ACTION_DOWN returns false, so Android delivers none of the gesture's later
 * events to this view or its base class.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.SeekBar
import kotlin.math.abs
import utils.dpToPx

class ThumbOnlyRangeSeekBar(context: Context, attrs: AttributeSet?) : RangeSeekBar(context, attrs) {
    // A touch may only start on one of the thumbs, not anywhere on the track
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && !isThumbTouched(
                event,
                leftSeekBar
            ) && !isThumbTouched(event, rightSeekBar)
        ) {
            return false
        }
        return super.onTouchEvent(event)
    }

    private fun isThumbTouched(event: MotionEvent, bar: SeekBar?): Boolean {
        if (bar == null) {
            return false
        }
        if (!bar.u()) {
            return false
        }
        // Presses to the left or right of the track never count, even when a thumb sits at that
        // end.
        if (event.x < progressLeft) {
            return false
        }
        if (event.x > progressRight) {
            return false
        }
        // Thumb x is progressLeft plus progressWidth times (bar.j() - minProgress) / (maxProgress
        // - minProgress); e.g. min 0, max 100, j() 25 and width 400 px puts it at progressLeft +
        // 100.
        return abs(event.x - progressLeft - progressWidth * ((bar.j() - minProgress) / (maxProgress - minProgress))) < dpToPx(
            16f
        )
    }
}
