/*
 * Builds ValueAnimators that interpolate numbers and pass each frame to a callback, converted to
 * the caller's reified numeric type. The array overload spreads into the vararg overload.
 * FunctionUpdateListener turns a receiver lambda into an update listener. Callers must still call
 * start().
 */
package ly.img.android.pesdk.utils

import android.animation.ValueAnimator
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object NumberAnimator {

    /**
     *  Use:
     *
     *      NumberAnimator.of<Double>({ onChange(value) }, 0.0, 1.0).start()
     *
     */
    inline fun <reified T : Number> of(
            crossinline onChange: (value: T) -> Unit,
            vararg values: Number
    ): ValueAnimator {

        // The listeners cast animatedValue to Double, so DoubleEvaluator's output must be a Double
        // or each frame throws ClassCastException.
        val animator = ValueAnimator.ofObject(DoubleEvaluator(), *values)

        // Exactly one listener is attached, chosen by T; any type other than these six throws
        // UnsupportedOperationException before an animator is returned.
        when (T::class) {
            Double::class -> animator.addUpdateListener {
                onChange(it.animatedValue as T)
            }
            Float::class -> animator.addUpdateListener {
                onChange((it.animatedValue as Double).toFloat() as T)
            }
            Long::class -> animator.addUpdateListener {
                onChange((it.animatedValue as Double).roundToLong() as T)
            }
            Int::class -> animator.addUpdateListener {
                // Ties round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
                onChange((it.animatedValue as Double).roundToInt() as T)
            }
            Char::class -> animator.addUpdateListener {
                onChange((it.animatedValue as Double).roundToInt().toChar() as T)
            }
            Short::class -> animator.addUpdateListener {

                onChange((it.animatedValue as Double).roundToInt().toShort() as T)
            }
            else -> throw UnsupportedOperationException()
        }

        return animator
    }

    /**
     *  Use:
     *
     *      NumberAnimator.of<Double>(arrayOf<Number>(0.0, 1.0)) { ... }
     *
     */
    inline fun <reified T : Number> of(
            values: Array<Number>,
            crossinline onChange: (value: T) -> Unit
    ): ValueAnimator {

        // The spread copies the array into the vararg.
        return of(onChange, *values)
    }

    /**
     * Function class that can use as animation call back
     */
    class FunctionUpdateListener(private val function: ValueAnimator.() -> Unit) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            // Runs the lambda with the animator as its receiver.
            function(animator)
        }
    }
}
