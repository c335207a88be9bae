/*
 * Runs the callback on every fling and on every scroll event, so one drag can call it many times.
 * Returning false leaves each event unconsumed.
 */
package co.lanvevio.lanvevio.ui.views

import android.view.GestureDetector
import android.view.MotionEvent

class SwipeGestureListener(private val onSwipeCallback: () -> Unit) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        onSwipeCallback()
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        onSwipeCallback()
        return false
    }
}
