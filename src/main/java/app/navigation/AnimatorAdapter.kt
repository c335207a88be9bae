/*
 * Gives no-op repeat, start and cancel callbacks, so subclasses implement only onAnimationEnd.
 */
package app.navigation

import android.animation.Animator

internal abstract class AnimatorAdapter : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }
    override fun onAnimationStart(animation: Animator) {
    }
    override fun onAnimationCancel(animation: Animator) {
    }
}
