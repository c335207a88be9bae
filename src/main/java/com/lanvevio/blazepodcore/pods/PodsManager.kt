/*
 * Discovers, tracks and connects to pods over Bluetooth LE, and publishes their state to the app
 * through LiveData and EventBus. The process-wide singleton is created with an app context. It
 * then registers Bluetooth and location broadcast receivers and a process lifecycle observer, and
 * runs a low-latency LE scan. Each scan result creates or refreshes a Pod and its PodGatt, keyed
 * by device hash. Connection-state changes from each PodGatt become messages for PodsHandler,
 * which drives the auth write, subscriptions, retries and reconnects on a dedicated pods thread.
 * Timeout tasks hide pods and drop bootloader devices that stop advertising, and notifyState
 * recomputes the published lists after each change.
 */
package com.lanvevio.blazepodcore.pods

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.lanvevio.blazepodcore.services.DisconnectJobService

import java.util.ArrayList
import java.util.Arrays
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import logging.Logging
import logs.PodsLog
import timeout.TimeoutTask
import settings.PodSettings
import settings.PodNamesType
import settings.AutoConnectPodsType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.PodsState
import events.BluetoothStateEvent
import events.LocationProvidersEvent
import events.ScanErrorEvent
import events.PodsDestroyEvent
import events.PodDisconnectedEvent
import events.WorkoutEvent
import events.BluetoothPermissionEvent
import events.CrashEvent
import events.LocationPermissionEvent
import events.TaskRemovedEvent
import cycles.CyclesData
import scan.ScanDebouncer
import requests.CharacteristicReadRequest
import requests.CharacteristicWriteRequest
import requests.CharacteristicNotifyRequest
import permissions.PermissionUtil
import devices.SamsungModels
import org.greenrobot.eventbus.ThreadMode

/**
 * The state flags are layered. created is set by create and cleared by destroy. started is set on
 * create, adapter-on and foreground start, and cleared by stopAll. running means the continuous
 * scan is wanted. scanning and bootloaderScanning track whether each LE scan is currently active.
 */
class PodsManager {
    /**
     * restartScanDelayed uses this to stop a short burst scan after a delay. startScanningIfReady
     * and startLeScan cancel a pending stop so that a full scan is not cut off.
     */
    val scanDebouncer = ScanDebouncer("")
    var appContext: Context? = null
    var bluetoothAdapter: BluetoothAdapter? = null
    var leScanner: BluetoothLeScanner? = null
    var bootloaderScanner: BluetoothLeScanner? = null
    var listeners: ArrayList<PodListener>? = null
    var bootloaderDevices: ArrayList<BootloaderDevice>? = null
    /**
     * Holds one timer per device hash, shared by regular pods (30 s removal) and bootloader
     * devices (10 s removal). create and stopAll cancel every task and then replace the array.
     */
    var timeoutTasks: SparseArray<TimeoutTask>? = null
    /**
     * Holds one PodGatt per pod, keyed by the same hash as pods. The UNKNOWN connection state
     * replaces the entry with a fresh PodGatt.
     */
    var gatts: SparseArray<PodGatt>? = null
    /**
     * Built once, on the first startLeScan, and reused afterwards. When allowAnyDevice is false
     * the list stays empty, so the scan is unfiltered and onScanResult filters by advertised name
     * instead.
     */
    var scanFilters: ArrayList<ScanFilter>? = null
    /**
     * Remembers that a bootloader scan was asked for, so startScanningIfReady restarts it after
     * scanning resumes. Only stopBootloaderScan(true) clears it.
     */
    var scanRequested = false
    var workoutActive: Boolean = false
    /**
     * Counts consecutive scan failures. It is reset to zero by create and by every accepted scan
     * result.
     */
    var scanFailures = 0
    var logPriority = CyclesData.MAX

    val podsHandler: PodsHandler
    val listenerHandler: ListenerHandler
    /**
     * This looper thread is handed to each PodGatt, so GATT work runs apart from the pods thread
     * that handles state messages.
     */
    val pgmThread = HandlerThread("PGM thread", Process.THREAD_PRIORITY_DEFAULT)

    val created = AtomicBoolean(false)
    val scanning = AtomicBoolean(false)
    val bootloaderScanning = AtomicBoolean(false)
    /**
     * While false, restartScanDelayed turns any scan it starts into a short burst. Scan failures,
     * reset commands, going to the background and workout status 6 all clear it.
     */
    var running = false
    var started = false
    /**
     * Cleared in create for listed device models. It is read only when scanFilters is first built
     * and in onScanResult.
     */
    var allowAnyDevice = true

    /**
     * Keyed by device hash. The put from the scan callback is synchronized with notifyState, which
     * iterates the array.
     */
    var pods = SparseArray<Pod>()
    var pendingState = -1

    var receiversRegistered = false

    val lifecycleObserver = PodsLifecycleObserver()

    /**
     * These are all posted from background threads with postValue. notifyState compares against
     * their current values to skip reposting unchanged data.
     */
    val stateLiveData = MutableLiveData<PodsState>()
    val podsLiveData = MutableLiveData<List<Pod>>()
    val readyPodsLiveData = MutableLiveData<List<Pod>>()
    val bootloaderLiveData = MutableLiveData<List<BootloaderDevice>>()
    val readyCountLiveData = MutableLiveData<Int>()

    /**
     * Reads adapter.state directly rather than the intent extra. Intermediate states such as
     * turning on or off match neither check and do nothing. Scanning restarts on STATE_ON only
     * after create.
     */
    val stateReceiver: BroadcastReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action

            if (action != null && bluetoothAdapter != null){
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    if (bluetoothAdapter!!.state == BluetoothAdapter.STATE_OFF){
                        stopAll()
                        EventBus.getDefault().post(BluetoothStateEvent(false))
                    }
                    if (bluetoothAdapter!!.state == BluetoothAdapter.STATE_ON) {
                        if (created.get()) {
                            PodsLog.debug("PM - start")
                            started = true
                            startScanningIfReady()
                        }
                        EventBus.getDefault().post(BluetoothStateEvent(true))
                    }
                }
            }
        }
    }

    /**
     * Below API 31, hasPermissions requires location to be enabled, so a provider change can flip
     * permissionsGranted in the published state.
     */
    val locationReceiver: BroadcastReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            if (action != null && action == LocationManager.PROVIDERS_CHANGED_ACTION){
                notifyState()
                EventBus.getDefault().post(LocationProvidersEvent(PermissionUtil.isLocationEnabled(context)))
            }
        }
    }

    companion object {
        /**
         * The holder object defers construction until the first call, and construction starts both
         * handler threads.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): PodsManager{
            return SingletonHolder.instance
        }
    }

    /**
     * Both handlers share the pods thread's looper. Connection-state handling and listener
     * dispatch therefore run one message at a time and never overlap.
     */
    init {
        val podsThread = HandlerThread("Pods thread", Process.THREAD_PRIORITY_FOREGROUND)
        podsThread.start()
        podsHandler = PodsHandler(podsThread.looper)
        listenerHandler = ListenerHandler(podsThread.looper)
        pgmThread.start()
    }

    object SingletonHolder {
        val instance = PodsManager()
    }

    /**
     * Runs on the caller's thread, including the EventBus posting thread for task-removed and
     * crash events. Observer removal is posted to the main looper, because ProcessLifecycleOwner's
     * lifecycle is main-thread only. Clearing created makes pending timeouts and handler messages
     * return early. The 600 ms sleep blocks the caller before PodsDestroyEvent is posted.
     */
    fun destroy(){
        if (!created.get())
            return

        PodsLog.debug("PM destroy")
        stopAll()
        DisconnectJobService.cancel(appContext)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            Handler(Looper.getMainLooper()).post { unregisterLifecycleObserver() }
        }
        created.set(false)

        try{
            Thread.sleep(600)
        } catch (e: InterruptedException){
            e.printStackTrace()
        }

        EventBus.getDefault().post(PodsDestroyEvent())
    }

    private fun unregisterLifecycleObserver(){
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Does nothing until appContext is set, or while already created. The lifecycle observer is
     * added directly, which androidx requires on the main thread, so create must be called there.
     */
    fun create(){
        if (!created.get() && appContext != null){
            PodsLog.debug("PM - creation")
            created.set(true)
            if (!receiversRegistered) {
                appContext!!.registerReceiver(stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
                appContext!!.registerReceiver(locationReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
                receiversRegistered = true
            }

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
                val lifecycle = ProcessLifecycleOwner.get().lifecycle
                lifecycle.addObserver(lifecycleObserver)
            }

            // Cancels timers left from a previous run before the array is replaced, so they cannot
            // fire against the new collections.
            if (timeoutTasks != null){
                for (i in 0 until timeoutTasks!!.size()){
                    val task = timeoutTasks!!.valueAt(i)
                    if (task != null){
                        task.active.set(false)
                        task.handler.removeCallbacks(task)
                    }
                }
            }
            timeoutTasks = SparseArray()

            DisconnectJobService.cancel(appContext)

            // Fresh collections are made on each creation. Pods and gatts from an earlier run are
            // dropped here without being disconnected.
            listeners = ArrayList()
            pods = SparseArray()
            bootloaderDevices = ArrayList()
            gatts = SparseArray()

            // A model starting with SM that is also listed in SamsungModels turns off the service
            // UUID filter. Other models skip the loop entirely.
            var isSamsung = false;
            if (Build.MODEL.startsWith("SM")){
                for (model in SamsungModels.models){
                    if (Build.MODEL == model){
                        isSamsung = true
                        break
                    }
                }
            }
            if (isSamsung){
                allowAnyDevice = false
            }

            val bluetoothManager = appContext!!.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            if (bluetoothManager != null)
                bluetoothAdapter = bluetoothManager.adapter

            notifyState()

            // created was set to true above, so this branch always runs when create gets this far.
            scanFailures = 0
            if (created.get()) {
                PodsLog.debug("PM - start")
                started = true
                startScanningIfReady()
            }
        }
    }

    /**
     * running is cleared and both scans stop first, so scanning does not touch pods while the two
     * serial writes are queued in order on that pod's PodGatt. 100 ms later, removePod runs on the
     * pods thread. It drops the pod and its gatt, then calls startScanningIfReady, which resumes
     * scanning if started is still true.
     */
    fun sendResetCommands(id: Int){
        running = false
        stopScanning()
        stopBootloaderScan(false)

        var command = "tp7".toByteArray()
        var chunk = CharacteristicWriteRequest(PodUuids.UUID_HM10_SERIAL, PodUuids.UUID_HM10_SENDT, command)
        gatts!!.get(id)?.queue(chunk)

        command = "xrs".toByteArray()
        chunk = CharacteristicWriteRequest(PodUuids.UUID_HM10_SERIAL, PodUuids.UUID_HM10_SENDT, command)
        gatts!!.get(id)?.queue(chunk)

        val manager = this
        podsHandler.postDelayed({ manager.removePod(id) }, 100);
    }

    /**
     * Does nothing before started or without permissions. It sets running, cancels any pending
     * burst stop, starts the main scan, and restarts the bootloader scan if one was requested
     * earlier.
     */
    fun startScanningIfReady(){
        if (!started)
            return

        if (hasPermissions(appContext)){
            running = true
            scanDebouncer.cancel()
            startLeScan()
            if (scanRequested)
                startBootloaderScan()
        }
    }

    /**
     * No-op while already scanning or without permissions. The scanner is taken lazily from
     * bluetoothAdapter, so create must have found an adapter. scanning is set just before
     * startScan; stopScanning relies on it to decide whether to call stopScan.
     */
    fun startLeScan(){
        if (!scanning.get() && hasPermissions(appContext)){
            if (leScanner == null)
                leScanner = bluetoothAdapter!!.bluetoothLeScanner
            if (scanFilters == null){
                scanFilters = ArrayList()
                if (allowAnyDevice) {
                    val filter = ScanFilter.Builder().setServiceUuid(PodUuids.UUID_SERVICE).build()
                    scanFilters!!.add(filter)
                }
            }

            if (scanDebouncer.isPending()){
                scanDebouncer.cancel()
            }

            val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

            scanning.set(true)
            leScanner!!.startScan(scanFilters, settings, podScanCallback)
        }
    }

    /**
     * Scans are stopped even when not started; everything after the started check runs once per
     * start. Pods still connecting are disconnected, and all pods are then dropped from the map.
     * All pending podsHandler messages (retries, delayed reads, scan restarts) are removed.
     * notifyState then republishes with an empty map, giving readyCount 0.
     */
    fun stopAll(){
        running = false
        stopScanning()
        stopBootloaderScan(false)
        if (!started)
            return
        started = false
        if (timeoutTasks != null){
            for (i in 0 until timeoutTasks!!.size()){
                val task = timeoutTasks!!.valueAt(i)
                if (task != null){
                    task.active.set(false)
                    task.handler.removeCallbacks(task)
                }
            }
        }
        timeoutTasks = SparseArray()

        podsLiveData.postValue(ArrayList())
        readyPodsLiveData.postValue(ArrayList())

        if (pods != null) {
            for (i in 0 until pods.size()) {
                val pod = pods.valueAt(i)
                if (pod != null) {
                    if (pod.isConnecting())
                        pod.disconnect()
                }
            }

            pods.clear()
        }
        podsHandler.removeCallbacksAndMessages(null)
        notifyState()
    }

    /**
     * stopScan can throw IllegalStateException, for example when called from the adapter-off
     * broadcast. The exception is caught and logged after scanning has already been cleared.
     */
    fun stopScanning(){
        if (scanning.get()) {
            scanning.set(false)
            try {
                leScanner!!.stopScan(podScanCallback)
            } catch (e: IllegalStateException){
                Logging.sPodsLogger.log(Log.WARN, "stopping scan error", e, PodsLog.logFields(null))
            }
        }
    }

    /**
     * scanRequested is set first, so a request made while not running is honoured later by
     * startScanningIfReady. The scan uses the default adapter rather than bluetoothAdapter and has
     * no filter; bootloaderScanCallback picks matches by name.
     */
    fun startBootloaderScan(){
        scanRequested = true
        if (bootloaderScanning.get())
            return
        if (running && hasPermissions(appContext)) {
            PodsLog.debug("Scanning for Bootloader Pods")
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter != null && mBluetoothAdapter.state == BluetoothAdapter.STATE_ON) {
                bootloaderScanner = mBluetoothAdapter.bluetoothLeScanner
                if (bootloaderScanner == null)
                    return
                val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
                bootloaderScanning.set(true)
                bootloaderScanner!!.startScan(null, settings, bootloaderScanCallback)
            }
        }
    }

    /**
     * stopRequest true means the caller no longer wants the bootloader scan. Internal pauses pass
     * false, which keeps scanRequested so the scan resumes later. notifyState runs only when a
     * scan was actually active.
     */
    fun stopBootloaderScan(stopRequest: Boolean){
        if (stopRequest)
            scanRequested = false
        if (bootloaderScanning.get()) {
            PodsLog.debug("stop scanning bootloader")
            bootloaderScanning.set(false)
            try {
                bootloaderScanner!!.stopScan(bootloaderScanCallback)
            } catch (e: IllegalStateException){
                Logging.sPodsLogger.log(Log.WARN, "stopping scan error", e, PodsLog.logFields(null))
            }
            notifyState()
        }
    }

    /**
     * Fires 10 s after a bootloader device's last sighting. When destroyed or with Bluetooth off,
     * it returns before removing the task from timeoutTasks. Otherwise it finds the device by hash
     * and removes it, then posts the same list instance again.
     */
    val bootloaderRemovalListener: TimeoutTask.TimeoutListener = object : TimeoutTask.TimeoutListener {
        override fun onTimeout(id: Int) {
            if (!created.get() || !isBluetoothOn())
                return
            timeoutTasks!!.remove(id)
            var device: BootloaderDevice? = null
            for (i in bootloaderDevices!!){
                if (i.device.hashCode() == id){
                    device = i
                    break
                }
            }
            if (device != null){
                PodsLog.warn("Remove dfu device callback: Removing DFU pod from list after not showing for some time: "+device.name+" "+device.id)
                bootloaderDevices!!.remove(device)
                bootloaderLiveData.postValue(bootloaderDevices)
                notifyState()
            }
        }
    }

    /**
     * Each sighting of a device with the expected name restarts or creates its 10 s timer before
     * the duplicate check, so a listed device stays listed while it keeps advertising. A new
     * device is mapped back to the pod's normal address to find its saved name.
     */
    val bootloaderScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val scanRecord = result.device
            val foundDeviceName = scanRecord.name
            if (!TextUtils.isEmpty(foundDeviceName)) {
                if (foundDeviceName == "BlazeDfu") {
                    val device = result.device
                    if (timeoutTasks!![device.hashCode()] != null){
                        timeoutTasks!![device.hashCode()].start()
                    }
                    else{
                        val task = TimeoutTask(device.hashCode(), 10000, bootloaderRemovalListener) //Timeout to remove without sighting.
                        task.start()
                        timeoutTasks!!.put(device.hashCode(), task)
                    }
                    for (i in bootloaderDevices!!){
                        if (i.device.hashCode() == device.hashCode())
                            return
                    }
                    // Expects the 17-character colon-separated address form. The first 15
                    // characters keep everything through the last colon, and the last two hex
                    // digits are decremented. Example: ...:A5 gives 165 - 1 = 164, so ...:A4.
                    // Example: ...:00 gives -1, which and 0xFF turns into FF.
                    val addr = device.address.substring(0, 15)
                    val appendix = device.address.substring(15)
                    val addrVal = appendix.toInt(16)
                    val orAddr = addrVal - 1
                    val originalAdress = addr + String.format(Locale.US, "%02X", orAddr and 0xFF)
                    // The hash of the rebuilt address is both the key into the saved-names JSON
                    // map and the BootloaderDevice id. If nothing is stored, Gson yields no map,
                    // which is treated as empty, and the name falls back to Unknown.
                    val hash = originalAdress.hashCode()
                    val store = PodSettings.instance.store
                    val names: Map<Int, String>? = store.gson.fromJson(store.prefs.getString("key_pod_names", ""), PodNamesType().type)
                    var originalName = (names ?: HashMap<Int, String>())[hash]
                    if (originalName == null) originalName = "Unknown"
                    val bDevice = BootloaderDevice(device, originalName, hash)
                    PodsLog.debug("Found new bootloader Pod, original name: $originalName, original address: ${hash}")
                    bootloaderDevices!!.add(bDevice)
                    bootloaderLiveData.postValue(bootloaderDevices)
                    notifyState()
                }
            }
        }
    }

    /**
     * Called from PodGatt. It only forwards the id and state as a message, so all state handling
     * happens in order on the pods thread.
     */
    val gattStateListener: PodGatt.StateListener = object : PodGatt.StateListener {
        override fun onConnectionState(id: Int, state: Pod.ConnectionState) {
            val msg = podsHandler.obtainMessage()
            msg.what = HANDLE_CONNECTION_STATE_CHANGED
            msg.arg1 = id
            msg.obj = state
            podsHandler.sendMessage(msg)
        }
    }

    /**
     * Fires 30 s after a pod's last sighting. It marks the pod unavailable instead of removing it,
     * so the pod leaves the published list but keeps its PodGatt; a later sighting makes it
     * available again. A pod that is still connecting is left alone, and since its task was
     * already removed, no new timer exists until the next sighting.
     */
    val podRemovalListener: TimeoutTask.TimeoutListener = object : TimeoutTask.TimeoutListener {
        override fun onTimeout(id: Int) {
            if (!created.get() || !isBluetoothOn())
                return
            timeoutTasks!!.remove(id)
            val pod = pods.get(id)
            if (pod != null){
                if (pod.isConnecting()){
                    return
                }
                pod.setAvailable(false)
                if (hasPermissions(appContext))
                    notifyState()
            }
        }
    }

    /**
     * Main scan callback. It runs on the thread the platform delivers scan results on, not on the
     * pods thread.
     */
    val podScanCallback: ScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: List<ScanResult>) {  //Expected not to get called.
            Logging.sPodsLogger.log(Log.WARN, "onBatchScanResults unexpectedly arrived", null, PodsLog.logFields(null))
        }

        // The first three failures each stop both scans and post RESTART_SCANNING 3 s later.
        // Example: failures 1, 2 and 3 retry; the 4th calls stopAll and posts ScanErrorEvent. Any
        // accepted result resets the count.
        override fun onScanFailed(errorCode: Int) {
            PodsLog.error("Scan Failed with Error Code: $errorCode")
            scanFailures++
            if (scanFailures <= 3) {
                val msg = podsHandler.obtainMessage(RESTART_SCANNING)
                podsHandler.sendMessageDelayed(msg, 3000)
                running = false
                stopScanning()
                stopBootloaderScan(false)
                PodsLog.debug("Bluetooth scanning has failed, posted retry in 3 sec ($scanFailures/3)")
            } else {
                stopAll()
                PodsLog.error("BLE Scan failed max attempts reached")
                EventBus.getDefault().post(ScanErrorEvent("Bluetooth scanning has failed, please restart bluetooth"))
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Ignores results that arrive after destroy or after stopScanning.
            if (!created.get() || !scanning.get())
                return
            scanFailures = 0
            // Without the service filter, only scan records whose advertised name exactly matches
            // the expected string pass.
            if (!allowAnyDevice) {
                if (result.scanRecord == null || result.scanRecord.deviceName == null || result.scanRecord.deviceName != "LanveVio") {
                    return  //Allows to filter out some non-Lanvevio devices
                }
            }

            val device = result.device

            // Every sighting restarts this device's 30 s removal timer, or creates one.
            if (timeoutTasks!![device.hashCode()] != null){
                timeoutTasks!![device.hashCode()].start()
            }
            else{
                val task = TimeoutTask(device.hashCode(), 30000, podRemovalListener) //Timeout to remove without sighting.
                task.start()
                timeoutTasks!!.put(device.hashCode(), task)
            }

            // On first sighting, creates the Pod and its PodGatt and stores both. The pod connects
            // right away if its hash is in the saved auto-connect list.
            if (pods.indexOfKey(device.hashCode()) < 0){
                val pod = Pod(device, listenerHandler)
                pod.setRssi(result.rssi)
                pod.setLastSeen(System.currentTimeMillis())
                // The lookup above uses device.hashCode() while this put uses pod.hashCode();
                // later lookups by device hash find the pod only when the two agree.
                synchronized(this@PodsManager) { pods.put(pod.hashCode(), pod) } // the pods thread reads it in notifyState
                val gatt = PodGatt(appContext, pgmThread, device, gattStateListener) //Set to gatt manager
                gatts!!.put(pod.hashCode(), gatt)

                //Set auto connect
                val podSettings = PodSettings.instance
                // The auto-connect list is loaded lazily from the prefs JSON into the store once,
                // then shared with PodSettings. A missing value becomes an empty list.
                if (podSettings.autoConnectPods == null) {
                    val store = podSettings.store
                    if (store.autoConnectPods == null) {
                        store.autoConnectPods = store.gson.fromJson<List<Int>>(store.prefs.getString("key_connect_automatically_pods", ""), AutoConnectPodsType().type)
                        if (store.autoConnectPods == null)
                            store.autoConnectPods = ArrayList<Int>()
                    }
                    podSettings.autoConnectPods = store.autoConnectPods
                }
                if (podSettings.autoConnectPods.contains(pod.hashCode())){
                    pod.connect()
                }

                notifyState()
            }
            else {
                // For a known pod, RSSI and last-seen are refreshed on every sighting. notifyState
                // runs only when the pod comes back from unavailable, so RSSI changes alone do not
                // republish.
                val pod = pods.get(device.hashCode())
                pod.setRssi(result.rssi)
                pod.setLastSeen(System.currentTimeMillis())
                if (!pod.isAvailable()){
                    pod.setAvailable(true)
                    notifyState()
                }
            }
            // Uses the manufacturer data stored under COMPANY_ID, but only when it is exactly 6
            // bytes. Byte 0 packs number (bits 1 to 7) and flag (bit 0), byte 1 is the seed, and
            // bytes 2 to 5 are the uid. If the id is absent, the callback returns here.
            if (result.scanRecord != null && result.scanRecord.manufacturerSpecificData.size() > 0) {
                val data = result.scanRecord.manufacturerSpecificData[COMPANY_ID] ?: return
                if (data.size == 6) {
                    val pod = pods.get(device.hashCode())
                    if (pod != null) {
                        val dataSettings = data[0]
                        // toInt sign-extends the byte, and the mask keeps seven bits. Example:
                        // 0x0B gives number 5, flag true. Example: 0x85 becomes 0xFFFFFF85; ushr 1
                        // and 0x7F gives 66, flag true.
                        pod.settings().number = dataSettings.toInt() ushr 1 and 0x7F
                        pod.settings().flag = (dataSettings.toInt() and 1) == 1
                        val uidData = Arrays.copyOfRange(data, 2, 6)
                        // The seed keeps the signed byte range -128 to 127 and later feeds the
                        // auth salt.
                        pod.settings().seed = data[1].toInt()
                        pod.updateFirmwareInfo()
                        pod.settings().uid = uidData
                    }
                }
            }
        }
    }

    /**
     * Runs on the pods thread after sendResetCommands. It calls disconnect(false) on the gatt
     * before dropping it, then republishes and resumes scanning.
     */
    private fun removePod(id: Int){
        pods.remove(id)
        gatts!!.get(id).disconnect(false)
        gatts!!.remove(id)
        notifyState()
        startScanningIfReady()
    }

    /**
     * Queues a device-name read only if the info service is present; it calls back false when the
     * service is missing. The callback gets true only after the name is stored. It is never called
     * if there is no gatt for the id, or if the pod is gone when the read completes.
     */
    fun readPodName(id: Int, callback: PermissionUtil.ResultCallback? = null){
        val gatt = gatts!!.get(id)
        if (gatt != null) {
            val service = PodUuids.UUID_DEVICE_INFO_SERVICE
            if (gatt.hasService(service)) {
                gatt.queue(CharacteristicReadRequest(service, PodUuids.UUID_READ_DEVICE_NAME) { c -> handleNameRead(id, callback, c) })
            } else {
                callback?.onResult(false) //Calling back with result failed as no service found
            }
        }
    }

    /**
     * Queues a firmware revision read; handleStringValue stores the result as the pod's serial.
     */
    fun subscribeInfo(id: Int){
        val gatt = gatts!!.get(id)
        gatt?.queue(CharacteristicReadRequest(PodUuids.UUID_DEVICE_INFO_SERVICE, PodUuids.UUID_DEVICE_FW_REVISION) { c -> handleStringValue(id, c) })
    }

    /**
     * Queues a one-time battery level read; the battery notify subscription itself is queued when
     * the pod reaches READY.
     */
    fun subscribeNotifications(id: Int) {
        val gatt = gatts!!.get(id)
        gatt?.queue(CharacteristicReadRequest(PodUuids.UUID_BATTERY_SERVICE, PodUuids.UUID_BATTERY_LEVEL) { c -> handleIntValue(id, c) })
    }

    /**
     * Decodes the characteristic as a string from offset 0.
     */
    private fun handleStringValue(id: Int, characteristic: BluetoothGattCharacteristic){
        val value = characteristic.getStringValue(0)
        val pod = pods.get(id)
        if (pod != null){
            pod.setSerial(value)
            notifyState()
        }
    }

    private fun handleNameRead(id: Int, callback: PermissionUtil.ResultCallback?, characteristic: BluetoothGattCharacteristic){
        val value = characteristic.getStringValue(0)
        val pod = pods.get(id)
        if (pod != null) {
            pod.setName(value)
            callback?.onResult(true)
        }
    }

    /**
     * Reading UINT8 at offset 0 gives 0 to 255, and a null value is ignored. notifyState runs even
     * if the pod is gone.
     */
    private fun handleIntValue(id: Int, characteristic: BluetoothGattCharacteristic) {
        val value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)
        if (value != null) {
            val pod = pods.get(id)
            if (pod != null) {
                pod.setBattery(value)
            }
            notifyState()
        }
    }

    /**
     * Runs on the pods thread and turns each connection-state message into the next step of the
     * connect, retry or reconnect flow.
     */
    inner class PodsHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                HANDLE_CONNECTION_STATE_CHANGED -> {
                    val id = msg.arg1
                    val state = msg.obj as Pod.ConnectionState
                    val pod = pods.get(id)
                    if (pod != null) {
                        // Leaving READY posts PodDisconnectedEvent. If the target is still
                        // CONNECT, the drop was not requested and is reported to the tracker.
                        if (pod.connectionMode() == Pod.ConnectionState.READY && state !== Pod.ConnectionState.READY) {
                            EventBus.getDefault().post(PodDisconnectedEvent(pod))
                            if (pod.connectionTarget() === Pod.ConnectionTarget.CONNECT) {
                                PodsLog.debug("Unexpected pod disconnection!")
                                Logging.tracker()?.onUnexpectedDisconnect(pod)
                            }
                        }
                        pod.setConnectionMode(state)
                        val fields = LinkedHashMap<String, Any?>()
                        fields["component"] = "core"
                        fields.putAll(pod.logFields())
                        Logging.sPodsLogger.log(Log.DEBUG, "Pod " + pod.name + " connection state changed to " + state, null, fields)
                        when (state) {
                            Pod.ConnectionState.READY -> {
                                when (pod.connectionTarget()) {
                                    Pod.ConnectionTarget.CONNECT -> {
                                        // Send the auth response

                                        if (pod.isAutoConnect()) {
                                            // The constant is masked to its unsigned 32-bit value
                                            // and seed % 50 is added, then truncated back to Int.
                                            // Because seed can be negative, seed % 50 ranges from
                                            // -49 to 49. The result is used as the salt.
                                            val padCount = ((-306674911L and 0xFFFFFFFFL) + pod.settings().seed % 50).toInt()
                                            // Starts from all ones. Each input byte is xored into
                                            // the low bits, then eight rounds each shift right by
                                            // one bit and xor in the salt whenever the shifted-out
                                            // bit was 1. The return value is 0xFFFFFFFF minus the
                                            // hash, which is its bitwise complement. Exceptions
                                            // are swallowed, and the hash keeps whatever value it
                                            // had reached.
                                            fun bluetoothHash(input: ByteArray?, salt: Int): Int {
                                                var hash: UInt = 0xFFFFFFFFu
                                                try {
                                                    for (b in input!!) {
                                                        hash = hash xor (b.toInt() and 0xFF).toUInt()
                                                        for (i in 0..7) {
                                                            val useXor  = (hash and 1u) != 0u
                                                            hash = (hash shr 1) xor (salt.toUInt() and (if (useXor) 0xFFFFFFFFu else 0u))
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                    // Ignore
                                                }
                                                return (0xFFFFFFFFu - hash).toInt()
                                            }


                                            val hmm = bluetoothHash(pod.settings().uid, padCount)

                                            // Three more shift-and-mix steps on unsigned 32 bits,
                                            // which wrap on overflow. Masking after toLong keeps
                                            // the value non-negative.
                                            var num = hmm.toUInt()
                                            num += num shl 3
                                            num = num xor (num shr 11)
                                            num += num shl 15
                                            val finalHash = (num.toLong() and 0xFFFFFFFFL)

                                            // Splits the value into four bytes, least significant
                                            // first.
                                            val result = intArrayOf(
                                                (finalHash and 0xFF).toInt(),
                                                ((finalHash shr 8) and 0xFF).toInt(),
                                                ((finalHash shr 16) and 0xFF).toInt(),
                                                ((finalHash shr 24) and 0xFF).toInt()
                                            )

                                            val bytes = ByteArray(result.size)
                                            for (idx in result.indices) {
                                                bytes[idx] = result[idx].toByte()
                                            }


                                            val authPayload = ByteArray(7)
                                            System.arraycopy(byteArrayOf(0x73, 0x65, 0x61), 0, authPayload, 0, 3)
                                            // The copy length follows the uid size, which scan
                                            // parsing sets to 4, so this fills payload bytes 3 to
                                            // 6.
                                            System.arraycopy(bytes, 0, authPayload, 3, pod.settings().uid?.size ?: 0)

                                            val req = CharacteristicWriteRequest(PodUuids.UUID_HM10_SERIAL, PodUuids.UUID_HM10_SENDT, authPayload)
                                            gatts!!.get(pod.hashCode())?.queue(req)
                                        }
                                        // Enables notifications for battery level and the serial
                                        // receive characteristic. They are queued on the same
                                        // PodGatt, after the auth write.
                                        gatts!!.get(id)?.queue(CharacteristicNotifyRequest(PodUuids.UUID_BATTERY_SERVICE, PodUuids.UUID_BATTERY_LEVEL, PodUuids.UUID_CLIENT_CONFIG))
                                        gatts!!.get(id)?.queue(CharacteristicNotifyRequest(PodUuids.UUID_RX_SERVICE, PodUuids.UUID_HM10_SENDR, PodUuids.UUID_CLIENT_CONFIG))

                                        // Both follow-up messages re-check that the pod is still
                                        // READY with a CONNECT target before reading. The battery
                                        // read goes out first; the name and firmware reads follow
                                        // 500 ms later.
                                        val msgNot = obtainMessage(HANDLE_SUBSCRIBE_BATTERY)
                                        msgNot.arg1 = id
                                        sendMessage(msgNot)
                                        val msg2 = obtainMessage(HANDLE_READ_INFO)
                                        msg2.arg1 = id
                                        sendMessageDelayed(msg2, 500) //Need because read cannot be queued at same time as notify

                                        // Gives a 50 ms vibration as feedback. A missing vibrator,
                                        // or any exception it throws, is ignored.
                                        val v = appContext!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                                        if (v != null && v.hasVibrator()) {
                                            try {
                                                v.vibrate(50)
                                            } catch (e: Exception) {}
                                        }

                                        // The last-connected time is kept on the pod and persisted
                                        // by pod hash.
                                        val currentTime = System.currentTimeMillis()
                                        pod.setLastConnected(currentTime)
                                        PodSettings.instance.store.saveLastConnected(pod.hashCode(), currentTime)
                                    }
                                    // A pod whose target is not CONNECT is disconnected as soon as
                                    // it reaches READY.
                                    Pod.ConnectionTarget.DISCONNECT_AND_CLOSE, Pod.ConnectionTarget.NOT_SET -> pod.disconnect()
                                }
                            }
                            Pod.ConnectionState.CONNECTED -> {
                                //Discover services
                                when (pod.connectionTarget()) {
                                    Pod.ConnectionTarget.CONNECT -> {
                                        // Sends a message with what 2 to the gatt's own handler,
                                        // so that step runs on the pgm thread. A missing gatt is
                                        // only logged.
                                        val gatt = gatts!![id]
                                        if (gatt != null) {
                                            val scanMsg = gatt.pgmHandler.obtainMessage(2)
                                            gatt.pgmHandler.sendMessage(scanMsg)
                                        } else{
                                            Logging.sPodsLogger.log(Log.ERROR, "error no gatt to discover services", null, PodsLog.logFields(pod))
                                        }
                                    }
                                    Pod.ConnectionTarget.DISCONNECT_AND_CLOSE, Pod.ConnectionTarget.NOT_SET -> pod.disconnect()
                                }
                            }
                            // With a CONNECT target, a reconnect is scheduled after 300 ms. An
                            // auto-connect pod also starts a scan through restartScanDelayed(300)
                            // if none is active. Battery is reset to -1 in every case.
                            Pod.ConnectionState.DISCONNECTED -> {
                                Logging.sPodsLogger.log(Log.INFO, "Disconnected from Pod " + pod.name, null, PodsLog.logFields(pod))
                                when (pod.connectionTarget()) {
                                    Pod.ConnectionTarget.CONNECT -> {
                                        if (pod.isAutoConnect() && !scanning.get()){
                                            restartScanDelayed(300)
                                        }
                                        pod.scheduleReconnect(300)//Time in ms for reconnection delay
                                    }
                                    else -> {}
                                }
                                pod.setBattery(-1)
                            }
                            // Disconnects the old gatt, passing true only on the 5th attempt. On
                            // the 10th attempt with lastStatus 19, the tracker is notified. A
                            // fresh PodGatt then replaces the entry, even when none existed, and
                            // the attempt-failed check fires 3 s later.
                            Pod.ConnectionState.UNKNOWN -> {
                                if (gatts!!.indexOfKey(id) > -1) {
                                    val gatt = gatts!![id]
                                    if (pod.attempts() == 10 && gatt.lastStatus == 19)
                                        Logging.tracker()?.onConnectionFailed(pod)
                                    gatt.disconnect(pod.attempts() == 5)
                                }
                                gatts!!.put(id, PodGatt(appContext, pgmThread, pod.device, gattStateListener))

                                val msgUnknown = obtainMessage()
                                msgUnknown.what = HANDLE_CONNECTION_ATTEMPT_FAILED
                                msgUnknown.arg1 = id
                                sendMessageDelayed(msgUnknown, 3000) //Connection attempt timeout
                                if (pod.isAutoConnect() && !scanning.get())
                                    restartScanDelayed(600)
                            }
                            else -> {}
                        }
                        // Republishes after every state change, including states not matched
                        // above.
                        notifyState()
                    } else {
                        PodsLog.debug("Connection state changed for unknown pod")
                    }
                }
                // Skipped after destroy, with Bluetooth off, or if the pod left READY or changed
                // target while the message waited.
                HANDLE_SUBSCRIBE_BATTERY -> {
                    if (!created.get() || !isBluetoothOn())
                        return
                    val id = msg.arg1
                    val pod = pods.get(id)
                    if (pod != null && pod.connectionMode() == Pod.ConnectionState.READY && pod.connectionTarget() === Pod.ConnectionTarget.CONNECT) {
                        subscribeNotifications(pod.hashCode())
                    }
                }
                // Allows up to 10 attempts. Below 10, the pod is reset and reconnected with
                // connect(false). At 10, the target becomes DISCONNECT_AND_CLOSE and the 30 s
                // removal timer is started or restarted.
                HANDLE_CONNECTION_ATTEMPT_FAILED -> {
                    if (!created.get() || !isBluetoothOn())
                        return
                    val id = msg.arg1
                    val pod = pods.get(id)
                    if (pod != null) {
                        if (pod.connectionTarget() === Pod.ConnectionTarget.CONNECT) {
                            if (pod.attempts() < 10) {
                                PodsLog.debug("Retrying connection for pod " + pod + " (" + pod.attempts() + "/10)")
                                pod.reset()
                                pod.connect(false)
                            } else {
                                Logging.sPodsLogger.log(Log.ERROR, "Aborting connection attempt due to many failed attempts", null, PodsLog.logFields(pod))
                                pod.setConnectionTarget(Pod.ConnectionTarget.DISCONNECT_AND_CLOSE)
                                notifyState()
                                //Remove unconnectable pods after some time of zero connection attempts over ble
                                if (timeoutTasks!![pod.hashCode()] != null){
                                    timeoutTasks!![pod.hashCode()].start()
                                }else{
                                    val task = TimeoutTask(pod.hashCode(), 30000, podRemovalListener) //Timeout to remove without sighting.
                                    task.start()
                                    timeoutTasks!!.put(pod.hashCode(), task)
                                }
                            }
                        }
                    }
                }
                // Uses the same guards as the battery message, then queues the firmware and name
                // reads.
                HANDLE_READ_INFO -> {
                    if (!created.get() || !isBluetoothOn())
                        return
                    val id = msg.arg1
                    val pod = pods.get(id)
                    if (pod != null && pod.connectionMode() == Pod.ConnectionState.READY && pod.connectionTarget() === Pod.ConnectionTarget.CONNECT) {
                        subscribeInfo(pod.hashCode())
                        readPodName(pod.hashCode()){ result -> notifyConnected(pod, result) }
                    }
                }
                // Posted by onScanFailed. startScanningIfReady does nothing unless started is
                // still true.
                RESTART_SCANNING -> {
                    PodsLog.debug("restarting scan")
                    startScanningIfReady()
                }
            }
        }

        /**
         * The name-read result is not used; the tracker and log see the connection either way.
         */
        private fun notifyConnected(pod: Pod, result: Boolean) {
            val dataCapture = Logging.tracker()
            if (dataCapture != null) {
                dataCapture.onConnected(pod)
            }



            Logging.sPodsLogger.log(Log.INFO, "Connected to Pod " + pod.name, null, PodsLog.logFields(pod))
        }
    }

    /**
     * Add, remove and dispatch all run as messages on the pods thread, so they happen one after
     * another.
     */
    inner class ListenerHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A listener already in the list is not added again.
                ADD_LISTENER -> if (msg.obj is PodListener) {
                    val l = msg.obj as PodListener
                    if (!listeners!!.contains(l)) {
                        listeners!!.add(l)
                    }
                }
                // Removes every entry equal to the given listener.
                REMOVE_LISTENER -> if (msg.obj is PodListener) {
                    val toRemove = msg.obj as PodListener
                    val listeners2 = listeners!!.iterator()
                    while (listeners2.hasNext()) {
                        val listener = listeners2.next()
                        if (listener != null && listener == toRemove) {
                            listeners2.remove()
                        }
                    }
                }
                // arg1 carries the pod id and arg2 the event type; both are passed to each
                // listener unchanged.
                POD_EVENT -> {
                    for (listener in listeners!!) {
                        listener?.onPodEvent(msg.arg1, msg.arg2)
                    }
                }
            }
        }
    }

    /**
     * Returns false when create found no adapter.
     */
    fun isBluetoothOn(): Boolean {
        return bluetoothAdapter != null && bluetoothAdapter!!.isEnabled
    }

    /**
     * Called from the scan thread, the pods thread and receivers, and synchronized with the pods
     * put in the scan callback. The published pods list holds every available pod, sorted by
     * sortKey; the ready list is the available READY subset. Example: two available pods with one
     * READY give a pods list of 2 and readyCount 1.
     */
    @Synchronized
    fun notifyState() {
        if (pods == null) {
            return
        }
        val state = ArrayList<Pod>()
        val readyPods = ArrayList<Pod>()
        var readyCount = 0
        var updatePending = false

        for (i in 0 until pods.size()){
            var pod = pods.valueAt(i)
            if (pod != null && pod.isAvailable()) {
                state.add(pod)
                if (pod.connectionMode() == Pod.ConnectionState.READY) {
                    readyCount += 1
                    readyPods.add(pod)

                    if (pod.updateState() == Pod.UpdatePhase.UPDATE_PENDING) {
                        updatePending = true
                    }
                }
            }
        }


        state.sortWith { a: Pod, b: Pod -> a.sortKey().compareTo(b.sortKey()) }
        podsLiveData.postValue(state)

        // This is a lazy way to check if the pod array has only changed on its properties (battery change etc).
        // The check here would avoid a lot of unneeded state notifications
        val listValueChanged = readyPodsLiveData.value == null || !PermissionUtil.PodListUtil.isSame(
            readyPodsLiveData.value,
            readyPods
        )
        if (listValueChanged) {
            readyPodsLiveData.postValue(readyPods)
        }

        // State is reposted only when a field differs. For the bootloader field, isEmpty being
        // equal to hasBootloaderPods means the stored flag is out of date.
        val granted = hasPermissions(appContext)
        if (
            stateLiveData.value == null ||
            stateLiveData.value!!.readyCount() != readyCount ||
            stateLiveData.value!!.permissionsGranted() != granted ||
            updatePending != stateLiveData.value!!.updatePending() ||
            bootloaderDevices!!.isEmpty() == stateLiveData.value!!.hasBootloaderPods()
            ) {
            stateLiveData.postValue(PodsState(readyCount, granted, updatePending, !bootloaderDevices!!.isEmpty()))
        }


        // Posts the ready count only when it differs from the current value.
        if (readyCountLiveData.value == null || readyCountLiveData.value != readyCount) {
            readyCountLiveData.postValue(readyCount)
        }
    }

    /**
     * Starts the main scan; this is a no-op if one is running. When running is false, the scan is
     * stopped after delay ms, giving a short burst for reconnecting in the background.
     */
    fun restartScanDelayed(delay: Int){
        startLeScan()
        if (!running)
            scanDebouncer.schedule(delay) { stopScanning() }
    }

    /**
     * Returns READY pods regardless of availability, sorted by sortKey. It shares the instance
     * lock with notifyState and the scan put.
     */
    @Synchronized
    fun readyPods(): ArrayList<Pod> {
        val activePods = ArrayList<Pod>()
        for (i in 0 until pods.size()){
            var pod = pods.valueAt(i)
            if (pod.connectionMode() == Pod.ConnectionState.READY) {
                activePods.add(pod)
            }
        }
        activePods.sortWith(Comparator.comparing(DeviceTarget::sortKey))
        return activePods
    }

    /**
     * Receives POD_EVENT dispatches on the pods thread.
     */
    interface PodListener {
        fun onPodEvent(podId: Int, eventType: Int)
    }

    /**
     * A permission change can alter permissionsGranted in the published state.
     */
    @Subscribe
    fun onLocationPermissionEvent(event: LocationPermissionEvent) {
        notifyState()
    }

    @Subscribe
    fun onBluetoothPermissionEvent(event: BluetoothPermissionEvent) {
        notifyState()
    }

    /**
     * POSTING mode runs destroy, including its 600 ms sleep, on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onOnTaskRemovedEvent(taskRemovedEvent: TaskRemovedEvent) {
        destroy()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCrashEvent(event: CrashEvent) {
        destroy();
    }

    /**
     * Status 0 cancels the scheduled disconnect job and marks a workout active. Status 5 clears
     * the workout and resumes scanning. Other values are ignored.
     */
    @Subscribe
    fun onWorkoutEvent(event: WorkoutEvent) {
        when (event.status()) {
            0 -> {
                DisconnectJobService.cancel(appContext)
                workoutActive = true
            }
            3 -> {
                workoutActive = false
                val lifecycle = ProcessLifecycleOwner.get().lifecycle
                // A lifecycle state of CREATED or DESTROYED means no activity is started, so a
                // disconnect job is scheduled 15 × 60 × 1000 = 900000 ms later.
                if (lifecycle.currentState == Lifecycle.State.CREATED || lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    DisconnectJobService.schedule(appContext, 15 * 60 * 1000L)
                }
            }
            5 -> {
                workoutActive = false
                startScanningIfReady()
            }
            // Stops both scans and disconnects pods that are still connecting but not yet READY,
            // while READY pods stay connected. With running false, later reconnects scan only in
            // bursts.
            6 -> {
                running = false
                stopScanning()
                stopBootloaderScan(false)
                if (pods != null) {
                    for (i in 0 until pods.size()){
                        val pod = pods.valueAt(i)
                        if (pod != null && pod.connectionMode() !== Pod.ConnectionState.READY && pod.isConnecting())
                            pod.disconnect()
                    }
                }
            }
        }
    }

    // Stops scanning and schedules a disconnect when the app goes to the background outside of a workout
    inner class PodsLifecycleObserver : LifecycleObserver{
        /**
         * On foreground, cancels any scheduled disconnect job and restarts scanning once created.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun doOnStart() {
            DisconnectJobService.cancel(appContext)
            if (created.get()) {
                PodsLog.debug("PM - start")
                started = true
                startScanningIfReady()
            }
        }

        /**
         * During a workout nothing happens here, so scanning continues in the background.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStopped() {
            if (!workoutActive) {
                running = false
                stopScanning()
                stopBootloaderScan(false)
                DisconnectJobService.schedule(appContext, (15 * 60 * 1000).toLong())
            }
        }
    }

    /**
     * Below API 31, scanning needs Bluetooth on plus location permission and enabled location.
     * From API 31 on, it needs Bluetooth on plus the Bluetooth permissions.
     */
    fun hasPermissions(context: Context?): Boolean{
        return if (Build.VERSION.SDK_INT < 31)
            (isBluetoothOn() && PermissionUtil.hasLocationPermission(context) && PermissionUtil.isLocationEnabled(context))
        else
            (isBluetoothOn() && PermissionUtil.hasBluetoothPermissions(context))
    }

    /**
     * Key used to pick this device's entry from the manufacturer-specific scan data.
     */
    private val COMPANY_ID = 2519

    /**
     * Message codes for PodsHandler. They overlap numerically with the listener codes below, which
     * is fine because each set goes only to its own handler.
     */
    private val HANDLE_CONNECTION_STATE_CHANGED = 1
    private val HANDLE_SUBSCRIBE_BATTERY = 2
    private val HANDLE_CONNECTION_ATTEMPT_FAILED = 3
    private val RESTART_SCANNING = 4
    private val HANDLE_READ_INFO = 5
    /**
     * Message codes handled by ListenerHandler.
     */
    private val REMOVE_LISTENER = 1
    private val ADD_LISTENER = 2
    private val POD_EVENT = 3

}
