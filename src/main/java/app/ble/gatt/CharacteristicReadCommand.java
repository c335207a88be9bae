/*
 * Starts a read of one characteristic, found by service and characteristic UUID, on a
 * BluetoothGatt connection, returning false without touching the connection when any lookup step
 * fails.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public final class CharacteristicReadCommand extends GattCommand {
    /**
     * Stored and exposed, but execute does not use it.
     */
    public final CharacteristicCallback callback;
    public final UUID chara;
    public final UUID service;

    public CharacteristicReadCommand(UUID service, UUID chara, CharacteristicCallback characteristic) {
        this.service = service;
        this.chara = chara;
        this.callback = characteristic;
    }

    @Override // app.ble.gatt.GattCommand
    public final boolean execute(BluetoothGatt gatt) {
        BluetoothGattService gattService;
        BluetoothGattCharacteristic characteristic;
        if (gatt == null || (gattService = gatt.getService(this.service)) == null || (characteristic = gattService.getCharacteristic(this.chara)) == null) {
            return false;
        }
        // True only means the read was started; the value arrives later through the Android GATT
        // callback.
        return gatt.readCharacteristic(characteristic);
    }
}
