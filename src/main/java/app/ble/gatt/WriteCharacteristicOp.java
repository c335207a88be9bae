/*
 * Writes a caller-supplied byte array to a fixed service and characteristic taken from BleUuids,
 * returning false if the connection, service or characteristic is absent.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import pod.bluetooth.BleUuids;

import java.util.UUID;

public final class WriteCharacteristicOp extends GattCommand {
    public final UUID chara;
    public final UUID service;
    /**
     * Holds the caller's array by reference, so later changes to that array change what execute
     * writes.
     */
    public final byte[] value;

    public WriteCharacteristicOp(byte[] value) {
        UUID fffe60_uuid = BleUuids.UUID_SERVICE_FFFE60;
        UUID fffe62_uuid = BleUuids.UUID_CHARA_WRITE_NO_RESPONSE_62;
        this.service = fffe60_uuid;
        this.chara = fffe62_uuid;
        this.value = value;
    }

    @Override // app.ble.gatt.GattCommand
    public final boolean execute(BluetoothGatt gatt) {
        BluetoothGattService gattService;
        BluetoothGattCharacteristic characteristic;
        if (gatt == null || (gattService = gatt.getService(this.service)) == null || (characteristic = gattService.getCharacteristic(this.chara)) == null) {
            return false;
        }
        characteristic.setValue(this.value);
        // Uses the characteristic's current write type; true means the write was queued, not that
        // it completed.
        return gatt.writeCharacteristic(characteristic);
    }
}
