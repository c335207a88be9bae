/*
 * Carries one flag fixed at construction; true means on.
 */
package events;

/** Bluetooth was turned on or off. */
public final class BluetoothEnabledEvent {
    public final boolean isEnabled;

    public BluetoothEnabledEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
