/*
 * Runs an action over and over on the main thread, with a release latch.
 */
package timers

import android.os.Handler
import android.os.Looper

/**
 * Runs [action] on the main thread every [periodMs] while started; start(true) also runs it at
 * once. Once released it does not start again.
 */
class RefreshTimer(private val action: () -> Unit, private val periodMs: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var released = false

    private val tick = object : Runnable {
        override fun run() {
            action()
            // Each run reposts itself after action finishes, so a slow action stretches the
            // period.
            handler.postDelayed(this, periodMs)
        }
    }

    fun start(immediate: Boolean) {
        // After release, start is ignored; after stop alone, start works again.
        if (released) return
        // Removing first keeps a single chain, so repeated start calls do not multiply the runs.
        handler.removeCallbacks(tick)
        if (immediate) handler.post(tick) else handler.postDelayed(tick, periodMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    fun release() {
        stop()
        released = true
    }
}
