/*
 * Prepares an ActivityDetail for saving as a new activity or as an edit. loadFilters stores the
 * activity and fetches filter groups, keeping only supported ones in filtersLiveData.
 * saveActivity2 converts the activity, fills in its id, covers, media, and accessory and tag names
 * from the selected filter ids, then sends a create or update request. The returned LiveData
 * reports COMPLETED with the id only after attached media compression succeeds, otherwise ERROR.
 * The validation helpers read the same activity, filters and media, so activity must be set first;
 * hasActivity reports whether it is.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save

import co.lanvevio.lanvevio.repositories.ContentRepository
import repositories.MediaRepository
import co.lanvevio.lanvevio.repositories.UserRepository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import base.BaseViewModel

import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.services.UploadJobService
import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaViewModel
import co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.FilterGroupType

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import helpers.ListUtils

import common.BPFiltersGroupValidator
import common.CollectionNameValidator
import common.SaveStatus

import io.reactivex.disposables.CompositeDisposable

import analytics.Analytics

import activities.ActivityDetail

import java.util.UUID

class SaveActivityViewModel(
    val contentRepository: ContentRepository,
    userRepository: UserRepository,
    private val mediaRepository: MediaRepository,
) : BaseViewModel(
    userRepository
) {
    /**
     * Reading this before loadFilters assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var activity: ActivityDetail
    val filtersLiveData = MutableLiveData<List<BPFiltersGroup>>()
    /**
     * Ids of the chosen filter items; name lookup and saveActivity2 use this field, while
     * hasRequiredFilters takes its list as an argument.
     */
    var selectedFilters: List<Int> = emptyList()
    /**
     * Emptied only after a save whose media compression succeeds.
     */
    var attachedMedia = arrayListOf<AttachMediaViewModel.MediaItem>()
    /**
     * Holds the media compression subscription started by onActivitySaved.
     */
    private val disposables = CompositeDisposable()

    private fun accessoryNames(): List<String> {
        return getFilterNames("accessories")
    }

    /**
     * Returns the display names of selected items in the group with this key; a null display name
     * becomes "". Example: group "type" with items 1 "Agility" and 2 "Speed" and selectedFilters
     * [2] gives ["Speed"]. If several groups share the key, only the last one counts. If there is
     * no match or filters are not loaded, the result is empty.
     */
    private fun getFilterNames(key: String): List<String> {
        var accessoryItems = emptyList<String>()
        val groups = filtersLiveData.getValue()
        groups?.filter { it.getKey() == key }?.forEach { group ->
            accessoryItems = group.getItems().filter {
                selectedFilters.contains(it.getId())
            }.map {
                it.getDisplayName() ?: ""
            }
        }
        return accessoryItems
    }

    private fun typeNames(): List<String> {
        return getFilterNames("type")
    }

    /**
     * Runs on the Task completion callback and uses postValue, so it may run off the main thread.
     * On failure it only logs and leaves filtersLiveData unchanged.
     */
    private fun onFiltersFetched(
        model: SaveActivityViewModel, task: Task<BPAppResponse<Array<BPFiltersGroup>>>
    ) {
        if (task.isSuccessful) {
            val data = task.result.getData()
            val items = arrayListOf<BPFiltersGroup>()
            data.forEach {
                if (FilterGroupType.Companion.isSupported(it.getKey())) {
                    items.add(it)
                }
            }
            model.filtersLiveData.postValue(items)
        } else {
            val exception = task.exception
            AppLogger.logError("failed to fetch filters " + exception?.message)
        }
    }

    /**
     * Cycles, delay cycles and stations keys are left out of the fixed-settings comparison.
     */
    private fun isCycleType(key: String): Boolean {
        return (key == SettingType.TYPE_CYCLES.stringType) || (key == SettingType.TYPE_DELAY_CYCLES.stringType) || (key == SettingType.TYPE_STATIONS.stringType)
    }

    /**
     * Check fixed settings without Cycles group
     */
    private fun fixedSettingsMatch(first: Map<String, Any?>, second: Map<String, Any?>): Boolean {
        // An empty original map counts as a match. Keys present only in first are never checked,
        // because the loop walks only second. Example: first {cycles=3, time=30} against second
        // {cycles=5, time=30} matches, since cycles is skipped.
        if (second.isEmpty()) return true
        second.forEach {
            // return@forEach acts as continue and moves on to the next entry.
            if (isCycleType(it.key)) return@forEach
            // This non-local return leaves fixedSettingsMatch at once, because forEach is inline.
            if (first[it.key] != it.value) return false
        }
        return true
    }

    /**
     * A failed request posts ERROR at once. On success, media is compressed under the saved
     * activity id. Only when compression succeeds does it post COMPLETED, schedule the upload, and
     * either refresh the content repository (edit) or log analytics (new).
     */
    private fun onActivitySaved(
        saveActivityStatusLiveData: MutableLiveData<Pair<SaveStatus, String?>>,
         model: SaveActivityViewModel,
        context: Context,
        activity: BPActivity,
        isEdit: Boolean,
        task: Task<BPAppResponse<BPActivity>>
    ) {
        if (task.isSuccessful) {
            model.disposables.add(model.mediaRepository.compressMedia(
                context,
                model.attachedMedia.map { BPMedia(it.url, it.type, it.source) },
            activity.properties.id).doOnSuccess {
                saveActivityStatusLiveData.postValue(SaveStatus.COMPLETED to activity.properties.id)
                UploadJobService.scheduleUpload(context)
                // update contentRepo
                if (isEdit) {
                    // Stores the server's returned activity, not the locally built one.
                    model.contentRepository.updateActivity(task.result.data)
                } else {
                    Analytics.logActivitySaved(model.activity, activity, model.attachedMedia)
                }
                // Cleared after the analytics call so the log still sees the media; on the error
                // path the list is kept.
                model.attachedMedia.clear()
            }.subscribe({ }, {
                AppLogger.logException("save activity workflow error", it)
                saveActivityStatusLiveData.postValue(SaveStatus.ERROR to null)
                Analytics.logActivitySaveFailed(model.activity, activity, model.attachedMedia)
            }))
        } else {
            saveActivityStatusLiveData.postValue(SaveStatus.ERROR to null)
        }
    }

    fun canSaveNewActivity(): Boolean {
        return BPNetwork.Companion.getInstance().isUserCanSaveNewActivity()
    }

    fun isNameValid(): Boolean {
        return CollectionNameValidator.isValid(activity.properties.displayName)
    }

    /**
     * True when any non-cycle fixed setting differs from the loaded original, or when the selected
     * pod positions differ from the original sequence pods.
     */
    fun hasSettingsChanged(): Boolean {
        val stationSettings = activity.settings.asFixedMap
        val originalApiSettings = activity.bpActivity.getSettings()?.getFixed() ?: emptyMap()

        val isFixedChanged = !fixedSettingsMatch(
            stationSettings,
            originalApiSettings
        )

        val positions =
            activity.settings.toSaveMultipliedSettingsData.selectedPods.toList()
        val origin = activity.bpActivity.getSettings()?.getSequencePods() ?: emptyList()
        val isPositionChanged = !ListUtils.equalItems(positions, origin)

        return isFixedChanged || isPositionChanged
    }

    /**
     * False only when both images and videos are attached; an empty list counts as a single type.
     */
    fun isSingleMediaType(): Boolean {
        val hasImages = attachedMedia.any { it.type == BPMediaItemType.IMAGE }
        val hasVideos = attachedMedia.any { it.type == BPMediaItemType.VIDEO }
        return !(hasImages && hasVideos)
    }

    fun hasRequiredFilters(selectedFilters: List<Int>): Boolean {
        val filters = filtersLiveData.getValue() ?: emptyList()
        return BPFiltersGroupValidator.hasRequiredFilters(filters, selectedFilters)
    }

    fun hasActivity(): Boolean {
        return this::activity.isInitialized
    }

    /**
     * Each call returns a new LiveData; its status arrives later through onActivitySaved.
     */
    fun saveActivity2(context: Context, isEdit: Boolean): LiveData<Pair<SaveStatus, String?>> {
        val saveActivityStatusLiveData = MutableLiveData<Pair<SaveStatus, String?>>()

        val duplicateMedia = mutableListOf<BPMedia>()
        attachedMedia.forEach {
            // Prefers an already uploaded URL for each item and falls back to its own url.
            val uri = MediaRepository.Companion.getUploadedUrl(it.url) ?: it.url
            duplicateMedia.add(BPMedia(uri, it.type))
        }

        val activity = this.activity.toBPActivity()

        // A new activity gets a random UUID, is not a favorite and has zero shares. An edit keeps
        // its id so the update targets the same record.
        if (!isEdit) {
            activity.getProperties().setId(UUID.randomUUID().toString())
            activity.setFavorite(false)
            activity.setSharedCount(0)
        }

        // Covers come only from the first item, and only when it is an image. A video first clears
        // all three covers even if later items are images.
        if (duplicateMedia.isNotEmpty() && duplicateMedia[0].getType() == BPMediaItemType.IMAGE) {
            val firstItem = duplicateMedia[0]
            activity.getProperties().setCoverRect(firstItem.getUrl())
            activity.getProperties().setCoverBox(firstItem.getUrl())
            activity.getProperties().setCoverSmall(firstItem.getUrl())
        } else {
            activity.getProperties().setCoverRect("")
            activity.getProperties().setCoverBox("")
            activity.getProperties().setCoverSmall("")
        }
        activity.getProperties().setMedia(duplicateMedia)
        activity.getProperties().setType(BPActivityType.SAVED)
        activity.getProperties().setAccessories(accessoryNames().toMutableList())
        activity.getProperties().setTags(typeNames().toMutableList())

        // The raw selected ids are sent along with the accessory and tag name lists set above.
        activity.setFilters(selectedFilters.toTypedArray())

        val onComplete = OnCompleteListener { task ->
            onActivitySaved(saveActivityStatusLiveData, this, context, activity, isEdit, task)
        }
        // Both requests share one completion path, so the edit and create outcomes are handled
        // alike.
        if (isEdit) {
            BPNetwork.Companion.getInstance().updateActivity(activity).addOnCompleteListener(onComplete)
        } else {
            BPNetwork.Companion.getInstance().saveActivity(activity).addOnCompleteListener(onComplete)
        }

        return saveActivityStatusLiveData
    }

    /**
     * Sets the activity that the other methods depend on, then starts the filter fetch;
     * filtersLiveData is filled asynchronously.
     */
    fun loadFilters(activity: ActivityDetail) {
        this.activity = activity
        val model = this
        BPNetwork.Companion.getInstance().getFilters().addOnCompleteListener { task ->
            onFiltersFetched(model, task)
        }
    }
}
