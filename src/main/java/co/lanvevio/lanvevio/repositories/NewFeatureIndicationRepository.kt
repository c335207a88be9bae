package co.lanvevio.lanvevio.repositories

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.activity.LoginState
import app.activity.UserProfile2
import app.gating.AppVersionProvider
import app.gating.DeviceUtils
import com.lanvevio.blazepodnetwork.model.BPUserFeatures
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Repository for managing new feature indication.
 * This is used to determine if a feature is new or not.
 * It is used to show a new feature indication in the UI.
 *
 * @param context Context used to read the feature json asset
 * @param seenItemsRepository Repository for seen items
 * @param userRepository Repository for user related data
 */
class NewFeatureIndicationRepository(context: Context, private val seenItemsRepository: SeenItemsRepository, private val userRepository: UserRepository) {

    /**
     * Subclassing keeps the Map<String, Any> type argument at runtime so Gson can use it in
     * fromJson.
     */
    class MapTypeToken : TypeToken<Map<String, Any>>()

    companion object {
        const val NEW_VERSION = "4.8.0"
    }

    private var newFeatureIndication: MutableMap<String, Boolean>? = null
    private val gson = Gson()
    private val featureVisibility: MutableMap<String, Any> = mutableMapOf()
    private lateinit var jsonNewFeatureItems: Map<String, Any>
    private var userFeaturesReady: Boolean = false

    val featureVisibilityLiveData = MutableLiveData<MutableMap<String, Any>>()

    /**
     * Observer for user data.
     * If the user registered on the new version, all features are saved as seen.
     * Removes itself after the first user data.
     */
    private val versionObserver = object : Observer<UserProfile2?> {
        // Declared before init, so it exists when a login status delivered during init attaches
        // it. Null values leave it attached; the first non-null profile detaches it, whether or
        // not the version matches.
        override fun onChanged(value: UserProfile2?) {
            value?.let {
                if(value.registeredVersion == AppVersionProvider.normalizeVersion(NEW_VERSION)) {
                    saveNewFeatures()
                }
                userRepository.userDataLiveData.removeObserver(this)
            }
        }
    }

    init {
        // Must come first: observeForever delivers a value it already holds at once, so the
        // observers below can reach refreshFeatures, which reads jsonNewFeatureItems, during init.
        loadFeatureItems(context)
        observeSeenItems()
        seenItemsRepository.loginRepository.loginStatus.observeForever { onLoginStatus(it) }
        userRepository.userFeaturesLiveData.observeForever { onUserFeatures(it) }
    }

    private fun onLoginStatus(loginStatus: LoginState) {
        if (loginStatus.type == 1) {
            userRepository.userDataLiveData.observeForever(versionObserver)
        }
    }

    private fun onUserFeatures(features: BPUserFeatures?) {
        if(features != null && (userFeaturesReady || newFeatureIndication != null)) {
            userFeaturesReady = true
            refreshFeatures()
        }
    }

    private fun observeSeenItems() {
        seenItemsRepository.getSeenItemsLiveData().observeForever { onSeenItems(it) }
    }

    private fun onSeenItems(items: SeenItems?) {
        newFeatureIndication = items?.newFeatureIndication
        // Refreshes need both the seen map and user features. Once set, userFeaturesReady stays
        // true and later feature updates refresh on their own.
        if(newFeatureIndication != null && userRepository.userFeaturesLiveData.value!=null) {
            userFeaturesReady = true
            refreshFeatures()
        }
    }

    /**
     * Refreshes the features visibility by filtering the features based on the user features.
     *
     */
    private fun refreshFeatures() {

        val features = userRepository.userFeaturesLiveData.value
        val referralsFeatures = features != null
                && features.referrals == true

        if(!referralsFeatures) {
            // Null features or referrals not true drop the item. The result replaces
            // jsonNewFeatureItems, so it stays dropped in later refreshes and in saveNewFeatures.
            jsonNewFeatureItems =  removeFeature(FeatureFlag.REFER_A_FRIEND.key, jsonNewFeatureItems)
        }

        // updateVisibility fills featureVisibility, then collectVisible prunes it. The map is
        // never cleared, and the same instance is posted every time.
        updateVisibility(jsonNewFeatureItems.toMutableMap())
        collectVisible(jsonNewFeatureItems.toMap())
        featureVisibilityLiveData.postValue(featureVisibility)
    }

    /**
     * Update the feature visibility and store it in a map.
     *
     * @param jsonObject The JSON object containing the features.
     */
    private fun updateVisibility(jsonObject: Map<String, Any>) {
        if (newFeatureIndication == null) {
            newFeatureIndication = mutableMapOf<String, Boolean>()
        }
        jsonObject.forEach { name ->
            if (name.value is Map<*, *>) {
                featureVisibility[name.key] = true
                updateVisibility(name.value as MutableMap<String, Any>)
                if ((name.value as Map<*, *>).isEmpty())
                    featureVisibility.remove(name.key)
            }
            if (name.value is Boolean) {
                // if the feature has been seen, remove it
                if (true == newFeatureIndication!![name.key]) {
                    featureVisibility.remove(name.key)
                } else {
                    featureVisibility[name.key] = true
                }
            }
        }
    }

    /**
     * Collects the visible features.
     *
     * @param jsonObject The JSON object containing the features.
     * @return A map of the visible features.
     */
    private fun collectVisible(jsonObject: Map<String, Any>): Map<String, Any> {
        // Callers only check whether the result is empty, and the top-level result is not used.
        var result: Map<String, Any> = emptyMap<String, Any>()
        jsonObject.forEach { name ->
            if (name.value is Map<*, *>) {
                if ((name.value as Map<String, Any>).isNotEmpty()) {
                    val innerFeatures = collectVisible(name.value as Map<String, Any>)
                    if (innerFeatures.isEmpty())
                        featureVisibility.remove(name.key)
                    else {
                        result = mapOf(name.key to innerFeatures)
                    }
                } else {
                    featureVisibility.remove(name.key)
                    result = mapOf(name.key to false)
                }
            }
            if (name.value is Boolean) {
                // Unlike updateVisibility, any recorded key hides the leaf here, whatever its
                // stored value.
                if (newFeatureIndication != null
                    && (newFeatureIndication!!.containsKey(name.key))) {
                    featureVisibility.remove(name.key)
                } else {
                    featureVisibility[name.key] = (name.value as Boolean)
                    result = mapOf(name.key to (name.value as Boolean))
                }
            }
        }
        return result
    }

    /**
     * Hides unsupported features from the list.
     *
     * @param featureName The feature to hide.
     * @param jsonObject The JSON object containing the features.
     * @return A copy of [jsonObject] without the feature.
     */
    private fun removeFeature(featureName: String, jsonObject: Map<String, Any>): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()
        // drop the feature at any depth
        jsonObject.forEach { name ->
            if (name.value is Boolean) {
                if(name.key == featureName) {
                    result.remove(featureName)
                } else {
                    result[name.key] = (name.value as Boolean)
                }
            } else {
                // Every non-Boolean value is cast to a map, so the JSON may hold only booleans and
                // nested objects.
                result[name.key] = removeFeature(featureName, name.value as Map<String, Any>)
            }
        }
        return result
    }



    // Save all features from the json as seen.
    // Hide the indication for all new features.
    private fun saveNewFeatures() {
        if (newFeatureIndication == null) {
            newFeatureIndication = mutableMapOf<String, Boolean>()
        }
        newFeatureIndication = flattenFlags(jsonNewFeatureItems)
        val items = SeenItems()
        items.newFeatureIndication = newFeatureIndication!!
        seenItemsRepository.saveSeenItems(items)
    }

    // Load the feature items from the json file.
    private fun loadFeatureItems(context: Context) {
        val json = DeviceUtils.readAsset(context, "NewFeatureIndication.json")
        if (!TextUtils.isEmpty(json)) {
            jsonNewFeatureItems = gson.fromJson<Map<String, Any>>(json, MapTypeToken().type)
        } else {
            // A missing or empty asset leaves an empty map, so every later walk finds nothing.
            jsonNewFeatureItems = emptyMap<String, Any>()
        }
    }

    // Flatten the keys into a single map with boolean values.
    private fun flattenFlags(map: Map<String, Any>): MutableMap<String, Boolean> {
        val result = mutableMapOf<String, Boolean>()
        for ((key, value) in map) {
            if (value is Boolean) {
                // Every leaf becomes true whatever its JSON value. Group names are dropped, so
                // equal leaf keys in different groups merge into one entry.
                result[key] = true
            } else {
                val subMap = value as Map<String, Any>
                result.putAll(flattenFlags(subMap))
            }
        }
        return result
    }

    /**
     * Mark a feature as seen.
     * This is used to hide the new feature indication.
     *
     * @param seenFeature: [FeatureFlag]
     */
    fun markFeatureSeen(seenFeature: FeatureFlag) {
        if (newFeatureIndication == null) {
            newFeatureIndication = mutableMapOf<String, Boolean>()
        }
        // Keyed by label, the same key the JSON leaves use, so a later refresh hides the leaf of
        // that name.
        newFeatureIndication?.put(seenFeature.key, true)
        val items = SeenItems()
        items.newFeatureIndication = newFeatureIndication!!
        seenItemsRepository.saveSeenItems(items)
    }


}
