/*
 * Packs a command code and two parameters into a three- or four-byte frame and writes it to a
 * fixed service and characteristic taken from BleUuids.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import pod.bluetooth.BleUuids;

import java.util.UUID;

public final class WriteCommandOp extends GattCommand {
    public final UUID chara;
    public final int cmd;
    public final int p1;
    public final int p2;
    public final UUID service;
    /**
     * When true, a fourth byte fixed at 1 follows the three value bytes.
     */
    public final boolean withCheckSum;

    public WriteCommandOp(int cmd, int p1, int p2, boolean withCheckSum) {
        UUID fffe00_uuid = BleUuids.UUID_SERVICE_FFFE00;
        UUID fffe01_uuid = BleUuids.UUID_CHARA_WRITE_NO_RESPONSE;
        this.service = fffe00_uuid;
        this.chara = fffe01_uuid;
        this.cmd = cmd;
        this.p1 = p1;
        this.p2 = p2;
        this.withCheckSum = withCheckSum;
    }

    @Override // app.ble.gatt.GattCommand
    public final boolean execute(BluetoothGatt gatt) {
        BluetoothGattService gattService;
        BluetoothGattCharacteristic characteristic;
        if (gatt == null || (gattService = gatt.getService(this.service)) == null || (characteristic = gattService.getCharacteristic(this.chara)) == null) {
            return false;
        }
        // Byte order is p1, p2, cmd, each cut to its low 8 bits; p1 = 0x1A5, p2 = 2, cmd = 7 with
        // withCheckSum gives {0xA5, 0x02, 0x07, 0x01}.
        byte[] value = this.withCheckSum ? new byte[]{(byte) this.p1, (byte) this.p2, (byte) this.cmd, 1} : new byte[]{(byte) this.p1, (byte) this.p2, (byte) this.cmd};
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }
}
