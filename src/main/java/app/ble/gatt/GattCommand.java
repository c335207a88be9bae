/*
 * Base type for one GATT operation; execute returns whether the operation was started on the given
 * connection.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;

public abstract class GattCommand {
    public abstract boolean execute(BluetoothGatt gatt);
}
