/*
 * Toggles the pods between the given colour and off every second on the main thread, until stop is
 * called.
 */
package effects

import android.os.Handler
import android.os.Looper
import avatar.AvatarStrokeStyle
import pod.bluetooth.Pod

/** Blinks the pods in a colour, once a second, until stopped; stop switches them off. */
class ProgressTimer {

    private val handler = Handler(Looper.getMainLooper())
    private var pods: List<Pod> = emptyList()
    private var lit = false

    /**
     * Each call flips lit and schedules the next. Since lit starts false, the pods light at once,
     * go off at 1 s and light again at 2 s.
     */
    private fun blink(color: AvatarStrokeStyle) {
        lit = !lit
        pods.forEach { if (lit) it.playEffect(color, true) else it.turnOff() }
        handler.postDelayed({ blink(color) }, 1000L)
    }

    fun start(pods: List<Pod>, color: AvatarStrokeStyle) {
        // Stopping first cancels any earlier chain, so two starts never blink together.
        stop()
        this.pods = pods
        blink(color)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        // Pods are switched off only if the last step lit them.
        if (lit) pods.forEach { it.turnOff() }
        lit = false
        pods = emptyList()
    }
}
