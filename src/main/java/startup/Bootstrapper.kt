package startup

import android.content.Context
import com.lanvevio.blazepodcore.pods.PodsManager

/**
 * The last step of the application's start: the pods engine, given the application context by
 * the pods setup, is created (Bluetooth state receivers, adapter, scanning when ready).
 */
object Bootstrapper {
    fun bootstrap(context: Context) {
        val manager = PodsManager.getInstance()
        if (manager.appContext == null) manager.appContext = context.applicationContext
        manager.create()
    }
}
