/*
 * Single-method listener receiving a BluetoothGattCharacteristic, held by
 * CharacteristicReadCommand.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

public interface CharacteristicCallback {
    void onCharacteristic(BluetoothGattCharacteristic characteristic);
}
