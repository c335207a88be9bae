package app.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope that cancels its context when closed.
 */
internal class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, CoroutineScope {

    /**
     * Cancels the Job in this context, so coroutines launched in this scope are cancelled with it.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
