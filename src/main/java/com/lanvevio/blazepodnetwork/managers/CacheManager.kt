/*
 * Process-wide cache of fetched content: activities and collections indexed by id, home lists,
 * privileges, filters and activities awaiting save. applyContentRepo merges a content repo into
 * the id maps, then overlays activities restored from a JSON file in the app cache directory,
 * which requires application to be set beforehand. Activity changes are broadcast as
 * CachedDataEvent values through activityChannel, and home lists are mirrored into
 * homeListsLiveData by setContentHomeLists.
 */
package com.lanvevio.blazepodnetwork.managers

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanvevio.blazepodnetwork.logger.Logger
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPFiltersDataPayload
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPCollection
import com.lanvevio.blazepodnetwork.model.BPContentRepo
import com.lanvevio.blazepodnetwork.model.BPPrivileges
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.io.File
import java.io.FileReader

internal object CacheManager {
    val instance: CacheManager get() = this

    /**
     * loadPendingActivities needs this to find the cache directory; while it is null, no pending
     * activities are restored.
     */
    var application: Application? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Only setContentHomeLists changes this, and it keeps this field and homeListsLiveData in
     * step.
     */
    var contentHomeLists : BPApiResponse<*>? = null
        private set
    var privileges : BPPrivileges? = null
    val homeListsLiveData : MutableLiveData<BPApiResponse<*>> = MutableLiveData()

    var pendingActivitySaves = 0
    var pendingScoreSaves = 0

    val statusLiveData : MutableLiveData<Any?> = MutableLiveData()
    // Activity updates flow
    val activityChannel = MutableSharedFlow<CachedDataEvent>()
    /**
     * Read-only view for collectors. With default MutableSharedFlow settings nothing is replayed,
     * so only collectors already subscribed when an event is emitted receive it.
     */
    val activityFlow = activityChannel.asSharedFlow()

    /**
     * Existing ids are overwritten by the repo's entries. A null repo or null maps skip the merge,
     * but pending activities are still loaded.
     */
    fun applyContentRepo(bpContentRepo: BPContentRepo?) {
        bpContentRepo?.activities?.forEach {
            activitiesById[it.key] = it.value
        }

        bpContentRepo?.collections?.forEach {
            collectionsById[it.key] = it.value
        }

        // This runs after the merge, so a restored pending activity replaces a repo activity with
        // the same properties.id.
        loadPendingActivities()
    }

    var activitiesById : HashMap<String, BPActivity> = HashMap()
    var collectionsById : HashMap<String, BPCollection> = HashMap()

    val activitiesLiveData : MutableLiveData<Any?> = MutableLiveData()
    val collectionsLiveData : MutableLiveData<Any?> = MutableLiveData()

    var filterMap : HashMap<String, Any?> = HashMap()

    var pendingActivities : ArrayList<BPActivity> = ArrayList()
    private var pendingScoreHistory : ArrayList<Any?> = ArrayList()

    private val filtersKey = "filters"
    private val analyticsFiltersKey = "analyticsFilters"
    private val pendingActivitiesFileName = "pendingSaveActivities.json"
    private val pendingScoreHistoryFileName = "pendingSaveScoreHistory.json"

    private fun loadPendingActivities() {
        val appContext = application
        var activities: ArrayList<BPActivity>? = null
        if (appContext != null) {
            val gson = Gson()
            try {
                val file = File(appContext.cacheDir, pendingActivitiesFileName)
                val type = ActivityListTypeToken().type
                // Any exception, including a missing file, leaves activities null, so
                // pendingActivities and activitiesById keep their current contents.
                activities = gson.fromJson(FileReader(file), type)
            } catch (e: Exception) {
                // a missing or unreadable cache file leaves nothing to load
            }
        }

        if (activities != null) {
            // The parsed list replaces any earlier pending activities instead of being appended to
            // them.
            this.pendingActivities = activities
            activities.forEach {
                // Entries of the parsed JSON array can be null, so they are skipped.
                it?.let {
                    activitiesById[it.properties.id] = it
                }
            }
        }
    }

    /**
     * Holds both filter kinds under filtersKey and analyticsFiltersKey. The properties below read
     * from it with as?, so a value of another type under a key reads as null.
     */
    var pendingFilters = HashMap<String, Any?>()

    /** The content filters last fetched. */
    var contentFilters: BPFiltersDataPayload?
        get() = pendingFilters[filtersKey] as? BPFiltersDataPayload
        set(value) { pendingFilters[filtersKey] = value }

    /** The analytics filters last fetched. */
    var analyticsFilters: BPAnalyticsFilters?
        get() = pendingFilters[analyticsFiltersKey] as? BPAnalyticsFilters
        set(value) { pendingFilters[analyticsFiltersKey] = value }

    fun setContentHomeLists(apiResponse: BPApiResponse<*>?) {
        contentHomeLists = apiResponse
        // LiveData.value may only be set on the main thread, so this method must be called from
        // it.
        homeListsLiveData.value = apiResponse
        Logger.log(3, "set contentHomeLists: ${contentHomeLists != null}")
    }
}
