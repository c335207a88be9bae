/*
 * Reads Bluetooth and pod state from the shared AppHolder.manager on every call, so nothing is
 * cached here. BLE support is checked through DeviceUtils instead.
 */
package app.analytics

import android.content.Context
import androidx.lifecycle.LiveData
import app.gating.DeviceUtils
import pod.bluetooth.AppHolder
import pod.bluetooth.Pod

/** What the view models ask of the pods: Bluetooth, the pods seen and how many are connected. */
object AnalyticsTracker {
    /**
     * Reports whether Bluetooth is switched on, as the pod manager sees it.
     */
    fun isEnabled(): Boolean = AppHolder.manager.isBluetoothOn()

    fun isSupported(context: Context): Boolean = DeviceUtils.supportsBle(context)

    /** The pods connected now. */
    fun getActiveCount(): Int = AppHolder.manager.readyPods().size

    /** The pods seen. */
    fun getItemsLiveData(): LiveData<List<Pod>> = AppHolder.manager.podsLiveData
}
