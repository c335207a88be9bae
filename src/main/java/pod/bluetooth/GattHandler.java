/*
 * A Handler that carries out one pod's GATT work in order on its looper. Connect, discover,
 * disconnect and close act on owner.gatt. Commands pass through owner.commandQueue one at a time:
 * a sender posts 6 with the GattCommand as obj, and the handler then calls owner.processQueue.
 * Because messages run in order, a close (5) drops every command queued before it.
 */
package pod.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ble.gatt.GattCommand;

/**
 * Runs one pod's GATT link on the GATT thread: 1 connect, 2 discover services, 3 disconnect,
 * 5 close the link, 6 queue a command, 7 a command completed, 8 a command timed out.
 */
public final class GattHandler extends Handler {
    public final PodGattCallback owner;

    public GattHandler(PodGattCallback owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.gatt == null) {
                    // The first connect creates the link with autoConnect false over LE, with
                    // owner itself as the callback for its events.
                    owner.gatt = owner.device.connectGatt(owner.context, false, owner, BluetoothDevice.TRANSPORT_LE);
                } else {
                    // After a disconnect (3), the same BluetoothGatt is reused; only a close (5)
                    // clears it, so the next 1 then creates a fresh one.
                    owner.gatt.connect();
                }
                break;
            case 2:
                if (owner.gatt != null) owner.gatt.discoverServices();
                break;
            case 3:
                if (owner.gatt != null) owner.gatt.disconnect();
                break;
            case 5: {
                // Clears active, closes and forgets the link, and drops pending and running
                // commands, so the next connect starts from a clean state.
                owner.active = false;
                BluetoothGatt gatt = owner.gatt;
                if (gatt != null) gatt.close();
                owner.gatt = null;
                owner.commandQueue.clear();
                owner.currentCommand = null;
                break;
            }
            case 6:
                // The command is appended and then processQueue runs; obj must be a GattCommand,
                // or the cast throws ClassCastException.
                owner.commandQueue.add((GattCommand) msg.obj);
                owner.processQueue();
                break;
            case 7:
            case 8:
                // Completion and timeout are handled alike: the current command is cleared and its
                // timer cancelled before processQueue, so the next queued command can start.
                owner.currentCommand = null;
                owner.timeoutTimer.cancel();
                owner.processQueue();
                break;
        }
    }
}
