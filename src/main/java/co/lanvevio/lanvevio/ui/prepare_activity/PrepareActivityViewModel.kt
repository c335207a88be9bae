/*
 * Backs the prepare-activity screens. It wraps a network activity into an activity detail, picks
 * the settings groups that fit its type, and builds a settings manager whose listener reacts to
 * setting changes. loadActivity, init or reloadActivity must run first, because the lateinit
 * fields are read by most methods. When a setting that shapes the workout changes,
 * scheduleRetryPrepare posts prepareWhenReady 100 ms later on the main looper. That call starts
 * the workout runner if the model is ready, or clears the pending flag and stops the runner
 * otherwise. Network calls return Tasks whose listeners update the content repository's activity
 * cache.
 */
package co.lanvevio.lanvevio.ui.prepare_activity

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.ble.BleManager
import co.lanvevio.lanvevio.ui.prepare_activity.settings.controllers.ActivityWithSettingsController
import android.os.Handler
import android.os.Looper
import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay as CyclesData
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.models.activity_settings.SettingsGroup
import co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters.FilterCategory as ParticipantType
import co.lanvevio.lanvevio.ui.prepare_activity.settings.SettingsChangeListener
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsBuilder as SettingsDisplayGroupsManager
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusType
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.gms.tasks.Task
import app.viewmodel.BaseViewModel
import podstate.PodsRepository as PodsLog
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import app.workout.controller.EngineController as WorkoutRunner
import app.gating.ImageSaver as ActivityFavorites
import app.gating.FilterBuilder as FiltersBuilder
import app.analytics.AppAnalytics as Analytics
import app.activity.mapper.WorkoutModelBuilder as WorkoutModelFactory
import membership.MembershipManager
import app.activity.HighlightsItem as ContentItem
import app.activity2.ActivityItem as ActivityDetail
import java.util.concurrent.atomic.AtomicBoolean

class PrepareActivityViewModel(
    contentRepository: ContentRepository,
    membershipManager: MembershipManager,
    highlightsRepository: HighlightsRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Set by loadActivity or reloadActivity, and reading any of these three lateinit fields before
     * then throws.
     */
    lateinit var activity: ActivityDetail
    lateinit var settingsDisplayGroupsManager: SettingsDisplayGroupsManager
    lateinit var activitySettingsDisplay: CyclesData

    /**
     * Becomes true once loadSettingsDisplay has built a settings manager and is never set back to
     * false in this class. scheduleRetryPrepare does nothing until it is true.
     */
    private var prepared: Boolean = false

    private val contentRepository = contentRepository
    private val membershipManager = membershipManager
    private val highlightsRepository = highlightsRepository
    /**
     * Cleared by resetPendingPrepare, so a prepareWhenReady already posted finds it false and does
     * nothing.
     */
    private val retryPending = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * toggleFavorite casts this to MutableLiveData to push a fresh list, so it must be mutable at
     * runtime or that cast throws.
     */
    private val activityList = userRepository.activityList()

    /**
     * Editable when the user may save shared activities, or when the share status is UPDATED or
     * DELETED.
     */
    fun isSharedActivityEditable() = canSaveSharedActivity() || activity.bpActivity.shareStatus == BPActivityShareStatusType.UPDATED || activity.bpActivity.shareStatus == BPActivityShareStatusType.DELETED

    fun getContentRepository() = contentRepository
    fun getMembershipManager() = membershipManager

    /**
     * Looks up highlights by the flow key for the type, and types without a mapping pass an empty
     * key. The benchmark highlight is dropped when the activity has no benchmark. For predefined
     * activities, the advanced highlight is also dropped unless the engine variation is ORIGINAL.
     * The result is a new mutable list, so the caller may edit it freely.
     */
    fun getHighlights(activityType: ActivityDetail.ActivityType): MutableList<ContentItem> {
        val activityGraphKey = when (activityType) {
            ActivityDetail.ActivityType.SAVED -> ContentItem.HighlightFlow.SAVED_ACTIVITY.key
            ActivityDetail.ActivityType.PREDEFINED -> ContentItem.HighlightFlow.PREDEFINED_ACTIVITY.key
            ActivityDetail.ActivityType.SHARED -> ContentItem.HighlightFlow.SHARED_WITH_ME_ACTIVITY.key
            ActivityDetail.ActivityType.TEST -> ContentItem.HighlightFlow.TEST_ACTIVITY.key
            else -> ""
        }

        val all = highlightsRepository.getHighlights(activityGraphKey).toMutableList()
        if (!activity.hasBenchmark) {
            all.removeIf { h -> h.highlight == "activity.benchmark" }
        }

        if (activityType == ActivityDetail.ActivityType.PREDEFINED) {
            if (activity.engineVariation != EngineVariation.ORIGINAL) {
                all.removeIf { h -> h.highlight == "advanced" }
            }
        }

        return all
    }

    /**
     * A blocked activity is both locked and unavailable, where a null isBlocked counts as not
     * blocked. For PREVIEW the two split: a preview that is not editable is locked, one that is
     * editable is unavailable.
     */
    fun isActivityLocked(): Boolean {
        return ((activity.bpActivity.isBlocked == true) || (activity.type == ActivityDetail.ActivityType.PREVIEW && !isSharedActivityEditable()));
    }

    fun isActivityUnavailable(): Boolean {
        return ((activity.bpActivity.isBlocked == true) || (activity.type == ActivityDetail.ActivityType.PREVIEW && isSharedActivityEditable()));
    }

    fun isPrepared(): Boolean {
        return this.prepared
    }

    /**
     * The activity field is replaced even when this returns false, which happens when no settings
     * display matches its engine type.
     */
    fun loadActivity(bpActivity: BPActivity): Boolean {
        activity = this.contentRepository.wrapActivity(bpActivity)
        return loadSettingsDisplay()
    }

    /**
     * Caches a new detail under the activity's id before loading. The success result of
     * loadActivity is dropped.
     */
    fun storeAndLoadActivity(activity: BPActivity) {
        this.contentRepository.activities.put(activity.properties.id, ActivityDetail(this.contentRepository, activity))
        this.loadActivity(activity)
    }

    fun isCustomizable(): Boolean {
        return membershipManager.hasFeature(BPMembershipFeatureType.customizeActivity);
    }

    /**
     * Also true for an id missing from the cache, since the null type differs from SAVED.
     */
    fun isActivityNotSaved(id: String): Boolean {
        return contentRepository.activities[id]?.type != ActivityDetail.ActivityType.SAVED;
    }

    fun isPrivateShareAllowed(): Boolean {
        return activity.type == ActivityDetail.ActivityType.SAVED && membershipManager.hasFeature(BPMembershipFeatureType.sharePrivate)
    }

    /**
     * Builds a workout model from the current settings. When ready, the model is attached to the
     * activity, the activity becomes current and test player details are applied. Otherwise it
     * only logs connected pods against the sum of each engine's rangeMin: for example, engines
     * needing 2 and 3 pods require 5.
     */
    fun tryPrepareActivityToGo(): Boolean {
        val model = WorkoutModelFactory.createFromActivity(activity)
        AppLogger.info("prepareActivityToGo model was created: $model")
        if (model.isReady) {
            activity.workoutModel = model
            userRepository.setCurrentActivity(activity)
            AppLogger.info("prepareActivityToGo userRepository.currentActivity was set: ${userRepository.getCurrentActivity()}")
            settingsDisplayGroupsManager.applyTestPlayerDetails()
            return true;
        } else {
            val connectedPodsCount = PodsLog.pods.value?.count { p -> p.isConnected }
            val podsCountRequired = model.engines.sumOf { cycle -> cycle.rangeMin }
            AppLogger.info("prepareActivityToGo model.hasEnoughPods() returning FALSE, current pod count: ${connectedPodsCount}, required: ${podsCountRequired}}")
        }
        return false;
    }

    /**
     * Fails without touching prepared when no settings display has the engine type's key. Saved,
     * predefined and published types use the predefined groups, shared and preview the shared
     * ones, and saved-edit and customize the customize ones. Test looks up its engine variation
     * and falls back to none, and collection has none. Each call replaces the previous manager.
     */
    private fun loadSettingsDisplay(): Boolean {

        (contentRepository.activitySettingsDisplay.find { cd -> cd.key == activity.engineType.key })?.let {
            activitySettingsDisplay = it
        } ?: return false

        val settingsGroups: List<SettingsGroup> = when (activity.type) {
            ActivityDetail.ActivityType.SAVED -> activitySettingsDisplay.predefined
            ActivityDetail.ActivityType.PREDEFINED -> activitySettingsDisplay.predefined
            ActivityDetail.ActivityType.SHARED -> activitySettingsDisplay.shared
            ActivityDetail.ActivityType.PREVIEW -> activitySettingsDisplay.shared
            ActivityDetail.ActivityType.TEST -> activitySettingsDisplay.test?.get(activity.engineVariation.value) ?: listOf()
            ActivityDetail.ActivityType.CREATE -> activitySettingsDisplay.create
            ActivityDetail.ActivityType.SAVED_EDIT -> activitySettingsDisplay.customize
            ActivityDetail.ActivityType.CUSTOMIZE -> activitySettingsDisplay.customize
            ActivityDetail.ActivityType.COLLECTION -> listOf()
            ActivityDetail.ActivityType.PUBLISHED -> activitySettingsDisplay.predefined
        }

        settingsDisplayGroupsManager = SettingsDisplayGroupsManager(
            settingsGroups,
            activity,
            contentRepository,
            userRepository,
            this.membershipManager,
            object : SettingsChangeListener {
                // One matching setting type is enough to schedule a retry, and any other change
                // leaves the running model alone.
                override fun onSettingsChanged(changedSettingTypes: List<SettingType>) {
                    // these settings change the workout model, so it is rebuilt
                    if (changedSettingTypes.any { st ->
                            setOf(
                                SettingType.TYPE_STATIONS,
                                SettingType.TYPE_PODS,
                                SettingType.TYPE_PLAYERS,
                                SettingType.TYPE_COLORS_PER_PLAYER,
                                SettingType.TYPE_DISTRACTING_COLORS_COUNT,
                                SettingType.TYPE_STEPS,
                                SettingType.TYPE_PLAYER,
                                SettingType.TYPE_COLORS,
                                SettingType.TYPE_STEP_POD_COLOR,
                                SettingType.TYPE_STEP_POD_SELECTOR,
                                SettingType.TYPE_HOME_BASE_POD_COLOR
                            )
                                .contains(st)
                        }) {
                        scheduleRetryPrepare()
                    }
                }
            })
        // Set only after the manager exists, which opens scheduleRetryPrepare.
        prepared = true
        return true;
    }

    fun getActivityForEngine(engineType: EngineType): BPActivity {
        return contentRepository.createDefaultActivity(engineType)
    }

    fun canSaveNewActivity(): Boolean {
        return BPNetwork.getInstance().isUserCanSaveNewActivity
    }

    fun canSaveSharedActivity(): Boolean {
        return BPNetwork.getInstance().isUserCanSaveSharedActivity
    }

    /**
     * Fetches filter groups and keeps those whose key maps to a participant category, then builds
     * the activity's filters from them. A successful response without data builds from an empty
     * list. On failure the continuation rethrows the task's exception, so the returned Task fails
     * with it.
     */
    fun fetchFilters(): Task<List<BPFiltersGroup>> {
        return BPNetwork.getInstance().filters.continueWith { t ->
            if (t.isSuccessful) {
                var members: MutableList<BPFiltersGroup>? = null
                t.result?.data?.let {
                    members = mutableListOf<BPFiltersGroup>();
                    it.forEach {
                        if (ParticipantType.fromKey(it.key) != null) {
                            (members as MutableList<BPFiltersGroup>).add(it)
                        }
                    }
                }
                FiltersBuilder.build(activity, (members ?: listOf()))
            } else {
                AppLogger.error("failed to fetch filters ${t.exception?.message}")
                throw t.exception!!
            }
        }
    }

    fun deleteActivity2(
        context: Context,
        savedActivity: ActivityDetail,
        doAfterDelete: (Boolean) -> Unit
    ) {
        // The completion handler decides success and runs on completion whether or not the call
        // worked.
        BPNetwork.getInstance().deleteActivity(savedActivity.toBPActivity()).addOnCompleteListener {
            onActivityDeleted(context, savedActivity, doAfterDelete, it!!)
        }
    }

    private fun onActivityDeleted(
        context: Context, savedActivity: ActivityDetail,
        doAfterDelete: (Boolean) -> Unit, task: Task<*>
    ) {

        // Success needs both a successful task and a data payload of true. Then the saved
        // activity's file is deleted, the repository entry is removed and the deletion is logged
        // with whether the activity was shared, before reporting true.
        if (task.isSuccessful && (task.result as BPAppResponse<*>).data as Boolean) {
            val favorites = ActivityFavorites.getSavedActivityFile(context, savedActivity.properties.id)
            ActivityFavorites.deleteFile(favorites)
            contentRepository.removeActivity(activity.id)
            Analytics.logMyActivityDeleted(activity.bpActivity, activity.bpActivity.sharedCount > 0)
            doAfterDelete.invoke(true)
        } else {
            doAfterDelete.invoke(false)
        }
    }

    /**
     * Re-reads the held activity by id and rebuilds its settings, keeping the current one when the
     * id is no longer cached.
     */
    fun reloadActivity() {
        val id = activity.id
        val activity = contentRepository.activities[id]
        if (activity != null) {
            this.activity = activity
            loadSettingsDisplay()
        }
    }

    /**
     * Clears any queued retry and stops the workout runner. pause, setEnabled(false) and a failed
     * prepareWhenReady all use this.
     */
    fun resetPendingPrepare() {
        retryPending.set(false)
        WorkoutRunner.stop()
    }

    fun setAutoplay(autoplay: Boolean) {
        userRepository.setAutoplay(autoplay)
    }

    /**
     * On success stores the returned link on the cached activity, if one is cached under that id.
     */
    fun fetchShareLink(activityId: String): Task<BPAppResponse<String>> {
        return BPNetwork.getInstance().getActivityShareLink(activityId).addOnSuccessListener {
            (contentRepository.activities.get(activityId))?.let { sa ->
                sa.bpActivity?.properties?.shareLink = it.data
            }
        }
    }

    fun requestSyncStatus(): Task<Boolean> {
        return userRepository.fetchUser()
    }

    //region predefined
    fun saveActivity(afterCallback: (Boolean) -> Unit) {
        this.userRepository.saveActivity(this.activity, afterCallback)
    }

    //endregion

    //region shared
    fun updateShareStatus(newStatus: BPActivityShareStatusCommand): Task<BPAppResponse<BPActivity>> {
        // On success, DELETE drops the activity from the cache. UPDATE caches the returned
        // activity and reloads it, which rebuilds the settings manager. Other commands change
        // nothing locally.
        return BPNetwork.getInstance().updateSharedActivityStatus(activity.id, newStatus).addOnSuccessListener {
            when (newStatus) {
                BPActivityShareStatusCommand.DELETE -> {
                    contentRepository.activities.remove(activity.properties.id)
                }
                BPActivityShareStatusCommand.UPDATE -> {
                    it.data?.let { updatedBPActivity ->
                        contentRepository.activities[activity.properties.id] = ActivityDetail(contentRepository, updatedBPActivity)
                        loadActivity(updatedBPActivity)

                    }
                }
                else -> {}
            }

        }
    }


    //endregion

    fun scheduleRetryPrepare() {
        // Only for a prepared, unlocked activity. Every call posts its own delayed run, so quick
        // successive changes queue several runs that each check the flag.
        if (prepared && !isActivityLocked()) {
            retryPending.set(true)
            mainHandler.postDelayed({ prepareWhenReady() }, 100)
        }
    }

    private fun prepareWhenReady() {
        if (this.retryPending.get()) {
            // Builds the model from the settings as they stand when the delay ends, not when the
            // retry was scheduled.
            val k = WorkoutModelFactory.createFromActivity(activity)
            if (k.isReady) {
                WorkoutRunner.start(k)
            } else {
                resetPendingPrepare()
            }
        }
    }

    //region older prepare screen (PrepareActivity)
    private var createMode = false
    /**
     * Created on first use, and its callback schedules the same retry as a settings change does.
     */
    val settingsController: ActivityWithSettingsController by lazy {
        ActivityWithSettingsController({ scheduleRetryPrepare() }, contentRepository)
    }

    /** Loads the held activity of this key, or in create mode a new one of the engine so named. */
    fun init(activityKey: String?, isCreateMode: Boolean): Boolean {
        // Recorded before loading, so shouldShowFavTutorial sees the mode even when loading fails.
        createMode = isCreateMode
        // A cached key wins even in create mode. False is returned before any load when neither
        // source gives an activity.
        val bpActivity = contentRepository.activities[activityKey]?.bpActivity
            ?: (if (isCreateMode) EngineType.fromKey(activityKey)?.let { getActivityForEngine(it) } else null)
            ?: return false
        return loadActivity(bpActivity)
    }

    fun getActivityKey(): String = activity.id

    fun getTopPod(): LiveData<BleManager.BlePod> = BleManager.getInstance().podsLiveData

    fun getFavorites(): LiveData<List<String>> = activityList

    fun toggleFavorite() {
        // Favorites the activity when its id is absent or the list is null, and unfavorites it
        // otherwise. It then republishes the list read fresh from the user repository.
        contentRepository.setActivityFavorite(activity.id, activityList.value?.contains(activity.id) != true)
        (activityList as MutableLiveData<List<String>>).value = userRepository.activityList().value
    }

    /** Makes the activity the current one when the connected pods can run it. */
    fun hasEnoughPods(): Boolean = tryPrepareActivityToGo()

    /** Once a run: offered while the connected pods cannot run the activity. */
    fun shouldShowNoPodsDialog(): Boolean =
        !noPodsDialogShown && !WorkoutModelFactory.createFromActivity(activity).isReady

    fun markNoPodsDialogShown() {
        noPodsDialogShown = true
    }

    /** The add-to-favorites hint, for a held activity while the user has no favorites. */
    fun shouldShowFavTutorial(): Boolean = !createMode && activityList.value.isNullOrEmpty()

    /** Enabled, the pods show the activity's settings; disabled, they are let go. */
    fun setEnabled(enabled: Boolean) {
        // Disabling cancels a queued retry and stops the runner, the same as pause.
        if (enabled) scheduleRetryPrepare() else resetPendingPrepare()
    }

    fun pause() = resetPendingPrepare()

    companion object {
        // Shared by all instances and never cleared here, so the no-pods dialog is offered at most
        // once per process.
        private var noPodsDialogShown = false
    }
    //endregion
}
