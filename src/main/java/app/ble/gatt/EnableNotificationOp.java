/*
 * Turns on notifications for one characteristic by enabling them locally on the BluetoothGatt and
 * then writing the enable value to a descriptor whose UUID comes from BleUuids. The caller picks
 * the service and characteristic, while the descriptor is fixed.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import pod.bluetooth.BleUuids;

import java.util.UUID;

public final class EnableNotificationOp extends GattCommand {
    public final UUID chara;
    public final UUID descriptor;
    public final UUID service;

    public EnableNotificationOp(UUID service, UUID chara) {
        UUID fffec2_uuid = BleUuids.UUID_DESCRIPTOR_FFFEC2;
        this.service = service;
        this.chara = chara;
        this.descriptor = fffec2_uuid;
    }

    @Override // app.ble.gatt.GattCommand
    public final boolean execute(BluetoothGatt gatt) {
        BluetoothGattService gattService;
        BluetoothGattCharacteristic characteristic;
        BluetoothGattDescriptor descriptor;
        // The chain stops at the first failure, so if the descriptor is missing, local
        // notification has already been switched on but false is still returned.
        if (gatt == null || (gattService = gatt.getService(this.service)) == null || (characteristic = gattService.getCharacteristic(this.chara)) == null || !gatt.setCharacteristicNotification(characteristic, true) || (descriptor = characteristic.getDescriptor(this.descriptor)) == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }
}
