package startup

import android.content.Context
import pod.bluetooth.AppHolder

/**
 * The last step of the application's start: the pods engine is created with the application
 * context (Bluetooth state receivers, adapter, scanning when ready).
 */
object Bootstrapper {
    fun bootstrap(context: Context) {
        AppHolder.manager.create(context)
    }
}
