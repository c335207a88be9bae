/*
 * Decides whether the connected pods need a firmware update and keeps a persisted list of hash
 * codes for pods whose DFU failed. A non-null firmware version from user management leads to the
 * dfuCheckPermission cloud call. The call runs at once when error pods exist, or through
 * podsObserver once a pod reports an older version. A successful answer is downloaded if its file
 * is missing and then stored. Storing publishes it on fwDataLiveData and starts dfuPodsObserver,
 * which marks pods UPDATED or UPDATE_PENDING and drops error entries for pods seen in app mode.
 * Null user data resets all of this.
 */
package co.lanvevio.lanvevio.repositories

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.activity.FirmwareData
import app.activity.UserManagement
import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.ImageSaver
import analytics.AnalyticsTracker
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging.Logger2
import pod.bluetooth.Pod
import org.greenrobot.eventbus.EventBus
import version.Version
import com.google.android.gms.tasks.Task as Task2
import com.google.android.gms.tasks.TaskCompletionSource as TaskCompletionSource2
import java.io.File

class FirmwareRepository(
    context: Context,
    private val userRepository: UserRepository,
    private val sharedPrefsHelper: AppPreferences,
) {
    /**
     * Firmware files are written here under FirmwareData.fileName, and a file already present
     * makes checkDfuPermission skip the download.
     */
    private val firmwareDir: File = ImageSaver.getFwDir(context)
    /**
     * Written only with postValue, so storeFirmwareData and reset can run off the main thread;
     * reset posts null.
     */
    private val fwDataLiveData = MutableLiveData<FirmwareData?>()
    val fwDataLiveDataView: LiveData<FirmwareData?> = fwDataLiveData
    /**
     * Hash codes of pods whose DFU failed, loaded from preferences and replaced by each
     * loadDfuErrorPods call, so every change is written back with setDfuPodsStates.
     */
    private var dfuErrorPods: MutableList<Int> = sharedPrefsHelper.getDfuPodsStates()
    /**
     * Set by updateFwVersion and cleared by reset; an equal version arriving again is ignored, so
     * the cloud check starts once per distinct version.
     */
    private var currentFwVersion: Version? = null

    // Posted when the DFU error list becomes empty
    class Marker

    /**
     * Stays registered once storeFirmwareData has run and judges every pod against the stored
     * firmwareData; it does nothing until setFirmwareData gives it non-null data.
     */
    private val dfuPodsObserver = object : Observer<List<Pod>?> {
        private var firmwareData: FirmwareData? = null
        override fun onChanged(data: List<Pod>?) {
            if (data != null && firmwareData != null) {
                for (pod in data) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A pod counts as back in app mode if lastSeen is under 10000 ms before
                    // System.currentTimeMillis or it is READY; e.g. seen 4000 ms ago passes, seen
                    // 12000 ms ago passes only when READY. Only pods whose hash code is in the
                    // error list are touched.
                    if ((currentTimeMillis - pod.lastSeen < 10000 || pod.connectionState == Pod.ConnectionState.READY) && dfuErrorPods.contains(
                            pod.hashCode()
                        )
                    ) {
                        Logger2.debug("Pod " + pod.device.address + " was in DFU error list, but was found in app mode, removing error entry")
                        dfuErrorPods.remove(pod.hashCode())
                        sharedPrefsHelper.setDfuPodsStates(dfuErrorPods)
                        // Stopping the bootloader scan and posting Marker happen when the last
                        // entry is removed.
                        if (dfuErrorPods.isEmpty()) {
                            Logger2.debug("DFU error list is empty, requesting stop of bootloader scan")
                            AnalyticsTracker.stopBootloaderScan()
                            EventBus.getDefault()
                                .post(Marker())
                        }
                    }
                    // Only pods still NOT_SET with a non-empty version name are judged, so each
                    // pod is classified once until reset sets it back to NOT_SET.
                    if (pod.updateState == Pod.UpdateState.NOT_SET && !TextUtils.isEmpty(pod.firmwareVersionName)) {
                        // A pod with no firmwareVersion, or one comparing equal or newer than
                        // firmwareData.versionName, is UPDATED; only a negative compareVersions
                        // result makes it UPDATE_PENDING.
                        if (firmwareData == null || pod.firmwareVersion == null || Version(pod.firmwareVersion!!).compareVersions(
                                Version(firmwareData!!.versionName)
                            ) >= 0
                        ) {
                            pod.updateState = Pod.UpdateState.UPDATED
                        } else {
                            Logger2.debug(
                                "setting Pod to update pending, current: " + pod.firmwareVersionName + " new: " + firmwareData!!.versionName,
                                pod.id
                            )
                            pod.updateState = Pod.UpdateState.UPDATE_PENDING
                            // Only the pending case calls notifyPodsChanged; marking a pod UPDATED
                            // does not.
                            AnalyticsTracker.notifyPodsChanged()
                        }
                    }
                }
            }
        }

        fun setFirmwareData(firmwareData: FirmwareData?) {
            this.firmwareData = firmwareData
        }
    }

    /**
     * One-shot trigger: the first pod whose firmwareVersion compares below getCurrentFwVersion
     * starts checkDfuPermission, whose task is not kept, and unregisters this observer. Pods
     * without a version, or a null current version, start nothing.
     */
    private val podsObserver: Observer<List<Pod>?> = object : Observer<List<Pod>?> {
        override fun onChanged(pods: List<Pod>?) {
            pods?.let {
                val fwVersion = getCurrentFwVersion()
                if (fwVersion != null) {
                    for (pod in it) {
                        val podVersion: Version? = pod.firmwareVersion?.let { Version(it) }
                        if (podVersion != null && podVersion.compareVersions(fwVersion) < 0) {
                            checkDfuPermission(fwVersion)
                            AnalyticsTracker.getPodsLiveData().removeObserver(this)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * loadDfuErrorPods requests a DFU scan when the list is non-empty. Each construction with a
     * non-empty list bumps the clear count, and the list is cleared when it reaches exactly 5 (4
     * becomes 5, clear). An empty list sets the count back to 0.
     */
    init {
        loadDfuErrorPods()
        if (dfuErrorPods.isNotEmpty()) {
            sharedPrefsHelper.setDfuErrorListClearCount(sharedPrefsHelper.getDfuErrorListClearCount() + 1)
            if (sharedPrefsHelper.getDfuErrorListClearCount() == 5) {
                clearDfuErrorPods()
            }
        } else {
            sharedPrefsHelper.setDfuErrorListClearCount(0)
        }
        // Registered with observeForever and not removed in this class, so user changes are
        // followed for the repository's whole life.
        userRepository.userManagementDataLiveData.observeForever(this::onUserDataChanged)
    }

    /**
     * Null user data resets all firmware state; a null versionName leaves the current state as it
     * is.
     */
    private fun onUserDataChanged(userManagementData: UserManagement?) {
        if (userManagementData == null) {
            reset()
        } else {
            val versionStr = userManagementData.fwVersion.versionName
            if (versionStr != null) {
                updateFwVersion(versionStr)
            }
        }
    }

    private fun updateFwVersion(versionStr: String) {
        var fwVersion: Version? = null
        // A malformed version string is logged and dropped, leaving currentFwVersion unchanged.
        try {
            fwVersion = Version(versionStr)
        } catch (e: IllegalArgumentException) {
            Logger2.exception("fWRepo error on parsing version from user management", e)
        }
        if (fwVersion != null) {
            if (currentFwVersion != null && currentFwVersion == fwVersion) {
                Logger2.info("fw user mng version, already subscribed")
                return
            }
            currentFwVersion = fwVersion
            // With error pods pending, the check runs right away instead of waiting for pods to
            // report an older version.
            if (hasDfuErrorPods()) {
                Logger2.info("fw user mng version, has error pods, will fetch version")
                checkDfuPermission(fwVersion)
            } else {
                Logger2.info("fw user mng version, will observe pods")
                // Removing before observeForever keeps podsObserver registered at most once when
                // the version changes again.
                AnalyticsTracker.getPodsLiveData().removeObserver(podsObserver)
                AnalyticsTracker.getPodsLiveData().observeForever(podsObserver)
            }
        }
    }

    /**
     * Undoes what a version set up: both pod observers are removed, the published firmware is
     * cleared and every current pod goes back to NOT_SET, so later FirmwareData judges them again.
     */
    private fun reset() {
        AnalyticsTracker.getPodsLiveData().removeObserver(podsObserver)
        currentFwVersion = null
        fwDataLiveData.postValue(null)
        AnalyticsTracker.getPodsLiveData().value?.forEach {
            it.updateState = Pod.UpdateState.NOT_SET
        }
        dfuPodsObserver.setFirmwareData(null)
        AnalyticsTracker.getPodsLiveData().removeObserver(dfuPodsObserver)
    }

    /**
     * Rereads preferences on every call, which also requests a DFU scan when the list is
     * non-empty.
     */
    fun hasDfuErrorPods(): Boolean {
        loadDfuErrorPods()
        return dfuErrorPods.isNotEmpty()
    }

    /**
     * A hash code already in the list is not added again; the list is persisted before
     * loadDfuErrorPods refreshes dfuErrorPods and requests the scan.
     */
    fun addDfuErrorPod(hashcode: Int) {
        val dfuStates = sharedPrefsHelper.getDfuPodsStates()
        if (!dfuStates.contains(hashcode)) {
            dfuStates.add(hashcode)
            sharedPrefsHelper.setDfuPodsStates(dfuStates)
        }
        loadDfuErrorPods()
    }

    /**
     * Stores the flag read back by isDfuAllowed and restarts the counter that init uses to clear
     * the error list.
     */
    fun resetDfuState(showErrorDialog: Boolean) {
        sharedPrefsHelper.setDfuShowErrorDialog(showErrorDialog)
        sharedPrefsHelper.setDfuErrorListClearCount(0)
    }

    /**
     * A pod whose update was interrupted may be left in its bootloader: it is kept in the DFU
     * error list, so its bootloader is looked for until the pod is seen in app mode again.
     */
    fun releaseBootloader(podHash: Int) = addDfuErrorPod(podHash)

    fun resetConnection(showErrorDialog: Boolean) = resetDfuState(showErrorDialog)

    /**
     * The empty list is persisted first, so loadDfuErrorPods finds nothing and requests no scan;
     * the bootloader scan is then stopped. The clear count is left as it is.
     */
    fun clearDfuErrorPods() {
        Logger2.notice("fw repo, clearing dfu pods error list! current list: " + sharedPrefsHelper.getDfuPodsStates())
        sharedPrefsHelper.setDfuPodsStates(ArrayList<Int>())
        loadDfuErrorPods()
        AnalyticsTracker.stopBootloaderScan()
    }

    private fun loadDfuErrorPods() {
        dfuErrorPods = sharedPrefsHelper.getDfuPodsStates()
        if (dfuErrorPods.isNotEmpty()) {
            Logger2.info("Has pods in DFU error list, requesting DFU scan")
            AnalyticsTracker.requestDfuScan()
        }
    }

    /**
     * The returned task is completed only from the listener below. It gets FirmwareData once the
     * file is on disk, after a download if needed. It fails with a RuntimeException on a call
     * error, success = false, blank data or a download failure. originalCheck only reaches the
     * download analytics event.
     */
    fun checkDfuPermission(
        version: Version,
        originalCheck: Boolean = false
    ): Task2<FirmwareData?> {
        val completion = TaskCompletionSource2<FirmwareData?>()
        val input = mapOf<String, Any?>(
            "version" to version.toString(),
            "platform" to "android",
            "appVersion" to AppVersionProvider.getAppVersion()
        )
        Logger2.info("fw repo calling dfuCheckPermission with parameters: $input")
        FirebaseFunctions.getInstance()
            .getHttpsCallable("dfuCheckPermission")
            .call(input)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result: HttpsCallableResult? = task.result
                    val resultObject: Any? = result?.data
                    // A result that is not a map is treated as an empty map.
                    val resultMap = (resultObject as? Map<String, Any?>) ?: emptyMap()
                    if (resultMap["success"] as Boolean) {
                        val gson = Gson()
                        // The untyped data map is turned back into JSON so Gson can bind it to
                        // FirmwareData.
                        val bodyStr: String = gson.toJson(resultMap["data"])
                        if (bodyStr.isNotBlank()) {
                            val firmwareData =
                                gson.fromJson<FirmwareData>(
                                    bodyStr,
                                    object : TypeToken<FirmwareData>() {}.type
                                )
                            // fwFileURI is set before the existence check, so downloadFirmware
                            // writes to the same file this check looks for.
                            firmwareData.fwFileURI = Uri.fromFile(File(firmwareDir, firmwareData.fileName))
                            if (!File(firmwareDir, firmwareData.fileName ?: "").exists()) {
                                AppAnalytics.logDfuFwDownloaded(originalCheck)
                                downloadFirmware(firmwareData)?.addOnSuccessListener {
                                    storeFirmwareAndComplete(firmwareData, completion) // store data after successful download
                                }?.addOnFailureListener { e ->
                                    completion.setException(RuntimeException("firmware download error", e))
                                }
                            } else {
                                // A file already on disk skips both the download and its analytics
                                // event.
                                storeFirmwareData(firmwareData)
                                completion.setResult(firmwareData)
                            }
                        } else {
                            completion.setException(
                                RuntimeException(
                                    "dfuCheckPermission return an empty string"
                                )
                            )
                        }
                    } else {
                        val message = resultMap["message"] as? String
                        val exception =
                            RuntimeException("dfuCheckPermission: success = false, message = $message")
                        completion.setException(exception)
                        Logger2.error("error in dfuCheckPermission", exception)
                    }
                } else {
                    val exception =
                        RuntimeException(
                            "dfuCheckPermission execution error",
                            task.exception
                        )
                    completion.setException(exception)
                    Logger2.error(
                        "execution error in dfuCheckPermission",
                        exception
                    )
                }
            }
        return completion.task
    }

    private fun storeFirmwareAndComplete(
        firmwareData: FirmwareData,
        completion: TaskCompletionSource2<FirmwareData?>
    ) {
        storeFirmwareData(firmwareData)
        completion.setResult(firmwareData)
    }

    /**
     * Fetches firmware/<fileName> from Firebase Storage into fwFileURI, or returns null when
     * fwFileURI is null; the logging listeners sit on the same task the caller adds its own
     * listeners to.
     */
    private fun downloadFirmware(firmwareData: FirmwareData): StorageTask<FileDownloadTask.TaskSnapshot>? {
        val storage = FirebaseStorage.getInstance()
        val fwRef = storage.reference.child("firmware/" + firmwareData.fileName)
        return firmwareData.fwFileURI?.let { fwFileURI ->
            fwRef.getFile(fwFileURI).addOnSuccessListener {
                Logger2.debug("Firmware downloaded successfully")
            }.addOnFailureListener { e ->
                logDownloadError(e)
            }
        }
    }

    private fun logDownloadError(exception: Exception) {
        Logger2.error("Firmware download error", exception)
    }

    /**
     * Reads the flag that resetDfuState stores.
     */
    val isDfuAllowed: Boolean
        get() = sharedPrefsHelper.shouldShowDfuErrorDialog()

    fun getCurrentFwVersion(): Version? {
        return currentFwVersion
    }

    /**
     * firmwareLiveData and getFirmwareData return the same read-only view.
     */
    fun firmwareLiveData(): LiveData<FirmwareData?> = fwDataLiveDataView

    fun getFirmwareData(): LiveData<FirmwareData?> = fwDataLiveDataView

    fun fetchVersion(): Task2<FirmwareData?> = checkDfuPermissionForCurrentVersion()

    /**
     * Without a version from user management it returns an already failed task and makes no cloud
     * call; otherwise originalCheck is true.
     */
    fun checkDfuPermissionForCurrentVersion(): Task2<FirmwareData?> {
        val version = getCurrentFwVersion()
        return if (version != null) {
            checkDfuPermission(version, true)
        } else {
            com.google.android.gms.tasks.Tasks.forException(RuntimeException("no version from user mng"))
        }
    }

    /**
     * Publishes the firmware and hands it to dfuPodsObserver; LiveData ignores observeForever for
     * an observer already registered, so repeated calls add no second observer.
     */
    private fun storeFirmwareData(firmwareData: FirmwareData) {
        Logger2.info("handleNewFirmware $firmwareData")
        fwDataLiveData.postValue(firmwareData)
        dfuPodsObserver.setFirmwareData(firmwareData)
        AnalyticsTracker.getPodsLiveData().observeForever(dfuPodsObserver)
    }

    companion object
}
