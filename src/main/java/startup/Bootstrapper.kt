/*
 * Wires the analytics connection listener and then creates the pods engine with the context it is
 * given.
 */
package startup

import android.content.Context
import analytics.AnalyticsTracker
import app.analytics.PodConnectionListener
import pod.bluetooth.AppHolder

/**
 * The last step of the application's start: the pods engine is created with the application
 * context (Bluetooth state receivers, adapter, scanning when ready), its pod connections told to
 * the app's analytics.
 */
object Bootstrapper {
    fun bootstrap(context: Context) {
        // Set before create, so the listener is already in place when the engine is created.
        AnalyticsTracker.setConnectionListener(PodConnectionListener())
        AppHolder.manager.create(context)
    }
}
