/*
 * Schedules a function on the main thread; nothing is returned to cancel it.
 */
package gating

import android.os.Handler
import android.os.Looper

/** Runs [function] on the main thread after [delayMillis] milliseconds. */
fun runAfterDelay(delayMillis: Long, function: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(function, delayMillis)
}
