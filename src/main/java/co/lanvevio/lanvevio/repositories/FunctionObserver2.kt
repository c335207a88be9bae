/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hash come from the wrapped
 * function, so two wrappers around the same function compare equal, and one wrapper can remove an
 * observer registered through another.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver2(private val function: Function1<in Any?, Unit>) : Observer<Any?>, FunctionAdapter  {
	override fun getFunctionDelegate(): Function<*> = function
	
	override fun onChanged(p0: Any?) {
		function.invoke(p0)
	}
	
	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate
	override fun hashCode(): Int  = getFunctionDelegate().hashCode()
}
