/*
 * When the animation ends, sets the view to visible or invisible according to the flag. Hidden
 * views become INVISIBLE rather than GONE, so they keep their layout space. Start and repeat do
 * nothing.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener(private val visible: Boolean,
                                  private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        if (visible)
            view.visibility = View.VISIBLE
        else
            view.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
