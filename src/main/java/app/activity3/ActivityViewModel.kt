package app.activity3

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.activity.HighlightsItem
import app.activity.UserProfile2
import app.activity.mapper.WorkoutModelBuilder
import app.activity2.ActivityItem
import app.activity2.ActivityItem.ActivityType
import app.analytics.AppAnalytics
import app.gating.FilterBuilder
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup as Filter
import app.gating.ImageSaver
import app.workout.engine.EngineType
import app.workout.engine.EngineVariation
import podstate.PodsRepository
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsBuilder
import co.lanvevio.lanvevio.ui.prepare_activity.settings.SettingsChangeListener
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusType
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPFiltersDataPayload
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.gms.tasks.Task
import app.workout.controller.EngineController
import app.logging.Logger2
import membership.MembershipManager
import app.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds one activity and the settings builder made for it, so either updateActivity or
 * refreshActivity must succeed before the settings accessors or isReadyToGo are used. Until then
 * the lateinit fields throw when read.
 */
open class ActivityViewModel(
    private val contentRepository: ContentRepository,
    val membershipManager: MembershipManager,
    private val highlightsRepository: HighlightsRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Refresh callbacks are posted on the main looper, so the engine is started on the main thread
     * whichever thread triggered the settings change.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by scheduleRefresh and cleared by stopRefresh. A posted callback checks it when it runs,
     * so a stop within the 100 ms delay cancels the pending start.
     */
    private val refreshPending = AtomicBoolean(false)
    /**
     * Turns true on the first successful settings load and is never reset. A later load that finds
     * no matching display leaves it true, along with the old display and builder.
     */
    private var initialized = false

    lateinit var activity: ActivityItem
    lateinit var activitySettingsDisplay: ActivitySettingsDisplay
    lateinit var settingsDisplayGroupsManager: ActivitySettingsBuilder

    // -------------------------------------------------------------------------
    // Initialisation
    // -------------------------------------------------------------------------

    /**
     * Loads the settings display matching the current activity's engine type and
     * builds the settings groups manager for the activity type.
     * @return false if no settings display matches the engine type, true otherwise
     */
    private fun loadActivitySettings(): Boolean {
        // Takes the first display whose key equals the engine type key. If none match, the method
        // returns false before any field is reassigned.
        activitySettingsDisplay =
            contentRepository.activitySettingsDisplay.firstOrNull {  it.key == activity.engineType.key}
                ?: return false

        // Written without an else branch, so every ActivityType must be listed here and a new type
        // will not compile until it is mapped.
        val settings = when (activity.type) {
            ActivityType.SAVED,
            ActivityType.PREDEFINED,
            ActivityType.PUBLISHED -> activitySettingsDisplay.predefined

            ActivityType.SHARED,
            ActivityType.PREVIEW -> activitySettingsDisplay.shared

            // Test settings are grouped by engine variation value. A missing map or a variation
            // with no entry gives an empty settings list.
            ActivityType.TEST -> activitySettingsDisplay.test?.get(activity.engineVariation.value)
                ?: emptyList()

            ActivityType.CREATE -> activitySettingsDisplay.create
            ActivityType.SAVED_EDIT,
            ActivityType.CUSTOMIZE -> activitySettingsDisplay.customize

            ActivityType.COLLECTION -> emptyList()
        }

        settingsDisplayGroupsManager = ActivitySettingsBuilder(
            settings,
            activity,
            contentRepository,
            getUserRepository(),
            membershipManager,
            object : SettingsChangeListener {
                // Stops at the first layout-affecting setting, so a batch such as [TYPE_PODS,
                // TYPE_COLORS] schedules a single refresh. Batches with only other setting types
                // schedule nothing.
                override fun onSettingsChanged(changedSettings: List<SettingType>) {
                    for (setting in changedSettings) {
                        when (setting) {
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
                            SettingType.TYPE_HOME_BASE_POD_COLOR -> {
                                scheduleRefresh()
                                return
                            }
                            else -> {}
                        }
                    }
                }
            })

        // Set only after the builder exists, so on the first load scheduleRefresh ignores any
        // change callback fired while the builder is being constructed.
        initialized = true
        return true
    }

    /**
     * Whether the settings for the current activity have been loaded.
     */
    fun isLoaded() = initialized

    fun getCurrentActivity(): ActivityItem = activity

    fun getActivitySettings(): ActivitySettingsDisplay = activitySettingsDisplay

    // -------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------

    fun toggleFavorite() {
        // Inverts a known value and turns null into false, so true→false, false→true and
        // null→false.
        this.activity.isFavorite = this.activity.isFavorite?.not() ?: false
        // Only the local copy changes here; syncFavorite sends the same value to the server side.
        this.contentRepository.setActivityFavorite(this.activity.id,
            this.activity.isFavorite ?: false)
    }

    /**
     * Sends the activity's current favorite flag, with null treated as false, tagged with the
     * screen it came from; it is meant to follow toggleFavorite.
     */
    suspend fun syncFavorite() = contentRepository.toggleFavorite(
        this.activity.id, this.activity.isFavorite ?:
        false, "activity_screen")

    /**
     * Re-reads the cached copy by id and reloads its settings. An id missing from the cache keeps
     * the current activity. The Boolean from loadActivitySettings is discarded.
     */
    fun refreshActivity() {
        val updated = contentRepository.activities[activity.id]

        if (updated != null) {
           activity = updated
           loadActivitySettings()
        }
    }

    /**
     * Returns the network Task; nothing is added for failure. On success, DELETE drops the cached
     * entry, and UPDATE caches the returned activity and reloads settings from it. UPDATE with
     * null data changes nothing.
     */
    fun updateShareStatus(newStatus: BPActivityShareStatusCommand) =
        BPNetwork.getInstance().updateSharedActivityStatus(activity.id, newStatus)
            .addOnSuccessListener { result ->
                val response = result as BPAppResponse<*>
                when (newStatus) {
                    BPActivityShareStatusCommand.DELETE ->
                        contentRepository.activities.remove(activity.properties.id)
                    BPActivityShareStatusCommand.UPDATE ->
                        (response.data as BPActivity?)?.let {
                            contentRepository.activities[activity.properties.id] =
                                ActivityItem(contentRepository, it)
                            updateActivity(it)
                        }
                }
            }

    /**
     * Reports the outcome through doAfterDelete. The local image file, the cache entry and the
     * analytics event are handled only when the server confirms with a true payload.
     */
    fun deleteActivity2(
        context: Context,
        savedActivity: ActivityItem,
        doAfterDelete: (Boolean) -> Unit
    ) {
        BPNetwork.getInstance().deleteActivity(savedActivity.toBPActivity())
            .addOnCompleteListener { task ->
                if (task.isSuccessful && (task.result as BPAppResponse<*>).data as Boolean) {
                    ImageSaver.deleteFile(
                        ImageSaver.getSavedActivityFile(
                            context,
                            savedActivity.properties.id
                        )
                    )
                    this.contentRepository.removeActivity(savedActivity.id)
                    AppAnalytics.logMyActivityDeleted(
                        savedActivity.bpActivity,
                        savedActivity.bpActivity.sharedCount > 0
                    )
                    doAfterDelete(true)
                } else {
                    doAfterDelete(false)
                }
            }
    }

    /**
     * Stores the returned link on the cached activity with that id. If no such activity is cached,
     * the link is dropped and the Task still completes.
     */
    fun getShareLink(activityId: String) =
        BPNetwork.getInstance().getActivityShareLink(activityId)
            .addOnSuccessListener { result ->
                val response = result as BPAppResponse<*>
                contentRepository.activities[activityId]?.bpActivity?.properties?.shareLink =
                    response.data as String?
            }

    /**
     * A missing profile turns the null uid into the string "null", which is then compared as an
     * owner id.
     */
    fun isActivityOwner(): Boolean =
        activity.isActivityOwner((getUserRepository().userProfile().value as UserProfile2?)?.uid.toString())

    fun getActivityForEngine(engineType: EngineType): BPActivity =
        this.contentRepository.createDefaultActivity(engineType)

    /**
     * Private sharing requires both a SAVED activity and the sharePrivate membership feature.
     */
    fun canSharePrivate(): Boolean =
        activity.type == ActivityType.SAVED && membershipManager.isFeatureAllowed(
            BPMembershipFeatureType.sharePrivate
        )

    /**
     * Selects the highlight flow key from the activity type, then filters a mutable copy so the
     * repository's list is not altered. Types without a flow fall to the else branch.
     */
    fun getHighlights(activityType: ActivityType): MutableList<HighlightsItem> {
        val itemTextType: String =
            when (activityType) {
                ActivityType.SAVED -> HighlightsItem.HighlightFlow.SAVED_ACTIVITY.key
                ActivityType.PREDEFINED -> HighlightsItem.HighlightFlow.PREDEFINED_ACTIVITY.key
                ActivityType.SHARED -> HighlightsItem.HighlightFlow.SHARED_WITH_ME_ACTIVITY.key
                ActivityType.TEST -> HighlightsItem.HighlightFlow.TEST_ACTIVITY.key
                else -> ""
            }

        val highlights = highlightsRepository.getHighlights(itemTextType).toMutableList()

        if (!activity.hasBenchmark) {
            highlights.removeIf { it.highlight == "activity.benchmark" }
        }

        // Combines the passed type with the stored activity's variation. For example, a PREDEFINED
        // activity on any variation other than ORIGINAL loses its "advanced" highlight.
        if (activityType == ActivityType.PREDEFINED && activity.engineVariation != EngineVariation.ORIGINAL) {
            highlights.removeIf { it.highlight == "advanced" }
        }

        return highlights
    }

    /**
     * Does nothing before settings are loaded or while the activity is read-only. Each call posts
     * its own delayed callback, and callbacks do not clear the flag, so two calls within 100 ms
     * each build a model.
     */
    fun scheduleRefresh() {
        if (!initialized || isReadOnly()) return

        refreshPending.set(true)
        mainHandler.postDelayed({
            if (refreshPending.get()) {
                val model = WorkoutModelBuilder.createFromActivity(activity)
                // A model that is not ready stops the engine and clears the flag, so no other
                // pending callback will start it.
                if (model.isReady) {
                    EngineController.start(model)
                } else {
                    stopRefresh()
                }
            }
        }, 100L)
    }

    /**
     * The activity is replaced even when the return value is false, which means no settings
     * display matched its engine type.
     */
    fun updateActivity(bpActivity: BPActivity): Boolean {
        activity = this.contentRepository.wrapActivity(bpActivity)
        return loadActivitySettings()
    }

    /**
     * True when the id is not cached or its blocked flag is null; only an explicit true counts as
     * blocked.
     */
    fun isNotBlocked(id: String): Boolean = this.contentRepository.activities[id]?.bpActivity?.isBlocked != true
    /**
     * Because && binds tighter than ||, this reads as: blocked, or a PREVIEW that is not shared.
     */
    fun isReadOnly(): Boolean = activity.bpActivity.isBlocked == true ||
            activity.type == ActivityType.PREVIEW &&
            !isShared()

    /**
     * Failures are logged with the server message but returned with a generic one. Success builds
     * filter categories from the current activity and the returned tags.
     */
    suspend fun fetchFilters(): Result<List<Filter>> {
        return when (val response = BPNetwork.getInstance().getFilters()) {
            is BPApiResponse.BPSuccess -> {
                val payload = response.data as BPFiltersDataPayload
                val categories = FilterBuilder.build(activity, payload.tags)
                Result.success(categories)
            }

            is BPApiResponse.BPFailure -> {
                Logger2.logError("failed to fetch filters ${response.message}")
                Result.failure(Exception("failed to fetch filters"))
            }
        }
    }
    /**
     * The counterpart of isReadOnly for shared previews; a blocked activity makes both return
     * true.
     */
    fun isBlockedPreview(): Boolean = activity.bpActivity.isBlocked == true ||
            activity.type == ActivityType.PREVIEW &&
            isShared()

    fun canUseFeatures(): Boolean {
        return membershipManager.isMembershipActive()
    }

    fun canSaveNewActivity(): Boolean {
        return BPNetwork.getInstance().isUserCanSaveNewActivity
    }

    private fun canSaveSharedActivity(): Boolean {
        return BPNetwork.getInstance().isUserCanSaveSharedActivity
    }

    /**
     * True if the user may save shared activities, even when the share status is neither UPDATED
     * nor DELETED.
     */
    fun isShared(): Boolean =
        canSaveSharedActivity() ||
                activity.bpActivity.shareStatus == BPActivityShareStatusType.UPDATED ||
                activity.bpActivity.shareStatus == BPActivityShareStatusType.DELETED

    /**
     * When the model is ready, it is stored on the activity, the activity becomes the user's
     * current one, and test player details are applied. Only the ready path reads
     * settingsDisplayGroupsManager.
     */
    fun isReadyToGo(): Boolean {
        val model = WorkoutModelBuilder.createFromActivity(activity)

        Logger2.logDebug("prepareActivityToGo model was created: $model")

        if (model.isReady) {
            activity.workoutModel = model
            getUserRepository().setCurrentActivity(activity)
            Logger2.logDebug("prepareActivityToGo userRepository.currentActivity was set: ${getUserRepository().getCurrentActivity()}")

            this.settingsDisplayGroupsManager.applyTestPlayerDetails()

            return true
        } else {
            // Null when the pod list has no value yet. The log then shows "null" as the connected
            // count.
            val connectedCount = PodsRepository.pods.value?.count { pod -> pod.isConnected }
            // Sums each engine's minimum range; for example, engines needing 2 and 3 give 5
            // required pods.
            val requiredPods = model.engines.sumOf { engine -> engine.rangeMin }

            Logger2.logDebug("prepareActivityToGo model.hasEnoughPods() returning FALSE, current pod count: ${connectedCount}, required: $requiredPods}")
            return false
        }

    }

    /**
     * Caches a wrapper of the new activity under its id, then makes it current and loads its
     * settings.
     */
    fun addActivity(activity: BPActivity) {
        contentRepository.activities[activity.properties.id] =
            ActivityItem(contentRepository, activity)
        updateActivity(activity)
    }

    fun setUserFlag(b: Boolean) {
        getUserRepository().setOnboardingPendingValue(b)
    }

    /**
     * continueWith runs whether or not the fetch succeeded and always returns null, so the
     * returned Task never carries the fetched user.
     */
    fun observeUserUpdates(): Task<Void?> {
        return getUserRepository().fetchUser().continueWith { null }
    }

    /**
     * Clearing the flag first makes any delayed callback that has not yet run a no-op before the
     * engine is stopped.
     */
    fun stopRefresh() {
        refreshPending.set(false)
        EngineController.stop()
    }
}
