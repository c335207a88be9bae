package standin.pods;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import avatar.AvatarStrokeStyle;
import pod.bluetooth.AppHolder;
import pod.bluetooth.AppServices;
import pod.bluetooth.BleUuids;
import pod.bluetooth.Pod;
import pod.bluetooth.PodGattCallback;

/**
 * Stands in for the pods device and the radio between it and the phone (there is no pod hardware
 * here). It plugs in where Android's Bluetooth meets the app: it calls the app's own scan callback
 * and GATT callbacks ({@link AppServices#podScanCallback}, {@link AppServices#gattCallbacks}) with
 * Android's value objects, the way the radio would, and everything else is computed by the app.
 * Under Robolectric the adapter is switched on here; the app opens its GATT links itself.
 *
 * <p>It is driven step by step, by a test or the start command, between runs of the main looper:
 * {@link #advertise()} lets the pods be found while the app scans, {@link #settle()} answers the
 * links the app asked for (connected, then services found: device information with serial number
 * and firmware revision, and battery level, read from {@link #battery} and {@link #firmware}
 * through Robolectric's GATT shadow), {@link #tap(int)} hits a pod, which
 * reports it through its hit counter. What a pod shows is what the app last told it
 * ({@link #litColor(int)}).
 */
public final class PodsStandIn {

    private static PodsStandIn current;

    private final List<BluetoothDevice> devices = new ArrayList<>();
    /** The GATT links answered as connected, and those whose services were found. */
    private final Set<PodGattCallback> linked = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<PodGattCallback> discovered = Collections.newSetFromMap(new WeakHashMap<>());
    /** What pod i reports when read: its battery level in percent and firmware revision (none until given). */
    public final int[] battery;
    public final String[] firmware;

    private PodsStandIn(int count) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) adapter.enable();
        for (int i = 0; i < count; i++) {
            String address = String.format(Locale.US, "C0:DE:00:00:00:%02X", i + 1);
            devices.add(adapter.getRemoteDevice(address));
        }
        battery = new int[count];
        firmware = new String[count];
        Arrays.fill(battery, 100);
    }

    /** Switches N pods on. */
    public static synchronized PodsStandIn install(int count) {
        current = new PodsStandIn(count);
        return current;
    }

    public static PodsStandIn get() {
        return current;
    }

    public int count() {
        return devices.size();
    }

    /** Pod i's radio, as Android's Bluetooth knows it. */
    public BluetoothDevice device(int i) {
        return devices.get(i);
    }

    /** The id the app knows pod i by. */
    public int podId(int i) {
        return devices.get(i).hashCode();
    }

    private static AppServices app() {
        return AppHolder.manager;
    }

    /** One advertising round; the app sees it only while it scans. Returns the pods seen. */
    public int advertise() {
        AppServices app = app();
        if (!app.bluetoothEnabled.get()) return 0;
        ScanCallback callback = app.podScanCallback;
        for (BluetoothDevice device : devices) {
            // Each pod is reported with no scan record, so with no advertised name or service
            // UUIDs, and straight to the app's callback, so no ScanFilter the app set is applied,
            // unlike Android's scanner.
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(device, null, -55, SystemClock.elapsedRealtimeNanos()));
        }
        return devices.size();
    }

    /**
     * Answers each link the app opened: first as connected, then, once the app has taken the link
     * as connected, with its services found; a link the app dropped, as disconnected. Returns
     * whether anything was answered, so callers run the main looper and settle again until it
     * returns false.
     */
    public boolean settle() {
        boolean answered = false;
        for (BluetoothDevice device : devices) {
            PodGattCallback callback = app().gattCallbacks.get(device.hashCode());
            Pod pod = app().pods.get(device.hashCode());
            if (callback == null || pod == null) continue;
            if (pod.getConnectAction() != Pod.ConnectAction.CONNECT) {
                // A link the app let go of is answered as disconnected.
                if (linked.remove(callback) && callback.gatt != null) {
                    discovered.remove(callback);
                    callback.onConnectionStateChange(callback.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
                    answered = true;
                }
                continue;
            }
            BluetoothGatt gatt = awaitGatt(callback);
            if (gatt == null) continue;
            if (!linked.contains(callback)) {
                linked.add(callback);
                // Every link the app opens is answered as connected with GATT_SUCCESS; a failed
                // connect, such as Android's status 133, never comes from here.
                callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                answered = true;
            } else if (!discovered.contains(callback) && pod.getConnectionState() == Pod.ConnectionState.CONNECTED) {
                discovered.add(callback);
                int i = devices.indexOf(device);
                awaitGattThread(callback);
                serve(gatt, BleUuids.UUID_DEVICE_INFO_SERVICE, BleUuids.UUID_READ_DEVICE_NAME, ("SN" + podId(i)).getBytes(),
                        BleUuids.UUID_DEVICE_FW_REVISION, firmware[i] == null ? null : firmware[i].getBytes());
                serve(gatt, BleUuids.UUID_BATTERY_SERVICE, BleUuids.UUID_BATTERY_LEVEL, new byte[]{(byte) battery[i]});
                gatt.discoverServices();
                answered = true;
            }
        }
        return answered;
    }

    /** Offers a service with readable characteristics (uuid, value pairs) for the app to discover. */
    private static void serve(BluetoothGatt gatt, UUID uuid, Object... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int k = 0; k < characteristics.length; k += 2) {
            if (characteristics[k + 1] == null) continue;
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic((UUID) characteristics[k],
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            c.setValue((byte[]) characteristics[k + 1]);
            service.addCharacteristic(c);
        }
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, gatt);
            shadow.getClass().getMethod("addDiscoverableService", BluetoothGattService.class).invoke(shadow, service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app's GATT thread has run what it was asked before (its own service discovery). */
    private static void awaitGattThread(PodGattCallback callback) {
        CountDownLatch done = new CountDownLatch(1);
        callback.handler.post(done::countDown);
        try {
            done.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The app opens the link on its GATT thread; waits a moment for it. */
    private static BluetoothGatt awaitGatt(PodGattCallback callback) {
        for (int i = 0; i < 100 && callback.gatt == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return callback.gatt;
    }

    /** Pod i is hit: its hit counter reports one hit. */
    public void tap(int i) {
        BluetoothDevice device = devices.get(i);
        PodGattCallback callback = app().gattCallbacks.get(device.hashCode());
        if (callback == null || callback.gatt == null) return;
        // The notification comes on a fresh characteristic that belongs to no service, not on the
        // instance the app discovered, which is the one Android hands to onCharacteristicChanged;
        // its value is always one hit.
        BluetoothGattCharacteristic counter = new BluetoothGattCharacteristic(BleUuids.COUNTER,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        counter.setValue(new byte[]{1});
        callback.onCharacteristicChanged(callback.gatt, counter);
    }

    /** Pod i is switched off: its link drops. */
    public void switchOff(int i) {
        BluetoothDevice device = devices.get(i);
        PodGattCallback callback = app().gattCallbacks.get(device.hashCode());
        if (callback == null || callback.gatt == null) return;
        linked.remove(callback);
        discovered.remove(callback);
        // The drop is reported with GATT_SUCCESS; on Android a link lost because the pod went away
        // comes with an error status, such as 8 for a timed-out link, the status the bootloader
        // side sends when its link drops.
        callback.onConnectionStateChange(callback.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** The colour pod i was last told to show, null when off or unknown. */
    public AvatarStrokeStyle litColor(int i) {
        Pod pod = app().pods.get(devices.get(i).hashCode());
        return pod != null && pod.ledState() == Pod.LedState.ON ? pod.getId() : null;
    }

    /** The pods that are lit now. */
    public List<Integer> litPods() {
        List<Integer> lit = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (litColor(i) != null) lit.add(i);
        }
        return lit;
    }
}
