/*
 * Stateless helpers that animate views with ViewPropertyAnimator, defaulting to 300 ms. The
 * in-animations first set the view to its hidden look, so they always start the same way, while
 * the out-animations begin from the view's current values. None of the out-animations changes
 * visibility, so a faded view stays VISIBLE at alpha 0.
 */
package app.navigation

import android.view.View

/** The short view animations of the screens: in and out, fades and slides. */
object ViewAnimations {

    private const val DURATION_MS = 300L
    private const val HIDDEN_SCALE = 0.8f

    /** Grows and fades the view in, then runs [post]. */
    fun animateIn(view: View, post: (() -> Unit)? = null) {
        view.alpha = 0f
        view.scaleX = HIDDEN_SCALE
        view.scaleY = HIDDEN_SCALE
        // withEndAction runs post only when the animation ends normally, not when it is cancelled.
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION_MS)
            .withEndAction { post?.invoke() }.start()
    }

    /** Shrinks and fades the view out, then runs [post]. */
    fun animateOut(view: View, post: (() -> Unit)? = null) {
        view.animate().alpha(0f).scaleX(HIDDEN_SCALE).scaleY(HIDDEN_SCALE).setDuration(DURATION_MS)
            .withEndAction { post?.invoke() }.start()
    }

    fun fadeIn(view: View, durationMs: Long = DURATION_MS) {
        view.alpha = 0f
        // Alpha is set to 0 before the view is shown, so it never flashes at full opacity.
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(durationMs).start()
    }

    fun fadeOut(view: View, durationMs: Long = DURATION_MS) {
        view.animate().alpha(0f).setDuration(durationMs).start()
    }

    /** Slides the view vertically from [fromY] to [toY] pixels. */
    fun animateTranslationY(view: View, toY: Int, fromY: Int, durationMs: Long) {
        // translationY is set first, so the slide starts at fromY wherever the view was before.
        view.translationY = fromY.toFloat()
        view.animate().translationY(toY.toFloat()).setDuration(durationMs).start()
    }

    /** Moves the view to [endTranslationValue] while its alpha goes to [alpha], then runs [endAction]. */
    fun translateAndFade(
        textView: View,
        endTranslationValue: Float,
        alpha: Float,
        durationMs: Long,
        endAction: () -> Unit
    ) {
        textView.animate().translationY(endTranslationValue).alpha(alpha).setDuration(durationMs)
            .withEndAction(endAction).start()
    }
}
