/*
 * Runs a callback once when a Lottie animation next ends, through a listener that removes itself;
 * starting the animation is left to the caller.
 */
package app.navigation

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

inline fun LottieAnimationView.playThen(crossinline block: () -> Unit) {
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            block.invoke()
            removeAnimatorListener(this)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    })
}
