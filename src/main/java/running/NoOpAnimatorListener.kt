/*
 * Supplies empty cancel, repeat and start callbacks, so subclasses only implement the
 * animation-end callback.
 */
package running

import android.animation.Animator

abstract class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
