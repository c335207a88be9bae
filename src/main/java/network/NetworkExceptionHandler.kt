/*
 * Wraps the uncaught-exception handler it replaces. A throwable from a background thread whose
 * cause chain holds an IOException is logged and swallowed. Everything else is passed on to
 * previous.
 */
package network

import android.os.Looper
import logging.Logger
import java.io.IOException

/**
 * Keeps a network failure thrown on a background thread (a lost connection, a timeout, an
 * unknown host) from ending the process: it is logged. Every other exception, and any on the
 * main thread, goes to the handler that was in place before.
 */
class NetworkExceptionHandler(
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Main-thread failures always go on, even network ones.
        if (thread != Looper.getMainLooper().thread && isNetworkError(throwable)) {
            Logger.error(throwable, "network error on ${thread.name}")
            return
        }
        previous?.uncaughtException(thread, throwable)
    }

    /**
     * Walks the throwable and its causes until a cause is null, so an IOException wrapped inside
     * another exception still counts.
     */
    private fun isNetworkError(throwable: Throwable): Boolean =
        generateSequence(throwable) { it.cause }.any { it is IOException }
}
