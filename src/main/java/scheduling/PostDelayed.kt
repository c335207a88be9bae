/*
 * Creates a new Handler on the main looper for each call, so the action runs on the main thread
 * whichever thread posts it.
 */
package scheduling

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread after [delayInMs] milliseconds. */
fun postDelayedOnMain(delayInMs: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayInMs)
}
