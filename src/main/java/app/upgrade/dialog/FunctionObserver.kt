package app.upgrade.dialog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps up a function into a LiveData observer
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) :
	Observer<Any?>, FunctionAdapter {

	override fun getFunctionDelegate(): Function<*> = function

	// Equal to any other adapting observer that wraps the same function
	override fun equals(other: Any?): Boolean {
		return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
	}

	/**
	 * This delegates to the function's hash, so two wrappers that are equal also share a hash.
	 */
	override fun hashCode(): Int = function.hashCode()

	/**
	 * Every value, null included, is passed straight to the wrapped function.
	 */
	override fun onChanged(t: Any?) = function(t)
}
