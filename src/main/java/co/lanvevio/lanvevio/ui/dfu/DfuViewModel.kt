/*
 * Drives a firmware update of pods through a state machine in which setState alone changes state:
 * each new state is published to observers, then its branch runs side effects and often moves on,
 * either at once or after a main-looper delay. A normal run goes from CHECK_STATE to
 * CHECK_BATTERY_REQUIREMENTS, whose branch is empty so the next step comes from outside, then
 * PREPARE, then UPDATE_POD followed by POD_SUCCESS or SKIPPED for each device, until COMPLETED.
 * Recovery mode starts at INITIAL_RECOVERY_MODE and works on bootloaders found by scanning. The
 * current position is completedCount plus skippedCount, which ties those counters to podsToUpdate
 * and recoveryDevices in almost every branch.
 */
package co.lanvevio.lanvevio.ui.dfu

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.analytics.AppAnalytics
import ble.AnalyticsTracker
import co.lanvevio.lanvevio.repositories.FirmwareRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.google.firebase.functions.FirebaseFunctions
import device.BatteryInfo
import app.gating.DeviceUtils
import effects.ProgressTimer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.BluetoothStateEvent
import events.CrashEvent
import events.TaskRemovedEvent
import app.activity.FirmwareData
import logging.Logger
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import org.greenrobot.eventbus.ThreadMode
import pod.bluetooth.BootloaderDevice
import pod.bluetooth.DfuDevice
import pod.bluetooth.Pod
import avatar.AvatarStrokeStyle
import com.google.android.gms.tasks.Task as Task2

/**
 * Uses context to start DfuService and register the progress listener, firmwareRepository for
 * firmware data and bootloader release, and userRepository for the DFU-active and done flags.
 */
class DfuViewModel(
    private val context: Context,
    private val firmwareRepository: FirmwareRepository,
    val userRepository: UserRepository
) : ViewModel() {
    /**
     * Both sources are read through their current value at each use, and bootloadersSource is also
     * observed while scanning.
     */
    private val podsSource = AnalyticsTracker.pods()
    private val bootloadersSource = AnalyticsTracker.bootloaders()
    /**
     * The state field changes synchronously inside setState, while this LiveData may be posted
     * later from a background thread, so logic in this class reads state rather than the LiveData.
     */
    private val stateLiveData = MutableLiveData<DfuState>()
    val stateExposed: LiveData<DfuState> = stateLiveData
    /**
     * Holds a fraction from 0 to 1, for example 0.45 when the DFU service reports 45 percent.
     */
    private val progressLiveData = MutableLiveData<Float>()
    val progressExposed: LiveData<Float> = progressLiveData
    /**
     * Because setState returns early for an unchanged state, previousState differs from state
     * after every change.
     */
    var previousState: DfuState? = null
        private set
    var state: DfuState? = null
        private set
    var firmware: FirmwareData? = null
        private set
    /**
     * Keeps the latest bootloader observer so it can be detached on re-entering the scan, on
     * SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS and in onCleared.
     */
    private var scanCallback: Observer<List<DfuDevice>>? = null
    private val progressTimer = ProgressTimer()
    /**
     * Kept as a field so onCleared can cancel the pending PREPARE to UPDATE_POD step; the other
     * delayed steps use fresh Handlers that onCleared does not touch.
     */
    private val prepareHandler = Handler(Looper.getMainLooper())

    /**
     * Counts the list for the current mode, and in recovery mode that is the bootloaders captured
     * at the last refresh.
     */
    val totalCount: Int
        get() = (if (recoveryMode) recoveryDevices else podsToUpdate).size
    /**
     * In recovery mode, finds the pod whose hashCode equals the current bootloader's id, the same
     * pairing the releaseBootloader calls use. It returns null when the index is past the list or
     * no known pod matches.
     */
    val currentPod: Pod?
        get() {
            if (!recoveryMode) {
                return podsToUpdate.getOrNull(currentIndex)
            } else {
                val pods = AnalyticsTracker.pods().value
                val devices = recoveryDevices.getOrNull(currentIndex)
                if (pods == null || devices == null) {
                    return null
                }
                for (pod in pods) {
                    if (pod.hashCode() == devices.id) {
                        return pod
                    }
                }
                return null
            }
        }

    /**
     * Recovery mode wraps the DfuDevice at currentIndex, and a null result there also marks the
     * end of the list.
     */
    private val currentBootloader: BootloaderDevice?
        get() {
            return if (recoveryMode) {
                recoveryDevices.getOrNull(currentIndex)?.let { BootloaderDevice(it.device) }
            } else {
                // Outside recovery mode the pod itself is returned as the bootloader: the pod's
                // device is wrapped as a BootloaderDevice. A null result means the index has run
                // past the list, and POD_SUCCESS and SKIPPED treat that as the end of the run.
                podsToUpdate.getOrNull(currentIndex)?.let { BootloaderDevice(it.device) }
            }
        }

    /**
     * Both lists are replaced only by refreshDeviceLists and are indexed through currentIndex.
     */
    var recoveryDevices: List<DfuDevice> = listOf()
        private set
    var podsToUpdate: List<Pod> = listOf()
        private set
    /**
     * Filled by collectReadyPods with the selected pods; startPodsStaggered uses this list, not
     * podsToUpdate.
     */
    private var pods = mutableListOf<Pod>()
    /**
     * Makes startPodsStaggered act once per view model, even though COMPLETED,
     * UNKNOWN_ERROR_NO_TRY_AGAIN and onCleared all call it.
     */
    private var staggerStarted = false
    var completedCount = 0
        private set
    private var skippedCount = 0
    var recoveryMode = false
        private set
    /**
     * Set only in UPDATING_PENDING_CANCEL and never reset in this class. Once set, the next
     * POD_SUCCESS or SKIPPED ends the run with COMPLETED, and a later CANCELED is summarised as
     * cancel_while_updating.
     */
    private var cancelRequested = false
    /**
     * Each POD_SUCCESS or SKIPPED advances the index by one; for example, 2 completed and 1
     * skipped point at index 3. PREPARE resets both counters to 0.
     */
    val currentIndex: Int get() = completedCount + skippedCount

    /**
     * Firmware is captured once here. If it is null, CHECK_STATE ends in
     * UNKNOWN_ERROR_NO_TRY_AGAIN, while INITIAL_RECOVERY_MODE fetches it. The EventBus
     * registration is undone in onCleared.
     */
    init {
        firmware = firmwareRepository.firmwareLiveData().value

        EventBus.getDefault().register(this)
    }

    /**
     * Matches by id against the live bootloader list, so a device captured at refresh but no
     * longer listed counts as missing and UPDATE_POD skips it. A null list value gives false.
     */
    private fun isBootloaderInList(it: DfuDevice): Boolean {
        return bootloadersSource.value?.any { pod -> pod.id == it.id } ?: false
    }

    /**
     * Recovery mode copies every known bootloader and calls releaseBootloader for each id. Normal
     * mode keeps pods that are READY and need an update. A null source value gives an empty list,
     * which CHECK_STATE turns into NO_PODS_CONNECTED.
     */
    private fun refreshDeviceLists() {
        if (recoveryMode) {
            recoveryDevices = bootloadersSource.value?.toMutableList() ?: mutableListOf()
            for (it in recoveryDevices) {
                firmwareRepository.releaseBootloader(it.id)
            }
            Logger.info("recovery mode making device list to update found ${recoveryDevices.size} bootloaders")
        } else {
            podsToUpdate = podsSource.value?.filter { pod ->
                pod.connectionState() == Pod.ConnectionState.READY && pod.needsUpdate()
            }?.toMutableList() ?: mutableListOf()
        }
    }

    /**
     * Delays grow by 500 ms per position, so the third pod (index 2) gets 1000 ms. If PREPARE
     * never filled pods, only the flag is set.
     */
    private fun startPodsStaggered() {
        if (!staggerStarted) {
            staggerStarted = true

            pods.forEachIndexed { index, pod ->
                val delay = index * 500
                pod.scheduleDelay(delay)
            }
        }
    }

    /**
     * Rebuilds pods from the pods whose isSelected() is true and calls markSelected on each;
     * PREPARE runs it.
     */
    private fun collectReadyPods() {
        val list = podsSource.value
        pods = mutableListOf()

        list?.forEach {
            if (it.isSelected()) {
                pods.add(it)
                it.markSelected()
            }
        }
    }

    /**
     * Spaces the pods 300 ms apart, then enters the starting state 5 s after the last delay; with
     * 4 pods that is 4 * 300 + 5000 = 6200 ms. This post is not cancelled by onCleared.
     */
    fun startUpdateWithDelay() {
        pods.forEachIndexed { index, pod ->
            pod.scheduleDelay(index * 300)
        }

        // set up next step after delay
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            setState(if (recoveryMode) DfuState.INITIAL_RECOVERY_MODE else DfuState.CHECK_STATE)
        }, pods.size * 300 + 5000L)
    }

    /**
     * Registered in PREPARE and unregistered in onCleared. Its callbacks drive POD_SUCCESS and the
     * error states without checking deviceAddress against the current device.
     */
    private val progressListener = object : DfuProgressListenerAdapter() {
        override fun onDeviceConnected(deviceAddress: String) {
            Logger.info("onDeviceConnected")
        }

        override fun onDeviceConnecting(deviceAddress: String) {
            Logger.info("onDeviceConnecting")
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            Logger.info("onDeviceDisconnected")
        }

        override fun onDeviceDisconnecting(deviceAddress: String) {
            Logger.info("onDeviceDisconnecting")
        }

        override fun onDfuAborted(deviceAddress: String) {
            Logger.info("onDfuAborted")
        }

        override fun onDfuCompleted(deviceAddress: String) {
            Logger.debug("onDfuCompleted")

            // A completion that arrives in any other state, for example after an error has already
            // moved the run to UNKNOWN_ERROR_WITH_TRY_AGAIN, is logged and dropped.
            if (
                state != DfuState.UPDATE_POD &&
                state != DfuState.UPDATE_LOST_POD &&
                state != DfuState.UPDATING_PENDING_CANCEL
            ) {
                Logger.warning("onDfuCompleted arrived for invalid state $state")
                return
            }

            setState(DfuState.POD_SUCCESS)
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            Logger.info("onDfuProcessStarted")
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            Logger.info("onDfuProcessStarting")
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            Logger.info("onEnablingDfuMode")
        }

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String) {
            Logger.warning("Dfu onError: $deviceAddress, error: $error, type: $errorType, msg: $message")
            // The pod number logged is currentIndex, so it counts from zero.
            AppAnalytics.logDfuPodUpdateFailed(
                podsToUpdateCount = podsToUpdate.size,
                currentPodNumber = currentIndex,
                podSn = currentPod?.serial(),
                errorMsg = message
            )

            // Because && binds tighter than ||, UPDATING_PENDING_CANCEL goes to the bootloader
            // scan for any error code and in either mode. Otherwise only normal mode in UPDATE_POD
            // with code 133 does, and every other error ends in UNKNOWN_ERROR_WITH_TRY_AGAIN.
            if (!recoveryMode && error == 133 && state == DfuState.UPDATE_POD
                || (state == DfuState.UPDATING_PENDING_CANCEL)
            ) {
                // gatt error 133
                setState(DfuState.SCAN_BOOTLOADER_LOST_POD)
                AppAnalytics.logDfuRecoveryScanning("while_update")
            } else {
                setState(DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN)
            }
        }

        override fun onFirmwareValidating(deviceAddress: String) { }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            Logger.info("onProgressChanged: $percent speed: $speed avgSpeed: $avgSpeed completed part: $currentPart parts total: $partsTotal")
            // Scales percent to a fraction; 70 becomes 0.7.
            progressLiveData.value = percent.toFloat() / 100
        }
    }

    /**
     * Sets the DFU-active flag; markDfuDone in COMPLETED and UNKNOWN_ERROR_NO_TRY_AGAIN is its
     * counterpart in this class.
     */
    fun markDfuStarted() {
        userRepository.setDfuActive(true)
    }

    /**
     * Builds a DFU request for the device's address with 2 retries and a 300 ms data-object delay,
     * then launches DfuService. Results come back asynchronously through progressListener.
     */
    private fun startDfuForDevice(device: BluetoothDevice) {
        // Logs a hash of the address instead of the address itself.
        Logger.info("startDfuForPod: ${device.address.hashCode()}")

        val starter = DfuServiceInitiator(device.address)
            .setForceDfu(false)
            .setDisableNotification(true)
            .disableResume()
            .setNumberOfRetries(2)
            .setPrepareDataObjectDelay(300)
            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)

        firmware?.fwFileURI?.let {
            starter.setZip(it)
        }

        starter.start(context, DfuService::class.java)
    }

    /**
     * Attached by UPDATE_POD in normal mode through pod.connect. It acts only if it was created
     * for UPDATE_POD, whatever the view model's state is later.
     */
    class PodUpdateListener(
        private val state: DfuState,
        private val pod: Pod,
        private val viewModel: DfuViewModel
    ) : PodStatusListener {
        override fun onStatusChanged(status: Pod.ConnectionState) {
            if (state == DfuState.UPDATE_POD) {
                // A non-ready status while the pod's connect action is no longer CONNECT is
                // treated as a lost connection: the pod is reconnected with no listener and the
                // run fails with try-again. Non-ready statuses while the action is still CONNECT
                // are ignored.
                if (status != Pod.ConnectionState.READY) {
                    if (pod.connectAction() != Pod.ConnectAction.CONNECT) {
                        pod.connect(null)
                        viewModel.setState(DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN)
                    }
                    return
                }

                // After READY, waits 1600 ms and only then reads currentBootloader, so the device
                // used is whatever sits at currentIndex at that moment.
                pod.connect(null)
                // start dfu on the bootloader after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    val bootloader = viewModel.currentBootloader
                    if (bootloader != null) {
                        // Resets the pod's connect action and connection state before handing its
                        // device to the DFU service, then reports the start to the backend and to
                        // analytics.
                        pod.setConnectAction(Pod.ConnectAction.NOT_SET)
                        pod.setConnectionState(Pod.ConnectionState.UNKNOWN)

                        viewModel.reportDfuEvent(true)
                        AppAnalytics.logPodUpdateStarted(pod.serial(), pod.version()?.toString(), false)
                        viewModel.startDfuForDevice(bootloader.device)
                    } else {
                        viewModel.setState(DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN)
                    }
                }, 1600L)
            }
        }
    }

    /**
     * Calls the dfuUpdateProcess callable with the firmware version name (empty when there is
     * none), the serial and an address taken from currentPod or else currentBootloader. The
     * outcome is only logged; the state machine does not wait for it.
     */
    private fun reportDfuEvent(started: Boolean) {
        val version = firmwareRepository.firmwareLiveData().value?.versionName ?: ""
        val podSerial = currentPod?.serial()
        val deviceAddress = currentPod?.device?.address ?: currentBootloader?.device?.address

        val status = if (started) "start" else "finish";
        val firebaseFunctions = FirebaseFunctions.getInstance()
        firebaseFunctions
            .getHttpsCallable("dfuUpdateProcess")
            .call(
                mapOf(
                    "version" to version,
                    "podSerial" to podSerial,
                    "podUUID" to deviceAddress,
                    "podStatus" to status,
                )
            )
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    Logger.info("callable dfuUpdateProcess: success $podSerial")
                } else {
                    val e = it.exception;
                    Logger.exception("callable dfuUpdateProcess: error ${e?.localizedMessage}", it.exception)
                }
            }
    }

    /**
     * Creates the notification channel and stores the mode before choosing between ERROR_BLE_OFF
     * and the mode's starting state.
     */
    fun start(recoveryMode: Boolean) {
        DfuServiceInitiator.createDfuNotificationChannel(context);

        this.recoveryMode = recoveryMode

        if (!AnalyticsTracker.isBluetoothOn()) {
            setState(DfuState.ERROR_BLE_OFF)
        } else {
            setState(if (recoveryMode) DfuState.INITIAL_RECOVERY_MODE else DfuState.CHECK_STATE)
        }
    }

    /**
     * Runs on every state change after state is updated. Only COMPLETED,
     * UNKNOWN_ERROR_WITH_TRY_AGAIN and a cancelled CANCELED produce a summary; for example, 3 pods
     * with 2 done ending in error log 3, 2 and "failed".
     */
    private fun reportDfuResult() {
        val result: String? = when (state) {
            DfuState.COMPLETED -> "success"
            DfuState.CANCELED -> if (cancelRequested) "cancel_while_updating" else null
            DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN -> "failed"
            else -> null
        }

        result?.let {
            AppAnalytics.logDfuSummary(
                podsToUpdateCount = totalCount,
                podsUpdatedCount = completedCount,
                finishStatus = it
            )
        }
    }

    /**
     * Order matters: the state fields change, the result is reported, the value is published, the
     * timer stops, and then the branch runs. Branches call setState recursively, so nested states
     * are published before the outer call returns. Values posted from a background thread may be
     * merged by LiveData, and observers then see only the last one.
     */
    fun setState(newState: DfuState) {
        if (state == newState)
            return

        Logger.debug("Dfu new state: $newState, prev: $previousState")

        previousState = state
        state = newState
        reportDfuResult()

        // If we're on main thread, set the value directly
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateLiveData.value = newState
        } else {
            // If we're on a background thread, post to main thread
            stateLiveData.postValue(newState)
        }
        // Stopping on every change means the PUT_ON_CHARGER_DIALOG timer runs only until the next
        // state.
        progressTimer.stop()

        when (newState) {
            DfuState.CHECK_STATE -> {
                // Checks the pod list before the firmware, so an empty list reports
                // NO_PODS_CONNECTED even when firmware is also missing.
                refreshDeviceLists()

                if (podsToUpdate.isEmpty()) {
                    Logger.warning("pods list are empty")
                    setState(DfuState.NO_PODS_CONNECTED)
                    return
                }

                if (firmware == null) {
                    Logger.warning("firmware data is null")
                    setState(DfuState.UNKNOWN_ERROR_NO_TRY_AGAIN)
                    return
                }

                setState(DfuState.CHECK_BATTERY_REQUIREMENTS)
            }

            DfuState.CHECK_BATTERY_REQUIREMENTS -> {

            }

            DfuState.WHATS_NEW -> {

            }

            DfuState.PUT_ON_CHARGER_DIALOG -> {
                // Runs the timer over the pods being updated.
                progressTimer.start(podsToUpdate, AvatarStrokeStyle.PINK)
            }

            DfuState.VERIFY_CHARGING_DIALOG -> {
                progressTimer.stop()
            }

            DfuState.VERSION_DOWNLOADED -> {

            }

            DfuState.SCAN_RECOVERY_MODE -> {
                if (firmware == null) {
                    Logger.warning("firmware data is null")
                    setState(DfuState.UNKNOWN_ERROR_NO_TRY_AGAIN)
                    return
                }

                // Starts scanning and waits for the first non-empty bootloader list. Then it
                // detaches the observer and, 300 ms later, refreshes the lists and enters PREPARE.
                // The scan is not stopped in this path.
                AnalyticsTracker.startScan()

                // Remove the observer left over from the last time
                scanCallback?.let { bootloadersSource.removeObserver(it) }

                val callback = object : Observer<List<DfuDevice>> {
                    override fun onChanged(bootloaderDevices: List<DfuDevice>) {
                        onBootloadersFound(bootloaderDevices)
                    }

                    private fun onBootloadersFound(bootloaderDevices: List<DfuDevice>?) {
                        if (bootloaderDevices != null && bootloaderDevices.isNotEmpty()) {
                            AppAnalytics.logDfuRecoveryScanFounded()
                            bootloadersSource.removeObserver(this)
                            Logger.debug("recovery mode scanner: found " + bootloaderDevices.size + " bootloader pod/s")

                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    refreshDeviceLists()
                                    setState(DfuState.PREPARE)
                                },
                                300
                            )
                        }
                    }
                }

                scanCallback = callback
                bootloadersSource.observeForever(callback)
            }

            // Ends the recovery scan and detaches the observer when no bootloader was found.
            DfuState.SCAN_RECOVERY_MODE_COMPLETED_NO_RESULTS -> {
                AnalyticsTracker.stopScan()
                AppAnalytics.logDfuRecoveryScanFinish()
                scanCallback?.let { bootloadersSource.removeObserver(it) }
            }

            DfuState.PREPARE -> {
                // Resets both counters so currentIndex restarts at the first device. It registers
                // the listener before any DFU starts, collects the selected pods and enters
                // UPDATE_POD after 1600 ms on prepareHandler.
                AppAnalytics.logDfuStarted(
                    podsToUpdateCount = podsToUpdate.size,
                    podsToUpdate = podsToUpdate.map { it.serial() }.toCollection(ArrayList())
                )
                progressTimer.stop()
                completedCount = 0
                skippedCount = 0
                DfuServiceListenerHelper.registerProgressListener(context, progressListener)
                collectReadyPods()

                // set up next step after delay
                val handler = prepareHandler
                handler.postDelayed({ setState(DfuState.UPDATE_POD) }, 1600L)
            }

            DfuState.UPDATE_POD -> {
                // In recovery mode, an index past the end or a bootloader that is no longer listed
                // becomes SKIPPED, which advances the index and either continues or completes.
                // Otherwise the bootloader is flashed directly without connecting a pod.
                if (recoveryMode) {
                    AppAnalytics.logPodUpdateStarted(sn = null, version = null, isRecovery = true)

                    if (recoveryDevices.size <= currentIndex || !isBootloaderInList(recoveryDevices[currentIndex])) {
                        setState(DfuState.SKIPPED) // go next

                        return
                    }

                    // reset the original pod's state if it exists
                    currentPod?.let {
                        it.setConnectAction(Pod.ConnectAction.NOT_SET)
                        it.setConnectionState(Pod.ConnectionState.UNKNOWN)
                    }

                    // The size check above keeps the index inside recoveryDevices, so
                    // currentBootloader is non-null here.
                    val device = currentBootloader

                    // start dfu
                    device?.let {
                        startDfuForDevice(it.device)
                    }
                } else {
                    // connect pod and start dfu on pod ready
                    currentPod?.let { pod ->
                        pod.prepare()
                        pod.connect(PodUpdateListener(newState, pod, this))
                    }
                }
            }

            // Entered after a lost pod's bootloader was found and DFU restarted; a cancel that was
            // already requested moves straight on to the pending-cancel state.
            DfuState.UPDATE_LOST_POD -> {
                if (cancelRequested) {
                    setState(DfuState.UPDATING_PENDING_CANCEL)
                }
            }

            // The report and update status run before completedCount++, so currentPod still names
            // the pod just updated. After the increment, currentBootloader looks at the next
            // index: with 2 pods, index 1 exists after the first success, while index 2 is null
            // after the second, which gives COMPLETED.
            DfuState.POD_SUCCESS -> {
                this.reportDfuEvent(false)
                AppAnalytics.logDfuPodUpdate(currentPod?.serial(), currentPod?.version().toString())
                currentPod?.setUpdateStatus(Pod.UpdateState.UPDATED)
                completedCount++

                if (cancelRequested || currentBootloader == null) {
                    setState(DfuState.COMPLETED)
                } else {
                    // continue with the next pod after a short delay
                    val handler = Handler()
                    handler.postDelayed({ setState(DfuState.UPDATE_POD) }, 1000L)
                }
            }

            // Uses the same end test as POD_SUCCESS but moves on without a delay.
            DfuState.SKIPPED -> {
                skippedCount++

                if (cancelRequested || currentBootloader == null) {
                    setState(DfuState.COMPLETED)
                } else {
                    setState(DfuState.UPDATE_POD)
                }
            }

            // Only records the request. The running DFU is not aborted here, and the run ends at
            // the next POD_SUCCESS or SKIPPED.
            DfuState.UPDATING_PENDING_CANCEL -> {
                cancelRequested = true
            }

            // Staggers the selected pods, logs the end of the run and marks DFU done.
            DfuState.COMPLETED -> {
                startPodsStaggered()

                AppAnalytics.logDfuEnded(totalCount, podsToUpdate.size)
                userRepository.markDfuDone()
            }

            // In normal mode, releases the bootloader keyed by the pod's hashCode, then observes
            // bootloaders until one with the expected id appears. It then restarts DFU on that
            // device and enters UPDATE_LOST_POD.
            DfuState.SCAN_BOOTLOADER_LOST_POD -> {
                if (!recoveryMode) {
                    firmwareRepository.releaseBootloader(podsToUpdate[currentIndex].hashCode())
                }

                val scanCalback = object : Observer<List<DfuDevice>> {
                    override fun onChanged(it: List<DfuDevice>) {
                        onBootloadersChanged(it)
                    }

                    private fun onBootloadersChanged(bootloaders: List<DfuDevice>?) {
                        if (bootloaders == null) {
                            return
                        }

                        // The observer removes itself once the state has moved away from this
                        // scan.
                        if (state != DfuState.SCAN_BOOTLOADER_LOST_POD) {
                            bootloadersSource.removeObserver(this)
                            return
                        }

                        for (dev in bootloaders) {
                            // The expected id is the bootloader's own id in recovery mode and the
                            // pod's hashCode in normal mode, the same key that releaseBootloader
                            // and currentPod use.
                            val deviceId = if (recoveryMode) recoveryDevices[currentIndex].id else podsToUpdate[currentIndex].hashCode()
                            // Re-checking state inside the loop stops a second match in the same
                            // list from restarting DFU once the first match has switched to
                            // UPDATE_LOST_POD.
                            if (state == DfuState.SCAN_BOOTLOADER_LOST_POD && dev.id == deviceId) {
                                Logger.debug("scan bootloader: found the bootloader pod")
                                startDfuForDevice(dev.device)
                                setState(DfuState.UPDATE_LOST_POD)
                                // stop scanning when the pod is found
                                AnalyticsTracker.stopScan()
                                bootloadersSource.removeObserver(this)
                            }
                        }
                    }
                }

                bootloadersSource.observeForever(scanCalback)
                scanCallback = scanCalback;
            }

            DfuState.ERROR_BLE_OFF -> {

            }

            DfuState.ERROR_DEVICE_LOST -> {

            }

            DfuState.CANCELED -> {

            }

            DfuState.NO_PODS_CONNECTED -> {

            }

            // Uses the cached firmware or fetches it, but fetches only when
            // DeviceUtils.supportsBle is true. A failed fetch or no support gives
            // NO_VERSION_ERROR, and a success stores the result and enters VERSION_DOWNLOADED. Its
            // empty branch leaves the next step to callers, and SCAN_RECOVERY_MODE rejects null
            // firmware.
            DfuState.INITIAL_RECOVERY_MODE -> {
                val firmwareData = firmware

                val onGetVersion = { task: Task2<FirmwareData?> ->
                    if (!task.isSuccessful) {
                        Logger.error("error getting dfu version for recovery", task.exception)
                        setState(DfuState.NO_VERSION_ERROR)
                    } else {
                        firmware = task.result
                        setState(DfuState.VERSION_DOWNLOADED)
                    }
                }

                if (firmwareData == null) {
                    if (DeviceUtils.supportsBle(context)) {
                        firmwareRepository.fetchVersion().addOnCompleteListener(onGetVersion)
                    } else {
                        setState(DfuState.NO_VERSION_ERROR)
                    }
                } else {
                    setState(DfuState.VERSION_DOWNLOADED)
                }
            }

            DfuState.UNKNOWN_ERROR_WITH_TRY_AGAIN -> {

            }

            DfuState.UNKNOWN_ERROR_NO_TRY_AGAIN -> {

                // Ends the run the same way COMPLETED does: staggers the pods, logs the end and
                // marks DFU done.
                startPodsStaggered()

                AppAnalytics.logDfuEnded(totalCount, podsToUpdate.size)
                userRepository.markDfuDone()
            }

            DfuState.NO_VERSION_ERROR -> {

            }
        }
    }

    /**
     * Releases first so that releasePodsOnExit still sees the update state, then switches to
     * ERROR_BLE_OFF. The default POSTING mode can run this off the main thread, which is why
     * setState posts the value there.
     */
    @Subscribe
    fun onBleEvent(e: BluetoothStateEvent) {
        if (!e.connected) {
            releasePodsOnExit()

            setState(DfuState.ERROR_BLE_OFF)
        }
    }

    /**
     * Crash and task-removal events only release the pod; the state is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCrashEvent(e: CrashEvent) {
        releasePodsOnExit()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onOnTaskRemovedEvent(e: TaskRemovedEvent) {
        releasePodsOnExit()
    }

    /**
     * Acts only in mid-update states and only in normal mode, where it releases the bootloader
     * keyed by the current pod's hashCode and resets the connection.
     */
    private fun releasePodsOnExit() {
        if (
            state == DfuState.UPDATE_POD ||
            state == DfuState.UPDATE_LOST_POD ||
            state == DfuState.UPDATING_PENDING_CANCEL ||
            state == DfuState.SCAN_BOOTLOADER_LOST_POD ||
            state == DfuState.ERROR_DEVICE_LOST
        ) {
            if (!recoveryMode) {
                firmwareRepository.releaseBootloader(podsToUpdate[currentIndex].hashCode())
                firmwareRepository.resetConnection(true)
            }
        }
    }


    /**
     * Cancels the pending PREPARE step, staggers the pods, unregisters the listener and EventBus,
     * stops the timer, releases the pod and detaches the last scan observer.
     */
    override fun onCleared() {
        Logger.info("DfuViewModel - on cleared")
        prepareHandler.removeCallbacksAndMessages(null)
        startPodsStaggered()
        DfuServiceListenerHelper.unregisterProgressListener(context, progressListener)
        progressTimer.stop()
        EventBus.getDefault().unregister(this)

        releasePodsOnExit()

        // Remove the observer
        scanCallback?.let { bootloadersSource.removeObserver(it) }
    }

    /**
     * Returns true only when the phone's level is strictly above 20; at exactly 20 it returns
     * false and logs the level.
     */
    fun hasEnoughBattery(): Boolean {
        val batteryLevel = BatteryInfo.level(context)
        val hasBattery = batteryLevel > 20

        if (!hasBattery) {
            AppAnalytics.logDfuLowBattery(isPhone = true, lowest = batteryLevel)
        }

        return hasBattery
    }

    /**
     * The result is true when no pod is below 20, and a pod at exactly 20 passes. Otherwise it
     * logs the first low pod's level and returns false.
     */
    fun hasLowBatteryPods(): Boolean {
        val lowPod = podsToUpdate.firstOrNull {pod ->
            pod.batteryLevel() < 20
        }
        val hasLowpods = lowPod == null

        if (!hasLowpods) {
            AppAnalytics.logDfuLowBattery(isPhone = false, lowest = lowPod!!.batteryLevel())
        }

        return hasLowpods
    }
}
