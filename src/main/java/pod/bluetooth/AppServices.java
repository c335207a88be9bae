/*
 * Owns the app's pod Bluetooth state: the scans, the pods found, their GATT callbacks keyed by pod
 * hash, and the LiveData that screens observe. create must run first, because it supplies the
 * context and adapter that hasPermissions and startScan depend on. It also registers a Bluetooth
 * state receiver, publishes the lists and starts the pod scan. The scan and removal callbacks are
 * built from this instance, and refresh copies pods into the three LiveData on the main thread.
 * Commands and reads go by pod hash to that pod's PodGattCallback queue.
 */
package pod.bluetooth;

import lighting.LightIntensity;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ble.gatt.CharacteristicReadCommand;
import app.ble.gatt.GattCommand;
import app.ble.gatt.WriteCharacteristicOp;
import app.timing.IntCallback;
import app.timing.ScheduleHelper;
import com.lanvevio.blazepodcore.repositories.PodRepository;
import com.lanvevio.blazepodcore.services.DisconnectJobService;
import logging.Log2;

/**
 * The pods service: scans for pods, keeps one Pod and one GATT callback per device, connects the
 * pods the user chose, and hands pod hits to the listeners attached through activityHandler. One
 * instance lives in {@link AppHolder#manager}; {@link #create(Context)} starts it.
 */
public final class AppServices {

    /** The bootloader pods found, as live data. */
    public static final class DfuList extends MutableLiveData<List<DfuDevice>> {
        /**
         * Copies the list before posting, so later edits to the source do not change what
         * observers hold; postValue lets any thread call this.
         */
        public void setItems(List<DfuDevice> items) {
            postValue(new ArrayList<>(items));
        }
    }

    public Context context;
    public BluetoothAdapter adapter;
    public BluetoothLeScanner scanner;

    /**
     * Keyed by the pod hash that send, the reads and awaitConnection look up.
     */
    public final SparseArray<Pod> pods = new SparseArray<>();
    /**
     * One GATT callback per pod hash; send drops a command whose hash has no entry.
     */
    public final SparseArray<PodGattCallback> gattCallbacks = new SparseArray<>();
    /**
     * Pending ScheduleHelper runnables per hash; stopAllScans removes them from their handlers
     * before clearing the map.
     */
    public final SparseArray<ScheduleHelper> scanTimers = new SparseArray<>();
    public final SparseArray<ScheduleHelper> retryTimers = new SparseArray<>();
    public final List<DfuDevice> dfuDevices = new ArrayList<>();
    public final List<Attachable> listeners = new ArrayList<>();

    /**
     * Where refresh publishes and where scheduleScan posts its delayed stop.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Attaches (2), detaches (1) and notifies (3) pod listeners, on the main thread. */
    public final ListenerHandler activityHandler = new ListenerHandler(this, Looper.getMainLooper());
    /** Runs connection state changes, retries and scan restarts, on the main thread. */
    public final PodConnectionHandler uiHandler = new PodConnectionHandler(this, Looper.getMainLooper());
    /** The thread the GATT operations run on. */
    public final HandlerThread handlerThread;
    public final PodListener podListener = new PodListener(this);
    public final PodScanCallback podScanCallback = new PodScanCallback(this);
    public final DfuScanCallback dfuScanCallback = new DfuScanCallback(this);
    public final PodRemovalCallback podRemovalCallback = new PodRemovalCallback(this);
    public final DfuRemovalCallback dfuRemovalCallback = new DfuRemovalCallback(this);
    /** Unconnectable pods are marked unseen like pods that stopped advertising. */
    public final IntCallback retryListener = podRemovalCallback;
    public final DfuList dfuAdapter = new DfuList();

    /**
     * Start as empty lists and 0, so observers get a value before the first refresh.
     */
    public final MutableLiveData<List<Pod>> podsLiveData = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<List<Pod>> readyPodsLiveData = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Integer> readyCountLiveData = new MutableLiveData<>(0);
    /** How bright the pods light; sent to each pod once it is ready. */
    public volatile LightIntensity lightIntensity = LightIntensity.MAX;

    /** The service was created and wants to scan. */
    public final AtomicBoolean scanRequested = new AtomicBoolean(false);
    /** The pod scan is running. */
    public final AtomicBoolean bluetoothEnabled = new AtomicBoolean(false);
    /**
     * Set and cleared together with bluetoothEnabled by startScan and stopScan.
     */
    public final AtomicBoolean scanInProgress = new AtomicBoolean(false);
    /** The dfu scan is running. */
    public final AtomicBoolean dfuScanning = new AtomicBoolean(false);
    /**
     * Gate for startScan: create sets it, disconnectAll clears it, and scheduleScan lifts it only
     * for its own call.
     */
    public boolean restartOnEnable;
    /**
     * Whether a scan is wanted; the delayed stop from scheduleScan acts only while this stays
     * false.
     */
    public boolean scanRunning;
    /**
     * When true, the pod scan filters on BleUuids.SERVICE; when false, it runs with no filter.
     */
    public boolean acceptAnyDevice = true;
    public int scanFailures;
    /**
     * Keeps create from registering a second BluetoothStateReceiver on the same context.
     */
    private boolean receiverRegistered;

    public AppServices() {
        // Started at construction, before create, so its looper already exists when a link needs
        // it.
        handlerThread = new HandlerThread("PGM thread");
        handlerThread.start();
    }

    /**
     * Takes the application context and starts scanning when it can. A new application context
     * starts the service afresh.
     */
    public synchronized void create(Context appContext) {
        Context newContext = appContext.getApplicationContext();
        // A repeat call with the same application context does nothing, so calling create again is
        // harmless.
        if (scanRequested.get() && newContext == context) return;
        // A different context means a restart. Links are dropped and per-device state is cleared
        // while the old context is still set. The receiver flag is reset so that a receiver is
        // registered on the new context.
        if (scanRequested.get()) {
            disconnectAll();
            gattCallbacks.clear();
            retryTimers.clear();
            dfuDevices.clear();
            scanner = null;
            receiverRegistered = false;
        }
        context = newContext;
        // Created once; an existing shared repository is kept across restarts.
        if (PodRepository.sharedInstance == null) {
            PodRepository.sharedInstance = new PodRepository(context);
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // adapter stays null when the device has no Bluetooth service; isBluetoothOn,
        // hasPermissions and therefore startScan then all return without acting.
        if (manager != null) adapter = manager.getAdapter();
        if (!receiverRegistered) {
            context.registerReceiver(new BluetoothStateReceiver(this), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }
        DisconnectJobService.cancelScheduledDisconnect(context);
        scanRequested.set(true);
        scanFailures = 0;
        // Must be set before startScan, which returns at once while it is false; on a restart,
        // disconnectAll above cleared it.
        restartOnEnable = true;
        // Publishes the lists at once, which are empty after a restart.
        refresh();
        startScan();
    }

    /** Created, with Bluetooth on. */
    public boolean isActive() {
        return scanRequested.get() && isBluetoothOn();
    }

    public boolean isBluetoothOn() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean hasPermissions(Context context) {
        // Returns false before create, while context is still null, and whenever Bluetooth is off.
        if (!isBluetoothOn() || context == null) return false;
        // Below API 31, a BLE scan needs fine location permission and location services on; from
        // API 31, the two Bluetooth runtime permissions replace them.
        if (Build.VERSION.SDK_INT < 31) {
            LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && location != null && location.isLocationEnabled();
        }
        return granted(context, Manifest.permission.BLUETOOTH_SCAN) && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- scanning

    /** Starts the pod scan when created, allowed and not running yet. */
    public void startScan() {
        // scanRunning is set even when a scan is already going, to record that one is wanted.
        if (!restartOnEnable || !hasPermissions(context)) return;
        scanRunning = true;
        // bluetoothEnabled keeps podScanCallback from being started twice.
        if (bluetoothEnabled.get()) return;
        // adapter is non-null here because hasPermissions passed. getBluetoothLeScanner still
        // gives null while the adapter is not on, and then nothing starts.
        if (scanner == null) scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        List<ScanFilter> filters = new ArrayList<>();
        if (acceptAnyDevice) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.SERVICE)).build());
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        bluetoothEnabled.set(true);
        scanInProgress.set(true);
        scanner.startScan(filters, settings, podScanCallback);
    }

    public void restartScan() {
        startScan();
    }

    public void stopScan() {
        // The flags are cleared before stopScan, which can throw IllegalStateException once
        // Bluetooth is off; the scan then counts as stopped anyway.
        if (bluetoothEnabled.get()) {
            bluetoothEnabled.set(false);
            scanInProgress.set(false);
            try {
                if (scanner != null) scanner.stopScan(podScanCallback);
            } catch (IllegalStateException e) {
                Log2.warn("stopping scan error " + e);
            }
        }
    }

    /** Starts or stops the scan for pods in bootloader mode. */
    public void setScanning(boolean scanning) {
        // Needs the scanner that startScan obtained, so a start request before that is ignored. It
        // scans with no filters, so dfuScanCallback sees every advertiser.
        if (scanning && !dfuScanning.get() && hasPermissions(context) && scanner != null) {
            dfuScanning.set(true);
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), dfuScanCallback);
        } else if (!scanning && dfuScanning.get()) {
            dfuScanning.set(false);
            try {
                if (scanner != null) scanner.stopScan(dfuScanCallback);
            } catch (IllegalStateException e) {
                Log2.warn("stopping scan error " + e);
            }
            // Republishes the lists once the dfu scan ends.
            refresh();
        }
    }

    /** Scans for a while so a lost pod can be found again, then stops unless scanning anyway. */
    public void scheduleScan(int delay) {
        // Example: with no scan wanted, the call starts one and then marks scanRunning false
        // again, so the posted task stops it after delay ms unless startScan runs in between. With
        // a scan already wanted, the scan continues and no stop is posted.
        boolean wasRunning = scanRunning;
        boolean saved = restartOnEnable;
        // restartOnEnable is lifted only for this call and then restored, so a service stopped by
        // disconnectAll scans once without being re-enabled.
        restartOnEnable = true;
        startScan();
        restartOnEnable = saved;
        if (!wasRunning) {
            scanRunning = false;
            mainHandler.postDelayed(() -> {
                if (!scanRunning) stopScan();
            }, delay);
        }
    }

    /** Stops scanning, forgets the pods and drops their links. */
    public void stopAllScans() {
        scanRunning = false;
        stopScan();
        setScanning(false);
        // Each ScheduleHelper is removed from its own handler, so none of the pending timers runs
        // after the pods are cleared.
        for (int i = 0; i < scanTimers.size(); i++) scanTimers.valueAt(i).handler.removeCallbacks(scanTimers.valueAt(i));
        scanTimers.clear();
        for (int i = 0; i < pods.size(); i++) {
            Pod pod = pods.valueAt(i);
            // Only pods whose connect action is CONNECT are disconnected; the others are simply
            // forgotten by the clear below.
            if (pod.getConnectAction() == Pod.ConnectAction.CONNECT) pod.disconnect();
        }
        pods.clear();
        // Drops every pending uiHandler message, so no state change, retry or scan restart queued
        // earlier runs afterwards.
        uiHandler.removeCallbacksAndMessages(null);
        refresh();
    }

    public void disconnectAll() {
        // restartOnEnable is cleared first so the scan stays off: startScan returns early until
        // create sets it again.
        restartOnEnable = false;
        stopAllScans();
    }

    // ---- pods

    /** The connected pods, in name order. */
    public List<Pod> readyPods() {
        List<Pod> ready = new ArrayList<>();
        for (int i = 0; i < pods.size(); i++) {
            Pod pod = pods.valueAt(i);
            if (pod.getConnectionState() == Pod.ConnectionState.READY) ready.add(pod);
        }
        // Builds a new list on each call. Collections.sort is stable, so pods with equal sortKey
        // keep SparseArray order, which is by ascending hash.
        Collections.sort(ready, Comparator.comparing(Pod::sortKey));
        return ready;
    }

    /** Publishes the pods seen and the pods connected. */
    public void refresh() {
        // Both lists are snapshots taken on the calling thread; the LiveData receive them later,
        // on the main thread.
        List<Pod> seen = new ArrayList<>();
        for (int i = 0; i < pods.size(); i++) {
            Pod pod = pods.valueAt(i);
            if (pod.isSeen()) seen.add(pod);
        }
        Collections.sort(seen, Comparator.comparing(Pod::sortKey));
        List<Pod> ready = readyPods();
        // Handed to the main thread here, not by postValue: a post the looper drops (a new application
        // under Robolectric) would leave postValue's pending value set and the lists frozen for good.
        mainHandler.post(() -> {
            podsLiveData.setValue(seen);
            readyPodsLiveData.setValue(ready);
            readyCountLiveData.setValue(ready.size());
        });
    }

    public void updateScanState() {
        refresh();
    }

    /** Writes a command to the pod's serial characteristic. */
    public void sendCommand(int podHash, byte[] command) {
        send(podHash, new WriteCharacteristicOp(command));
    }

    /** Queues a GATT command on the pod's link. */
    public void sendCommand(int podHash, GattCommand command) {
        send(podHash, command);
    }

    private void send(int podHash, GattCommand command) {
        // A hash with no GATT callback, such as one cleared by create, loses the command without
        // any signal.
        PodGattCallback gatt = gattCallbacks.get(podHash);
        if (gatt != null) gatt.enqueueCommand(command);
    }

    /** Reads the pod's battery level. */
    public void cancelPendingConnect(int podHash) {
        // Battery level is read as one unsigned byte at offset 0, so byte 0x5A sets batteryStatus
        // to 90. A null from an empty value leaves the old level.
        send(podHash, new CharacteristicReadCommand(BleUuids.UUID_BATTERY_SERVICE, BleUuids.UUID_BATTERY_LEVEL, c -> {
            Pod pod = pods.get(podHash);
            Integer level = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            if (pod != null && level != null) pod.batteryStatus = level;
            refresh();
        }));
    }

    /** Reads the pod's firmware revision. */
    public void pauseConnect(int podHash) {
        send(podHash, new CharacteristicReadCommand(BleUuids.UUID_DEVICE_INFO_SERVICE, BleUuids.UUID_DEVICE_FW_REVISION, c -> {
            Pod pod = pods.get(podHash);
            // The same string goes into firmwareRevision, firmwareVersion and firmwareVersionName.
            // A pod removed while the read waited is skipped, yet refresh still runs.
            if (pod != null) pod.firmwareRevision = pod.firmwareVersion = pod.firmwareVersionName = c.getStringValue(0);
            refresh();
        }));
    }

    /** Reads the pod's name and tells the callback whether it could. */
    public void awaitConnection(int podHash, ConnectedCallback callback) {
        PodGattCallback gatt = gattCallbacks.get(podHash);
        // Fails at once, without queuing anything, when the pod has no link or its device
        // information service was not discovered.
        if (gatt == null || gatt.gatt == null || gatt.gatt.getService(BleUuids.UUID_DEVICE_INFO_SERVICE) == null) {
            callback.onResult(false);
            return;
        }
        send(podHash, new CharacteristicReadCommand(BleUuids.UUID_DEVICE_INFO_SERVICE, BleUuids.UUID_READ_DEVICE_NAME, c -> {
            Pod pod = pods.get(podHash);
            // A null string leaves serialNumber unchanged, yet the callback still reports true.
            if (pod != null && c.getStringValue(0) != null) pod.serialNumber = c.getStringValue(0);
            callback.onResult(true);
        }));
    }

    /** Told whether reading a newly connected pod worked. */
    public interface ConnectedCallback {
        void onResult(boolean success);
    }
}
