/*
 * Passes each call straight to AppHolder.manager, read at call time. It exposes the pod and
 * bootloader lists as LiveData, the Bluetooth state, and the scanning switch.
 */
package ble

import androidx.lifecycle.LiveData
import pod.bluetooth.AppHolder
import pod.bluetooth.DfuDevice
import pod.bluetooth.Pod

/** The pods layer as the firmware update sees it: the pods, the pods found in their bootloader. */
object AnalyticsTracker {

    fun pods(): LiveData<List<Pod>> = AppHolder.manager.podsLiveData

    fun bootloaders(): LiveData<List<DfuDevice>> = AppHolder.manager.dfuAdapter

    fun isBluetoothOn(): Boolean = AppHolder.manager.isBluetoothOn()

    /** Starts the scan for pods in their bootloader. */
    fun startScan() = AppHolder.manager.setScanning(true)

    fun stopScan() = AppHolder.manager.setScanning(false)
}
