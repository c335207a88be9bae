/*
 * Wraps a lambda as a LiveData Observer, passing each changed value to it and exposing it as the
 * function delegate used for equality.
 */
package co.lanvevio.lanvevio.repositories

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LambdaObserver<T>(private val function:(T?)->Unit) : Observer<T>,FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function
  override fun onChanged(value: T) = function(value)

  override fun equals(other: Any?):Boolean {
    // Equal whenever the other is an Observer and FunctionAdapter wrapping the same delegate, so
    // separate wrappers of one lambda match.
    return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate()== other.functionDelegate
  }

  override fun hashCode(): Int {
    // Hashes the delegate alone, keeping hashCode consistent with equals.
    return getFunctionDelegate().hashCode()
  }
}
