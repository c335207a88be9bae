/*
 * Equality and hashing both go through the wrapped function, so two wrappers around the same
 * function count as equal in any lookup that uses equals.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [Observer].
 */

internal class FunctionObserver<T : Any?>(private val function: Function1<T, Unit>):
    Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Only another Observer that also implements FunctionAdapter can be equal, and the two are
     * compared by their function delegates.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) {
            return false
        } else {
            return if (other is FunctionAdapter) this.functionDelegate == other.getFunctionDelegate() else false
        }
    }

    /**
     * Hashes the same delegate that equals compares, so equal wrappers share a hash.
     */
    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }
}
