/*
 * Small wrappers over the view's property animator. Each call sets absolute targets, so repeating
 * a call does not stack.
 */
package extensions

import android.view.View

// The benchmark screen's view animations. onEnd runs when the animation ends.

fun View.fadeIn(duration: Long, onEnd: (() -> Unit)? = null) {
    // onEnd runs only when the animation finishes; the animator skips the end action of a
    // cancelled animation.
    animate().alpha(1f).setDuration(duration).withEndAction { onEnd?.invoke() }
}

fun View.fadeOut(duration: Long, onEnd: (() -> Unit)? = null) {
    animate().alpha(0f).setDuration(duration).withEndAction { onEnd?.invoke() }
}

/**
 * bounce and pulse are built on this step. pulse halves the duration by integer division, so 401
 * ms gives 200 ms down and 200 ms back.
 */
fun View.scaleTo(scaleX: Float, scaleY: Float, duration: Long, onEnd: (() -> Unit)? = null) {
    animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).withEndAction { onEnd?.invoke() }
}

/** Grows to the given scale and stays there. */
fun View.bounce(scaleX: Float, scaleY: Float, duration: Long, onEnd: (() -> Unit)? = null) =
    scaleTo(scaleX, scaleY, duration, onEnd)

/** Shrinks to the given scale and comes back to full size, each half taking half the duration. */
fun View.pulse(scaleX: Float, scaleY: Float, duration: Long) =
    scaleTo(scaleX, scaleY, duration / 2) { scaleTo(1f, 1f, duration / 2) }

/** Appears from transparent while shrinking from [fromScale] to full size. */
fun View.revealWithScale(duration: Long, fromScale: Float, onEnd: (() -> Unit)? = null) {
    // The start state is set at once, before animating, so the reveal always begins transparent at
    // fromScale, even on a view that is already showing.
    alpha = 0f
    scaleX = fromScale
    scaleY = fromScale
    animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).withEndAction { onEnd?.invoke() }
}

/** Disables the view for half a second, so a second tap does not run the action again. */
fun View.preventDoubleClick() {
    // The view ignores taps while disabled; the re-enable is posted on the view's own queue to run
    // 500 ms later.
    isEnabled = false
    postDelayed({ isEnabled = true }, 500L)
}
