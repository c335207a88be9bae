/*
 * Extension functions that run short ViewPropertyAnimator animations. Each one sets the starting
 * values, then animates to the end values, mostly over the shared 300 ms. Any end action is passed
 * to withEndAction, so a cancelled animation skips it.
 */
package views

import android.view.View

/** Short view animations; each runs the end action, if any, once it is done. */

private const val DURATION = 300L

/**
 * Shared setup for most animations: the 300 ms duration plus the optional end action. slideY and
 * popOut set their own durations.
 */
private fun View.endWith(onEnd: (() -> Unit)?) = animate().setDuration(DURATION).withEndAction { onEnd?.invoke() }

/** Shows the view by fading it in from transparent. */
fun View.fadeInFrom(onEnd: (() -> Unit)? = null) {
    // Alpha is reset to 0 first, so a view that is already visible still fades in from
    // transparent.
    alpha = 0f
    visibility = View.VISIBLE
    endWith(onEnd).alpha(1f).start()
}

/** Fades the view out to the given alpha and hides it. */
fun View.fadeOutTo(endValue: Float = 0f, onEnd: (() -> Unit)? = null) {
    // Visibility changes only after the fade ends, and the view ends invisible even when endValue
    // is above 0.
    endWith {
        visibility = View.INVISIBLE
        onEnd?.invoke()
    }.alpha(endValue).start()
}

/** Shows the view by growing it from nothing. */
fun View.popIn(onEnd: (() -> Unit)? = null) {
    scaleX = 0f
    scaleY = 0f
    // Alpha is forced to 1 so the view shows fully, whatever an earlier fade left behind.
    alpha = 1f
    visibility = View.VISIBLE
    endWith(onEnd).scaleX(1f).scaleY(1f).start()
}

/** Shrinks the view to nothing from the given alpha and scale, and hides it. */
fun View.popOut(
    duration: Long = DURATION,
    alpha: Float = this.alpha,
    scaleX: Float = this.scaleX,
    scaleY: Float = this.scaleY,
    onEnd: (() -> Unit)? = null
) {
    this.alpha = alpha
    this.scaleX = scaleX
    this.scaleY = scaleY
    animate().setDuration(duration).withEndAction {
        visibility = View.INVISIBLE
        onEnd?.invoke()
    }.scaleX(0f).scaleY(0f).start()
}

/** Scales the view from one size to another. */
fun View.scaleTo(from: Float, to: Float, onEnd: (() -> Unit)? = null) {
    scaleX = from
    scaleY = from
    endWith(onEnd).scaleX(to).scaleY(to).start()
}

/** Moves the view vertically to the offset over the given time. */
fun View.slideY(to: Float, duration: Long, onEnd: (() -> Unit)? = null) {
    animate().setDuration(duration).withEndAction { onEnd?.invoke() }.translationY(to).start()
}

/** Moves the view vertically to the offset. */
fun View.translateYTo(to: Float, onEnd: (() -> Unit)? = null) {
    endWith(onEnd).translationY(to).start()
}
