/*
 * Implemented by the host activity; the monitor fragment's Done and Stop buttons call it.
 */
package co.lanvevio.lanvevio.ui.benchmark

/** Told by the monitor screen when the watched challenge is stopped or completes. */
interface BenchmarkEventListener {
    fun onStopChallenge()

    fun onComplete()
}
