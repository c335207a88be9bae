package pod.bluetooth

import android.bluetooth.BluetoothDevice

/** The device a firmware update is flashed onto: a pod's bootloader, or the pod itself. */
class BootloaderDevice(val device: BluetoothDevice)
