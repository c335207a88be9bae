/*
 * Constants for the UUIDs a pod link uses, most built from short ids by two helpers that fill in
 * the rest of the Bluetooth base UUID. AppServices filters its pod scan on SERVICE and reads the
 * battery, firmware and name characteristics with the standard ids. The UART ids are written out
 * in full, as they are not in the base form.
 */
package pod.bluetooth;

import java.util.UUID;

/**
 * The GATT services, characteristics and descriptors of a pod. The pod's own ones are in the
 * FFFE range; battery, device information and client configuration are the standard ones.
 */
public final class BleUuids {
    private BleUuids() {
    }

    private static UUID pod(String id) {
        // id must be six hex digits so that the leading "00" makes the first group eight;
        // pod("fffe10") gives 00fffe10-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("00" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private static UUID standard(String id) {
        // id must be four hex digits: standard("180f") gives 0000180f-0000-1000-8000-00805f9b34fb,
        // the standard battery service.
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** The pod service: its state and hit counter. */
    public static final UUID SERVICE = pod("fffe10");
    public static final UUID POD_STATE = pod("fffe11");
    public static final UUID COUNTER = pod("fffe12");
    public static final UUID TYPE = pod("fffe13");
    /** The command service and its write characteristic. */
    public static final UUID UUID_SERVICE_FFFE00 = pod("fffe00");
    public static final UUID UUID_CHARA_WRITE_NO_RESPONSE = pod("fffe01");
    /** The serial service and its write characteristic. */
    public static final UUID UUID_SERVICE_FFFE60 = pod("fffe60");
    public static final UUID UUID_CHARA_WRITE_NO_RESPONSE_62 = pod("fffe62");
    /** Descriptor that switches notifications on. */
    public static final UUID UUID_DESCRIPTOR_FFFEC2 = standard("2902");
    /** The UART service and the characteristic its messages arrive on. */
    public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_BATTERY_SERVICE = standard("180f");
    public static final UUID UUID_BATTERY_LEVEL = standard("2a19");
    public static final UUID UUID_DEVICE_INFO_SERVICE = standard("180a");
    /**
     * AppServices.awaitConnection reads this into the pod's serialNumber.
     */
    public static final UUID UUID_READ_DEVICE_NAME = standard("2a25");
    public static final UUID UUID_DEVICE_FW_REVISION = standard("2a26");
}
