/*
 * Reads the charge through BatteryManager's capacity property, fetching the service on every call.
 */
package device

import android.content.Context
import android.os.BatteryManager

/** The phone's battery. */
object BatteryInfo {

    /** The charge in percent. */
    fun level(context: Context): Int {
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
