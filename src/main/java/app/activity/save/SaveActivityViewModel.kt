/*
 * Holds the state of an activity being saved (the ActivityItem, attached media and selected filter
 * ids) and turns it into a BPActivity sent through BPNetwork. setupActivity must run first: it
 * sets the lateinit activity and loads filter groups into filtersLiveData in the background, and
 * the accessory and type name lookups read those groups later. saveActivity2 builds the BPActivity
 * and calls update or save; onActivitySaved then prepares media through mediaRepository and
 * reports COMPLETED with the id, or ERROR, on the LiveData it returned. hasUnsavedChanges and
 * hasFilterChanges compare the current state with the loaded activity and filters.
 */
package app.activity.save

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import app.gating.AppVersionProvider
import app.gating.FilterComparer
import app.gating.ResultType
import app.navigation.SequenceComparer
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.services.UploadJobService
import co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media.AttachMediaViewModel.MediaItem
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityType
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPFiltersDataPayload
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import logging.Logger2
import java.util.UUID

class SaveActivityViewModel(
    private val contentRepository: ContentRepository,
    userRepository: UserRepository,
    private val mediaRepository: MediaTypeDetector
) : BaseViewModel(userRepository) {

    val filtersLiveData = MutableLiveData<List<BPFiltersGroup>>()

    var attachedMedia = ArrayList<MediaItem>()

    lateinit var activity: ActivityItem

    var selectedFilterIds: List<Int> = emptyList()

    private val disposables = CompositeDisposable()

    /**
     * Reads filtersLiveData, so until the fetch in setupActivity succeeds, or when no group has
     * this key, the result is empty. An item with a null displayName adds "", so the list keeps
     * one entry per selected item in the group.
     */
    private fun filterNamesByGroup(groupKey: String): List<String> {
        var selected: List<String> = emptyList()
        filtersLiveData.value
            ?.filter { it.key == groupKey }   // groupKey = "accessories" or "type"
            ?.forEach { group ->
                // the last matching group determines the result
                selected = group.items.filter {
                    it.id in selectedFilterIds
                }.map { it.displayName ?: "" }
            }
        return selected
    }

    private fun selectedAccessories(): List<String> {
        return filterNamesByGroup("accessories")
    }
    private fun selectedTypes(): List<String> {
        return filterNamesByGroup("type")
    }

    fun canSaveNewActivity(): Boolean {
        return BPNetwork.instance.isUserCanSaveNewActivity
    }

    /**
     * The activity is assigned before the coroutine starts, so hasActivity is true at once. If the
     * fetch fails, only a warning is logged and filtersLiveData keeps its previous value.
     */
    fun setupActivity(activity: ActivityItem) {
        this.activity = activity
        viewModelScope.launch {
            when (val response = BPNetwork.instance
                .getFilters()) {
                is BPApiResponse.BPSuccess -> {
                    val payload = response.data as BPFiltersDataPayload
                    filtersLiveData.value = payload.tags
                }

                is BPApiResponse.BPFailure -> {
                    Logger2.warn("failed to fetch filters " + response.message)
                }
            }
        }
    }

    fun isDisplayNameValid(): Boolean {
        return AppVersionProvider.isPresentName(activity.properties.displayName)
    }

    /**
     * Fixed settings are checked first and the pod sequence only if they match; a difference in
     * either returns true. When the origin has no settings, both sides fall back to empty
     * collections.
     */
    fun hasUnsavedChanges(): Boolean {
        val currentSettings = activity.settings.asFixedMap
        val originSettings = activity.bpActivity.settings?.fixed ?: emptyMap()
        // if two fixed setting are different then yes
        val fixSettingAreDifferent = !matchesFixedSettings(currentSettings, originSettings)
        if (fixSettingAreDifferent) {
            return true
        }

        val selectedPodsLocal =
            activity.settings.toSaveMultipliedSettingsData.selectedPods.toList()
        val originPods = activity.bpActivity.settings?.sequencePods ?: emptyList()
        val sequenceAreDifferent = !SequenceComparer.isSame(
            selectedPodsLocal,
            originPods
        )
        if (sequenceAreDifferent) {
            return true
        }
        return false
    }

    /**
     * True when the media has no images or has no videos, so an empty list gives true and one
     * image plus one video gives false.
     */
    fun isMediaSingleType(): Boolean {
        return attachedMedia.none { it.type == BPMediaItemType.IMAGE }
                || attachedMedia.none { it.type == BPMediaItemType.VIDEO }
    }

    /**
     * Before the filter groups have loaded, the comparison runs against an empty list of groups.
     */
    fun hasFilterChanges(selectedFilters: List<Int>): Boolean {
        val all = filtersLiveData.value ?: emptyList()
        return FilterComparer.hasChanges(
            all,
            selectedFilters,
        )
    }

    private fun matchesFixedSettings(
        current: Map<String, Any?>,
        origin: Map<String, Any?>
    ): Boolean {
        // Only keys present in origin are checked, so origin {a=1} against current {a=1, b=2}
        // matches. An origin with no fixed settings never counts as changed.
        if (origin.isEmpty()) return true

        return origin.all { (key, expected) ->
            when (key) {
                // cycle, delay cycle and station values are not compared
                SettingType.TYPE_CYCLES.stringType,
                SettingType.TYPE_DELAY_CYCLES.stringType,
                SettingType.TYPE_STATIONS.stringType,
                     -> true

                else -> current[key] == expected
            }
        }
    }

    /**
     * Runs when the save or update task completes. On success, COMPLETED is posted only after
     * media preparation succeeds; if preparation fails, onSaveFailed posts ERROR instead.
     */
    private fun onActivitySaved(
        saveActivityStatusLiveData: MutableLiveData<Pair<ResultType, String?>>,
        context: Context,
        bpActivity: BPActivity,
        isEdit: Boolean,
        task: Task<BPAppResponse<*>>
    ) {

        if (task.isSuccessful) {

            // Unlike saveActivity2, these items keep the original url and carry the duration.
            val allMedia = this.attachedMedia.map {
                BPMedia(
                    url = it.url,
                    type = it.type,
                    duration = it.duration
                )
            }

            disposables.add(
                this.mediaRepository.prepareMediaItems(
                    context,
                    allMedia,
                    bpActivity.properties.id
                ).doOnSuccess { _ ->
                    this.attachedMedia.clear()
                    saveActivityStatusLiveData.value =
                        ResultType.COMPLETED to bpActivity.properties.id
                    // Uploads start only after the media items have been prepared for this
                    // activity id.
                    UploadJobService.startUpload(context)
                    if (isEdit) {
                        // In edit mode the activity returned by the server in task.result is
                        // cached, not the locally built one.
                        this.contentRepository.cacheActivity((task.result).data as BPActivity)
                    } else {
                        AppAnalytics.logNewActivitySaved(activity, bpActivity, attachedMedia)
                    }
                }
                    .subscribe(
                        { },
                        { onSaveFailed(saveActivityStatusLiveData, bpActivity, it) }
                    ))
        } else {
            // When the network task fails, media is not prepared and attachedMedia is kept, so a
            // later call still has it.
            saveActivityStatusLiveData.value =
                ResultType.ERROR to null
        }
    }

    private fun onSaveFailed(
        saveActivityStatusLiveData: MutableLiveData<Pair<ResultType, String?>>,
        bpActivity: BPActivity,
        e: Throwable
    ) {
        Logger2.error("save activity workflow error", e)
        saveActivityStatusLiveData.setValue(
            ResultType.ERROR to null
        )
        AppAnalytics.logSaveActivityWithMedia(activity, bpActivity, attachedMedia)
    }

    /**
     * Lets callers check the lateinit activity before calling methods that read it and would throw
     * if it were unset.
     */
    fun hasActivity(): Boolean {
        return this::activity.isInitialized
    }

    /**
     * Each call returns a new LiveData that gets its value only when the network task completes,
     * so callers must observe the returned instance. This needs setupActivity to have run first.
     */
    fun saveActivity2(context: Context, isEdit: Boolean): LiveData<Pair<ResultType, String?>> {
        val saveActivityStatusLiveData = MutableLiveData<Pair<ResultType, String?>>()

        // Each URL goes through MediaTypeDetector.resolve and falls back to the original when that
        // returns null; duration is not set here.
        val allMedia = java.util.ArrayList<BPMedia>()
        attachedMedia.forEach {
            allMedia.add(
                BPMedia(
                    url = MediaTypeDetector.resolve(it.url) ?: it.url,
                    type = it.type
                )
            )
        }

        val updatedActivity = activity.toBPActivity()
        // A new save gets a fresh random id and starts unfavorited with a share count of 0, while
        // an edit keeps the existing id.
        if (isEdit == false) {
            updatedActivity.properties.id = UUID.randomUUID().toString()
            updatedActivity.isFavorite = false
            updatedActivity.sharedCount = 0
        }



        // Only the first item decides the cover: with [video, image] all three cover fields become
        // "" even though an image exists.
        if (allMedia.isNotEmpty() && allMedia.get(0).type == BPMediaItemType.IMAGE) {
            updatedActivity.properties.coverRect = allMedia[0].url
            updatedActivity.properties.coverBox = allMedia[0].url
            updatedActivity.properties.coverSmall = allMedia[0].url
        } else {
            updatedActivity.properties.coverRect = ""
            updatedActivity.properties.coverBox = ""
            updatedActivity.properties.coverSmall = ""
        }
        updatedActivity.properties.media = allMedia
        updatedActivity.properties.type = BPActivityType.SAVED
        // Accessory and tag names come from the loaded filter groups, while the filter ids are
        // sent as they are, so before the groups load the names are empty but the ids are still
        // saved.
        updatedActivity.properties.accessories =  selectedAccessories().toMutableList()
        updatedActivity.properties.tags =  selectedTypes().toMutableList()
        updatedActivity.filters = selectedFilterIds.toTypedArray()

        // One listener serves both branches, and isEdit alone chooses between update and save.
        val completionListener =
            OnCompleteListener<BPAppResponse<*>> { task ->
                onActivitySaved(
                    saveActivityStatusLiveData,
                    context,
                    updatedActivity,
                    isEdit,
                    task
                )
            }
        if (isEdit) {
            BPNetwork.instance.updateActivity(updatedActivity)
                .addOnCompleteListener(completionListener)
        } else {
            BPNetwork.instance.saveActivity(updatedActivity)
                .addOnCompleteListener(completionListener)
        }

        return saveActivityStatusLiveData
    }

}
