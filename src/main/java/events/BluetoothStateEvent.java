/*
 * Carries one flag, connected, fixed at construction.
 */
package events;

/** Bluetooth was turned on or off. */
public final class BluetoothStateEvent {
    public final boolean connected;

    public BluetoothStateEvent(boolean connected) {
        this.connected = connected;
    }
}
