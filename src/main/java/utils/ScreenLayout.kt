/*
 * Screen-class checks built on the smallest-width configuration, plus a helper that posts a
 * function to the main thread's queue after a delay.
 */
package utils

import android.content.Context
import android.os.Handler
import android.os.Looper

/** A screen at least 600dp wide on its narrow side lays out as a tablet. */
val Context.isTablet: Boolean
    get() = resources.configuration.smallestScreenWidthDp >= 600

fun Context.isTabletLayout(): Boolean = isTablet

/** Runs this on the main thread after [delayMillis]. */
fun (() -> Unit).runDelayed(delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed(this, delayMillis)
}
