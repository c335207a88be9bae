package lambdas

import androidx.compose.runtime.internal.composableLambdaInstance
import callbacks.UiCallbacks

/** Wraps a compiled composable body under a fixed group key, as the Compose compiler does for lambda singletons. */
object LambdaFactory {
    @Suppress("UNCHECKED_CAST")
    fun create(key: Int, tracked: Boolean, block: Any): UiCallbacks =
        composableLambdaInstance(key, tracked, block) as UiCallbacks
}
