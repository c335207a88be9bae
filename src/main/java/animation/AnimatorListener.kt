/*
 * Lets a caller implement only the animator callbacks it needs, because the others stay empty by
 * default.
 */
package animation

import android.animation.Animator

/** An [Animator.AnimatorListener] whose callbacks all default to doing nothing. */
interface AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
