/*
 * Decides which walkthrough highlights to show for a flow and records the ones the user has seen.
 * Item definitions are read once from a bundled JSON file during construction. The seen map
 * arrives later from seenItemsRepository's LiveData and is held in highlights, and visibility
 * turns true when that map first arrives. Each save passes a new SeenItems holding only the
 * changed keys, each mapped to true. A login with type 1 triggers a one-time move of legacy
 * booleans from the walkthrough prefs into that store.
 */
package co.lanvevio.lanvevio.repositories

import app.activity.HighlightsItem
import app.activity.LoginState
import app.gating.DeviceUtils
import android.content.Context
import android.text.TextUtils
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Serves walkthrough highlights defined in Highlights.json, grouped by flow key. Seen state comes
 * from seenItemsRepository. Old per-key flags in this prefs file are moved there on login.
 */
class HighlightsRepository(context: Context, loginRepository: LoginRepository, private val seenItemsRepository: SeenItemsRepository) {
    private val prefs = context.getSharedPreferences("com.lanvevio.lanvevio.WALKTHROUGH_PREFERENCE", Context.MODE_PRIVATE)
    private val visibilityLiveData = MutableLiveData<Boolean>()
    private lateinit var jsonHighlightItems: Map<String, List<HighlightsItem>>
    /**
     * Null until seenItemsRepository first delivers a value, and null again if a later value has
     * no highlights. While it is null, every key reads as pending.
     */
    private var highlights: Map<String, Boolean>? = null
    private val gson = Gson()

    private fun removePref(key: String) {
        // commit = true writes each removal synchronously before returning.
        prefs.edit(commit = true) { remove(key) }
    }

    private fun clearPrefs() {
        prefs.edit { clear() }
    }

    private fun observeSeenItems() {
        // observeForever has no lifecycle owner, so this observer stays registered as long as the
        // repository exists. It and setValue must run on the main thread, so construction must
        // happen there.
        seenItemsRepository.getSeenItemsLiveData().observeForever { seenItems ->
            onSeenItemsLoaded(seenItems)
        }
    }

    /**
     * Visibility only ever changes from false to true, once highlights arrive.
     */
    private fun onSeenItemsLoaded(seenItems: SeenItems?) {
        highlights = seenItems?.highlights
        if (highlights != null && visibilityLiveData.getValue() != true) {
            visibilityLiveData.setValue(true)
        }
    }

    /**
     * Returns true while highlights are unloaded. After loading, it returns the stored flag, and
     * false for absent keys.
     */
    private fun isHighlightPending(key: String): Boolean {
        val seenHighlights = highlights ?: return true
        return seenHighlights[key] ?: false
    }

    private fun isFlagSet(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    private fun saveSeenItems(updates: Map<String, Boolean>) {
        val seenItems = SeenItems()
        // Only the keys being changed go in, each mapped to true.
        seenItems.highlights = updates.toMutableMap()
        seenItemsRepository.saveSeenItems(seenItems)
    }

    /**
     * Each item's flow is set to its group key, which markSeen later reads. An empty file gives no
     * highlights.
     */
    private fun loadHighlightsJson(context: Context) {
        val highlightsJson = DeviceUtils.readJsonFile(context, "Highlights.json")
        // TextUtils.isEmpty treats both a null and an empty file result as empty.
        jsonHighlightItems = if (TextUtils.isEmpty(highlightsJson)) {
            emptyMap()
        } else {
            gson.fromJson<Map<String, List<HighlightsItem>>>(highlightsJson, object : TypeToken<Map<String, List<HighlightsItem>>>() {}.type)!!
        }

        for (jsonHighlight in jsonHighlightItems.entries) {
            for (highlight in jsonHighlight.value) {
                // Writes the group key into each parsed item, so an item knows its flow without a
                // lookup.
                highlight.flow = jsonHighlight.key
            }
        }
    }

    /**
     * Each set legacy flag marks its item and its flow. Clearing the file afterwards makes later
     * calls return early.
     */
    private fun migrateLegacyHighlights() {
        // With nothing left in the file there is nothing to move, so repeated type-1 logins do
        // nothing.
        if (prefs.all.isEmpty()) {
            return
        }
        val seenItemsUpdates = mutableMapOf<String, Boolean>()
        for (jsonHighlight in jsonHighlightItems.entries) {
            for (highlight in jsonHighlight.value) {
                val key = highlight.key
                // Only keys defined in the JSON are checked. Any other leftover keys are dropped
                // by clearPrefs without being moved.
                if (isFlagSet(key)) {
                    seenItemsUpdates[key] = true
                    seenItemsUpdates[jsonHighlight.key] = true
                    removePref(key)
                }
            }
        }

        // This runs even when no flag matched, in which case an empty update is saved.
        saveSeenItems(seenItemsUpdates)
        clearPrefs()
    }

    fun getHighlights(flowKey: String): List<HighlightsItem> {
        // An unknown flow key gives an empty list.
        val listings = jsonHighlightItems[flowKey] ?: emptyList()
        // For example, with loaded highlights {a=true} and flow items a and b, only b passes.
        // While highlights are unloaded, no item passes.
        val unseenItems = listings.filter { !isHighlightPending(it.key) }

        // When the flow itself is flagged, only showIndependent items are returned.
        return if (isHighlightPending(flowKey)) {
            unseenItems.filter { it.showIndependent == true }.toMutableList()
        } else {
            unseenItems.toMutableList()
        }
    }

    val visibility: MutableLiveData<Boolean> get() = visibilityLiveData

    fun markSeen(highlightsItem: HighlightsItem) {
        val seenItemsUpdates = mutableMapOf<String, Boolean>()
        
        val flowKey = highlightsItem.flow
        // The flow key is added only when highlights are loaded and the flow is not already
        // flagged.
        if (flowKey != null && !isHighlightPending(flowKey)) {
            seenItemsUpdates[flowKey] = true
        }
        
        // The item's own key is always marked, whatever happened to the flow key.
        seenItemsUpdates[highlightsItem.key] = true
        saveSeenItems(seenItemsUpdates)
    }

    init {
        // This is set before observeSeenItems, because observeForever can deliver an existing
        // value at once and set visibility to true, which a later false would overwrite.
        visibilityLiveData.setValue(false)
        // This must run before the login observer, because migration reads jsonHighlightItems,
        // which is lateinit.
        loadHighlightsJson(context)
        observeSeenItems()
        
        loginRepository.loginStatus.observeForever { statusValue ->
            onLoginStatusChanged(statusValue)
        }
    }

    private fun onLoginStatusChanged(loginStatus: LoginState) {
        // Migration runs only for type 1. Repeat calls do nothing once the prefs are empty.
        if (loginStatus.type == 1) {
            migrateLegacyHighlights()
        }
    }
}
