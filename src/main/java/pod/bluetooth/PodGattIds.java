/*
 * Names the GATT UUIDs of the two notifications in service and characteristic pairs. Both service
 * constants take the same BleUuids.SERVICE value.
 */
package pod.bluetooth;

import java.util.UUID;

/**
 * The notifications a pod is asked for once ready: its state and its hit counter, each given as
 * service and characteristic.
 */
public final class PodGattIds {
    private PodGattIds() {
    }

    public static final UUID WRITE_INFO = BleUuids.SERVICE;
    public static final UUID DESC_SERVICE = BleUuids.POD_STATE;
    public static final UUID CLICK_FOUND_INFO = BleUuids.SERVICE;
    public static final UUID CLICK_SERVICE = BleUuids.COUNTER;
}
