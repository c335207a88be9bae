/*
 * Adapts a plain function into a LiveData Observer that passes each changed value straight to that
 * function, and counts as equal to any observer adapter wrapping the same function.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(retain: Any?) {
        function(retain)
    }

    override val functionDelegate: Function<*>
        get() = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
