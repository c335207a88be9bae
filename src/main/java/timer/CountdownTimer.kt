/*
 * Repeats onTick at a fixed interval on the main thread, with no end of its own.
 */
package timer

import android.os.Handler
import android.os.Looper

/**
 * Calls onTick on the main thread every interval milliseconds until cancelled; with
 * tickNow the first tick comes at once.
 */
class CountdownTimer(private val onTick: () -> Unit, private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            onTick()
            // Checked again after onTick, so calling cancel from inside onTick stops the chain.
            if (running) handler.postDelayed(this, interval)
        }
    }

    fun start(tickNow: Boolean) {
        // start cancels first, so calling it twice never leaves two chains posting.
        cancel()
        running = true
        if (tickNow) handler.post(tick) else handler.postDelayed(tick, interval)
    }

    fun cancel() {
        running = false
        handler.removeCallbacks(tick)
    }
}
