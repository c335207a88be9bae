/*
 * Carries one flag fixed at construction; true means granted.
 */
package events;

/** The Bluetooth permissions were answered. */
public final class BluetoothPermissionEvent {
    public final boolean granted;

    public BluetoothPermissionEvent(boolean granted) {
        this.granted = granted;
    }
}
