package standin.pods;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pod.bluetooth.AppHolder;
import pod.bluetooth.AppServices;
import pod.bluetooth.PodGattCallback;

/**
 * Stands in for the pods' bootloader (there is no pod hardware here): the side of a pod that takes
 * a firmware update over Nordic's Secure DFU protocol. When Nordic's DFU library links to a pod of
 * {@link PodsStandIn} (at the pod's address, or at the address one above it where a pod in its
 * bootloader advertises as "BlazeDfu"), this answers as the bootloader: it offers the Secure DFU
 * service, takes the init packet and the firmware in objects, reports offsets and CRC32s, and
 * restarts (drops the link) once the firmware is complete. The stand-in skips the pod's jump from
 * its app into the bootloader.
 *
 * <p>It meets the library where Android's Bluetooth does: Robolectric's BluetoothDevice and
 * BluetoothGatt shadows, reached by reflection since Robolectric is only there at run time. The
 * DFU service the app starts is run by {@link #runDfu()}, on the calling thread. Answers reach the
 * library from another thread once it waits for them, as they would from the radio.
 */
public final class BootloaderStandIn {

    static final UUID DFU_SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    static final UUID CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int COMMAND_MAX = 512;
    private static final int DATA_MAX = 4096;

    private static BootloaderStandIn current;

    private final PodsStandIn pods;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /** Pods now in their bootloader, by index; and pods whose bootloader no longer answers. */
    private final Set<Integer> inBootloader = new HashSet<>();
    private final Set<Integer> lost = new HashSet<>();
    private final Map<Integer, byte[]> flashed = new HashMap<>();
    private int dropAfter = -1;
    /** The radio's side: answers reach the library on this thread, once it waits for them. */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pod bootloader");
        thread.setDaemon(true);
        return thread;
    });

    private BootloaderStandIn(PodsStandIn pods) {
        this.pods = pods;
        for (int i = 0; i < pods.count(); i++) {
            intercept(pods.device(i), i);
            intercept(bootloaderDevice(i), i);
        }
    }

    /** Puts bootloaders behind the pods of the pods stand-in. */
    public static synchronized BootloaderStandIn install(PodsStandIn pods) {
        current = new BootloaderStandIn(pods);
        return current;
    }

    public static BootloaderStandIn get() {
        return current;
    }

    /** The address a pod's bootloader advertises at: the pod's own, one above. */
    private BluetoothDevice bootloaderDevice(int i) {
        String address = pods.device(i).getAddress();
        int last = Integer.parseInt(address.substring(15), 16);
        return adapter.getRemoteDevice(address.substring(0, 15) + String.format(Locale.US, "%02X", (last + 1) & 0xFF));
    }

    /** Pod i stops in its bootloader (an update that did not finish): its app link drops. */
    public void enterBootloader(int i) {
        pods.switchOff(i);
        inBootloader.add(i);
        intercept(bootloaderDevice(i), i);  // one above is also the next pod's address: the bootloader answers there now
    }

    /**
     * One advertising round of the pods in their bootloader; the app sees it only while it scans
     * for bootloaders. Returns the bootloaders seen.
     */
    public int advertise() {
        AppServices app = AppHolder.manager;
        if (!app.dfuScanning.get()) return 0;
        int seen = 0;
        for (int i : inBootloader) {
            if (lost.contains(i)) continue;
            BluetoothDevice device = bootloaderDevice(i);
            shadowCall(device, "setName", new Class<?>[]{String.class}, "BlazeDfu");
            app.dfuScanCallback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
            seen++;
        }
        return seen;
    }

    /**
     * The next update link drops after that many firmware bytes, and that pod's bootloader is not
     * found again.
     */
    public void dropAfter(int bytes) {
        dropAfter = bytes;
    }

    /** The firmware flashed onto pod i, null if none was. */
    public byte[] flashed(int i) {
        return flashed.get(i);
    }

    /**
     * Runs the DFU service for each start the app asked for (the library starts itself again when
     * it retries). Returns how many runs there were.
     */
    public int runDfu() {
        Application app = (Application) AppHolder.manager.context;
        Object shadowApp = shadow(app);
        int runs = 0;
        while (true) {
            Intent intent = (Intent) invoke(shadowApp, "getNextStartedService", new Class<?>[0]);
            if (intent == null) break;
            ComponentName component = intent.getComponent();
            if (component == null) continue;
            try {
                Class<?> type = Class.forName(component.getClassName());
                if (!no.nordicsemi.android.dfu.DfuBaseService.class.isAssignableFrom(type)) continue;
                Class<?> robolectric = Class.forName("org.robolectric.Robolectric");
                Object controller = robolectric.getMethod("buildIntentService", Class.class, Intent.class)
                        .invoke(null, type, intent);
                controller = invoke(controller, "create", new Class<?>[0]);
                invoke(controller, "handleIntent", new Class<?>[0]);
                invoke(controller, "destroy", new Class<?>[0]);
                runs++;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return runs;
    }

    /**
     * A firmware package as the DFU library takes it: a manifest, application.dat and
     * application.bin, stored with their sizes up front.
     */
    public static byte[] firmwarePackage(byte[] image) {
        try {
            byte[] manifest = ("{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\","
                    + "\"dat_file\":\"application.dat\"}}}").getBytes("UTF-8");
            byte[] init = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(image.length).putInt(crc(image, image.length)).array();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                store(zip, "manifest.json", manifest);
                store(zip, "application.dat", init);
                store(zip, "application.bin", image);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void store(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(bytes.length);
        entry.setCrc(crc(bytes, bytes.length) & 0xFFFFFFFFL);
        zip.putNextEntry(entry);
        zip.write(bytes);
        zip.closeEntry();
    }

    // ---- the link to the DFU library

    private void intercept(BluetoothDevice device, int pod) {
        try {
            Class<?> type = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
            Object interceptor = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getName().equals("onNewGattConnection")) onNewGattConnection((BluetoothGatt) args[0], pod);
                return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
            });
            shadowCall(device, "setGattConnectionInterceptor", new Class<?>[]{type}, interceptor);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void onNewGattConnection(BluetoothGatt gatt, int pod) {
        Object shadowGatt = shadow(gatt);
        BluetoothGattCallback callback = (BluetoothGattCallback) invoke(shadowGatt, "getGattCallback", new Class<?>[0]);
        // The app's own link to the pod is answered by PodsStandIn.
        if (callback == null || callback instanceof PodGattCallback) return;
        Thread library = Thread.currentThread();
        if (lost.contains(pod)) {
            deliver(library, () -> callback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        Link link = new Link(gatt, callback, pod, library);
        invoke(shadowGatt, "addDiscoverableService", new Class<?>[]{BluetoothGattService.class}, link.service);
        invoke(shadowGatt, "allowCharacteristicNotification", new Class<?>[]{BluetoothGattCharacteristic.class}, link.controlPoint);
        invoke(shadowGatt, "setGattCallback", new Class<?>[]{BluetoothGattCallback.class}, link);
        gatt.connect();
    }

    /** Runs [answer] on the radio thread once the library's thread waits for it. */
    private void deliver(Thread library, Runnable answer) {
        radio.execute(() -> {
            awaitWaiting(library);
            answer.run();
        });
    }

    private static void awaitWaiting(Thread thread) {
        for (int i = 0; i < 5000; i++) {
            Thread.State state = thread.getState();
            if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING || state == Thread.State.TERMINATED) return;
            SystemClock.sleep(1);
        }
    }

    /** One link of the DFU library to a bootloader: the bootloader's side of Secure DFU. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback library;
        final int pod;
        final Thread libraryThread;
        final BluetoothGattService service = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic controlPoint = new BluetoothGattCharacteristic(CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic packet = new BluetoothGattCharacteristic(PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);

        final ByteArrayOutputStream command = new ByteArrayOutputStream();
        final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
        int objectType;
        int objectStart;
        boolean closed;
        boolean finished;
        ScheduledFuture<?> restart;

        Link(BluetoothGatt gatt, BluetoothGattCallback library, int pod, Thread libraryThread) {
            this.gatt = gatt;
            this.library = library;
            this.pod = pod;
            this.libraryThread = libraryThread;
            controlPoint.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(controlPoint);
            service.addCharacteristic(packet);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) closed = true;
            deliver(libraryThread, () -> library.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            deliver(libraryThread, () -> library.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            deliver(libraryThread, () -> library.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            deliver(libraryThread, () -> library.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            deliver(libraryThread, () -> library.onCharacteristicRead(g, characteristic, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            deliver(libraryThread, () -> library.onPhyUpdate(g, txPhy, rxPhy, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (closed) return;
            byte[] value = characteristic.getValue();
            if (characteristic.getUuid().equals(PACKET)) {
                ByteArrayOutputStream target = objectType == 1 ? command : firmware;
                target.write(value, 0, value.length);
                if (objectType == 2 && dropAfter >= 0 && firmware.size() >= dropAfter) {
                    dropAfter = -1;
                    lost.add(pod);
                    closed = true;
                    deliver(libraryThread, () -> library.onConnectionStateChange(g, 8, BluetoothProfile.STATE_DISCONNECTED));
                    return;
                }
                deliver(libraryThread, () -> library.onCharacteristicWrite(g, characteristic, status));
            } else if (characteristic.getUuid().equals(CONTROL_POINT)) {
                byte[] response = respond(value);
                deliver(libraryThread, () -> library.onCharacteristicWrite(g, characteristic, status));
                deliver(libraryThread, () -> {
                    characteristic.setValue(response);
                    library.onCharacteristicChanged(g, characteristic);
                });
                if (finished) deliver(libraryThread, () -> gatt.disconnect());
            } else {
                deliver(libraryThread, () -> library.onCharacteristicWrite(g, characteristic, status));
            }
        }

        /** The answer to a control point request: 0x60, the request, success, and any values. */
        private byte[] respond(byte[] request) {
            // Every request is answered with result 1, success, whatever it asks; a Secure DFU
            // bootloader also answers with error codes, for example for an unknown object type or
            // an object too large, and no such answer ever reaches the library from here.
            int op = request[0] & 0xFF;
            ByteBuffer response = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN)
                    .put((byte) 0x60).put((byte) op).put((byte) 1);
            switch (op) {
                case 0x06: { // select object: max size, offset, CRC of what is held
                    boolean isCommand = request[1] == 1;
                    ByteArrayOutputStream held = isCommand ? command : firmware;
                    response.putInt(isCommand ? COMMAND_MAX : DATA_MAX).putInt(held.size())
                            .putInt(crc(held.toByteArray(), held.size()));
                    break;
                }
                case 0x01: { // create object: type, size
                    cancelRestart();
                    objectType = request[1];
                    if (objectType == 1) command.reset();
                    objectStart = firmware.size();
                    break;
                }
                case 0x03: { // checksum: offset and CRC32 of the object type in progress
                    ByteArrayOutputStream held = objectType == 1 ? command : firmware;
                    response.putInt(held.size()).putInt(crc(held.toByteArray(), held.size()));
                    break;
                }
                // Executing the command object checks nothing: the init packet is held but never
                // validated, and the firmware's CRC is never compared with the one it carries,
                // where a Secure DFU bootloader validates the init packet on execute and refuses
                // firmware it does not match.
                case 0x04: // execute: after the last firmware object the pod restarts with it
                    // The end of the image is found from object sizes and a one-second wait, not
                    // from the image size in the init packet that a Secure DFU bootloader goes by;
                    // an image of exactly 8192 bytes ends with two full objects, so it counts as
                    // flashed only when the restart timer fires, then the link drops.
                    if (objectType == 2) {
                        // A firmware object smaller than the largest is the last; after a full one
                        // the bootloader waits a moment for the next.
                        if (firmware.size() - objectStart < DATA_MAX) finish();
                        else scheduleRestart();
                    }
                    break;
                // Packet receipt notification requests (0x02) are acknowledged and then ignored:
                // no checksum notification follows every N packets as it would from a Secure DFU
                // bootloader, so the library learns offsets and CRCs only when it asks with 0x03
                // or 0x06.
                default: // packet receipt notifications and the rest
                    break;
            }
            byte[] bytes = new byte[response.position()];
            response.flip();
            response.get(bytes);
            return bytes;
        }

        private void scheduleRestart() {
            restart = radio.schedule(() -> {
                finish();
                gatt.disconnect();
            }, 1000, TimeUnit.MILLISECONDS);
        }

        private void cancelRestart() {
            if (restart != null) restart.cancel(false);
            restart = null;
        }

        /** The firmware is complete: the bootloader flashes it and restarts into the pod's app. */
        private void finish() {
            finished = true;
            flashed.put(pod, firmware.toByteArray());
            inBootloader.remove(pod);
        }
    }

    // ---- reflection into Robolectric's shadows

    private static int crc(byte[] bytes, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, length);
        return (int) crc.getValue();
    }

    private static Object shadow(Object instance) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object shadowCall(Object instance, String name, Class<?>[] types, Object... args) {
        return invoke(shadow(instance), name, types, args);
    }

    private static Object invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = findMethod(target.getClass(), name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
