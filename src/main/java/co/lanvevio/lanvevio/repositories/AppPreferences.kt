/*
 * Reads and writes stored app settings as key-value pairs across three SharedPreferences files,
 * and uses Gson to store lists, maps and player objects as JSON strings. Setters write through the
 * KTX edit block, which applies changes asynchronously. Each getter supplies its own default when
 * its key is absent. Discovered pods are also held in memory, in a lazily loaded map that
 * saveDiscoveredPods updates in place and clearAll drops. clearAll removes only part of the app
 * file but wipes the other two files whole.
 */
package co.lanvevio.lanvevio.repositories

import app.activity.PlayerDemographics
import app.gating.DeviceUtils
import co.lanvevio.lanvevio.ui.pod_settings.PodSortOrder
import pod.bluetooth.Pod
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * Wraps three preference files: app settings, per-version DFU flags and per-player details. Use
 * getInstance so every caller shares one instance and one discovered-pods cache.
 */
class AppPreferences(context: Context) {

    /**
     * Loaded lazily by getDiscoveredPods and reset to null by clearAll, so the next read reloads
     * from prefs.
     */
    private var discoveredPodsCache: MutableMap<Int, Boolean>? = null
    /**
     * SettingsRepository opens this same file name, so its access-screen key sits beside these
     * keys, and clearAll leaves that key in place.
     */
    private val appPrefs: SharedPreferences = context.getSharedPreferences("co.lanvevio.lanvevio.PREFERENCE", Context.MODE_PRIVATE)
    private val dfuPrefs: SharedPreferences = context.getSharedPreferences("com.lanvevio.lanvevio.DFU_PREFERENCE", Context.MODE_PRIVATE)
    /**
     * Keys in this file are player IDs exactly as passed in, each mapped to one player's details
     * as JSON.
     */
    private val playerPrefs: SharedPreferences = context.getSharedPreferences("com.lanvevio.lanvevio.PLAYER_DETAILS_PREFERENCE", Context.MODE_PRIVATE)
    private val gson: Gson = GsonBuilder().create()

    private fun clearPlayerPrefs() {
        playerPrefs.edit().clear().apply()
    }

    private fun clearDiscoveredCache() {
        discoveredPodsCache = null
    }

    /**
     * Stores false because shouldShowAddVideoTip defaults to true when the key is absent.
     */
    fun markAddVideoTipSeen() {
        appPrefs.edit { putBoolean("key_add_video_tip", false) }
    }

    fun setAppVersionCode(versionCode: Int) {
        appPrefs.edit { putInt("app_version_code", versionCode) }
    }

    fun setBenchmarkShownMonitorCount(count: Int) {
        appPrefs.edit { putInt("key_benchmark_shown_monitor_count", count) }
    }

    fun setBluetoothPermissions(isGranted: Boolean) {
        appPrefs.edit { putBoolean("key_bluetooth_permissions", isGranted) }
    }

    fun setDfuPodsStates(podErrorList: List<*>) {
        // The list is stored as one JSON array string. getDfuPodsStates parses it back as Ints,
        // and clearAll does not remove it.
        appPrefs.edit { putString("key_dfu_pods_states", gson.toJson(podErrorList)) }
    }

    fun setHapticFeedbackEnabled(enabled: Boolean) {
        appPrefs.edit { putBoolean("key_haptic_feedback_enabled", enabled) }
    }

    fun setDfuErrorListClearCount(count: Int) {
        appPrefs.edit { putInt("key_dfu_error_list_clear_count", count) }
    }

    fun savePlayerDetails(playerId: String, playerDetails: PlayerDemographics) {
        // Saving an ID that already exists overwrites its earlier details, and no other entry in
        // the file changes.
        playerPrefs.edit { putString(playerId, gson.toJson(playerDetails)) }
    }

    fun setPodListSortBy(sortBy: Int) {
        appPrefs.edit { putInt("key_pod_list_sort_by", sortBy) }
    }

    fun setPopBenchmarks(popBenchmarks: Boolean) {
        appPrefs.edit { putBoolean("popBenchmarks", popBenchmarks) }
    }

    /**
     * Keys are Pod.hashCode() values, so pods with equal hashes share one entry. Earlier entries
     * are kept. putAll changes the cached map in place, so the cache matches what is written.
     */
    fun saveDiscoveredPods(pods: MutableList<Pod>) {
        // Going through the getter loads the stored map into the cache first, so new pods merge
        // with earlier ones. For example, stored {11=true} plus pods hashing to 11 and 42 writes
        // {11=true, 42=true}.
        val discoveredPods = getDiscoveredPods()
        // Duplicate hashes in the list collapse to one key, and an empty list just rewrites the
        // existing map.
        val newPodsMap = pods.associate { it.hashCode() to true }
        discoveredPods.putAll(newPodsMap)

        val json = gson.toJson(discoveredPods)
        appPrefs.edit { putString("key_discovered_pods", json) }
    }

    fun setDfuShowErrorDialog(showError: Boolean) {
        appPrefs.edit { putBoolean("key_dfu_show_error_dialog", showError) }
    }

    fun setSoundEnabled(enabled: Boolean) {
        appPrefs.edit { putBoolean("key_sound_enabled", enabled) }
    }

    /**
     * One key per version: an unmarked version reads true in shouldStartTopPodDfu, and once marked
     * it reads false.
     */
    fun markTopPodDfuStarted(version: String) {
        dfuPrefs.edit { putBoolean("key_top_pod_should_start_dfu_" + version, false) }
    }

    fun setVideosCacheSize(size: Long) {
        appPrefs.edit { putLong("videos_cache_size", size) }
    }

    fun shouldStartTopPodDfu(version: String): Boolean {
        return dfuPrefs.getBoolean("key_top_pod_should_start_dfu_" + version, true)
    }

    fun clearDfuPrefs() {
        // Removes every version's mark, so shouldStartTopPodDfu reads true again for all versions.
        // clearAll calls this too.
        dfuPrefs.edit().clear().apply()
    }

    /**
     * Removes only the listed app keys. The device UUID, app version code, Bluetooth permission,
     * video cache size and DFU dialog settings survive. The DFU and player files are wiped whole.
     */
    fun clearAll() {
        // All the removals go into one editor and are applied together, asynchronously.
        appPrefs.edit {
            remove("key_sound_enabled")
            remove("key_pod_list_sort_by")
            remove("key_benchmark_shown_monitor_count")
            remove("key_academy_items_shown")
            remove("key_auto_connect")
            remove("key_share_to_sm_blink_count")
            remove("key_discovered_pods")
            remove("key_first_seen")
            remove("key_haptic_feedback_enabled")
            remove("popBenchmarks")
        }

        clearDfuPrefs()
        clearPlayerPrefs()
        // After the key removal, dropping the cache makes getDiscoveredPods read an empty map
        // rather than stale pods.
        clearDiscoveredCache()
    }

    fun getAppVersionCode(): Int {
        // Returns 0 when no version code has ever been stored.
        return appPrefs.getInt("app_version_code", 0)
    }

    fun getBenchmarkShownMonitorCount(): Int {
        return appPrefs.getInt("key_benchmark_shown_monitor_count", 0)
    }

    fun isBluetoothPermissionsGranted(): Boolean {
        return appPrefs.getBoolean("key_bluetooth_permissions", false)
    }

    fun getDfuPodsStates(): MutableList<Int> {
        // Gson returns null for an empty string, so a missing key falls through to an empty list.
        val json = appPrefs.getString("key_dfu_pods_states", "")
        val type = object : TypeToken<MutableList<Int>>() {}.type
        return gson.fromJson<MutableList<Int>>(json, type) ?: mutableListOf()
    }

    /**
     * An empty stored value counts as missing. The UUID is generated once, persisted, and kept by
     * clearAll.
     */
    fun getDeviceUuid(): String {
        var deviceUuid = appPrefs.getString("key_device_uuid", null) ?: ""
        if (deviceUuid.isEmpty()) {
            deviceUuid = DeviceUtils.generateUuid()
            appPrefs.edit { putString("key_device_uuid", deviceUuid) }
        }
        return deviceUuid
    }

    /**
     * The first call records the current time. clearAll removes the key, so the next call starts a
     * new first-seen time.
     */
    fun getFirstSeen(): Date {
        var firstSeen = appPrefs.getLong("key_first_seen", DEFAULT_FIRST_SEEN_MS)
        if (firstSeen == DEFAULT_FIRST_SEEN_MS) {
            firstSeen = System.currentTimeMillis()
            // Written immediately, so later calls return this same instant rather than a newer
            // time.
            appPrefs.edit { putLong("key_first_seen", firstSeen) }
        }
        return Date(firstSeen)
    }

    fun getDfuErrorListClearCount(): Int {
        return appPrefs.getInt("key_dfu_error_list_clear_count", 0)
    }

    fun getPlayerDetails(playerId: String): PlayerDemographics? {
        // An unknown player ID, or any ID after clearAll has wiped the player file, gives null
        // rather than an empty object.
        val json = playerPrefs.getString(playerId, null)
        return if (json != null) {
            gson.fromJson(json, PlayerDemographics::class.java)
        } else {
            null
        }
    }

    fun getPodListSortBy(): Int {
        // Falls back to the proximity order's code when unset, including after clearAll.
        return appPrefs.getInt("key_pod_list_sort_by", PodSortOrder.SORT_BY_PROXIMITY.code)
    }

    /**
     * Type token for Gson deserialization
     */
    private class DiscoveredPodsTypeToken : TypeToken<MutableMap<Int, Boolean>>()

    fun getDiscoveredPods(): MutableMap<Int, Boolean> {
        /**
         * The file is read at most once per cache lifetime, and later calls return the held map
         * without reading prefs.
         */
        if (discoveredPodsCache == null) {
            val json = appPrefs.getString("key_discovered_pods", null)
            discoveredPodsCache = if (json != null) {
                // A stored JSON null parses to null and falls back to an empty map. The JSON
                // object's string keys are converted to Int through the type token.
                gson.fromJson<MutableMap<Int, Boolean>>(json, DiscoveredPodsTypeToken().type) ?: mutableMapOf()
            } else {
                mutableMapOf()
            }
        }
        /**
         * Returns the cached instance itself, so callers' changes affect later reads until
         * clearAll.
         */
        return discoveredPodsCache ?: mutableMapOf()
    }

    fun getShareToSmBlinkCount(): Int {
        return appPrefs.getInt("key_share_to_sm_blink_count", 0)
    }

    fun shouldShowDfuErrorDialog(): Boolean {
        // Defaults to false, unlike most flags here, and clearAll keeps it.
        return appPrefs.getBoolean("key_dfu_show_error_dialog", false)
    }

    fun getVideosCacheSize(): Long {
        // The default is 240 MiB, which is 251,658,240 bytes.
        return appPrefs.getLong("videos_cache_size", 240L * 1024L * 1024L)
    }

    /**
     * Starts from 0 when unset, so the first call stores 1.
     */
    fun incrementShareToSmBlinkCount() {
        val currentCount = getShareToSmBlinkCount()
        appPrefs.edit { putInt("key_share_to_sm_blink_count", currentCount + 1) }
    }

    fun isHapticFeedbackEnabled(): Boolean {
        // Haptics, pop benchmarks and sound all default to true, so once clearAll removes their
        // keys they read as on again.
        return appPrefs.getBoolean("key_haptic_feedback_enabled", true)
    }

    fun isPopBenchmarksEnabled(): Boolean {
        return appPrefs.getBoolean("popBenchmarks", true)
    }

    fun shouldShowAddVideoTip(): Boolean {
        return appPrefs.getBoolean("key_add_video_tip", true)
    }

    fun isSoundEnabled(): Boolean {
        return appPrefs.getBoolean("key_sound_enabled", true)
    }

    fun incrementSessionCounter() {
        // An unset counter reads as 0, so the first call stores 1. clearAll does not list this
        // key, so the count survives it.
        val currentCount = appPrefs.getInt("key_session_counter", 0)
        appPrefs.edit { putInt("key_session_counter", currentCount + 1) }
    }

    companion object {
        private var instance: AppPreferences? = null
        private val LOCK = Any()

        /**
         * Only the first caller's context builds the instance. Contexts passed later are ignored.
         */
        fun getInstance(context: Context): AppPreferences {
            // The outer check skips the lock once the instance exists. The inner check, made under
            // the lock, keeps a thread that waited from building a second instance.
            if (instance == null) {
                synchronized(LOCK) {
                    if (instance == null) {
                        instance = AppPreferences(context)
                    }
                }
            }
            // Non-null here, because one of the checks above has assigned it.
            return instance!!
        }

        /**
         * Marks "no stored value". A real timestamp is never -1.
         */
        private const val DEFAULT_FIRST_SEEN_MS = -1L
    }
}
