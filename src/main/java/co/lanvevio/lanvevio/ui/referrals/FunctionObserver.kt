/*
 * Equality and hashing both go through the wrapped function, so any observer that is also a
 * FunctionAdapter counts as equal when it delegates to the same function, and equal wrappers hash
 * alike.
 */
package co.lanvevio.lanvevio.ui.referrals

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Internal adapter to turn a Kotlin function into an [Observer]. */
private class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) = function(value)
    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    override fun hashCode() = functionDelegate.hashCode()
}
