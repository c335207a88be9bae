/*
 * An immutable value naming a device found in bootloader mode, held in AppServices.dfuDevices and
 * published through its DfuList.
 */
package pod.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A pod advertising in bootloader mode, with the name and hash of the pod it was.
 */
public final class DfuDevice {
    public final BluetoothDevice device;
    public final String name;
    public final int hash;

    public DfuDevice(BluetoothDevice device, String name, int hash) {
        this.device = device;
        this.name = name;
        this.hash = hash;
    }
}
