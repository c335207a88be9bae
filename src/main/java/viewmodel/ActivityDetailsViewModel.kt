/*
 * Adapts the base activity view model to the details screen: most members forward an inherited
 * call under a screen-facing name, and the rest read the loaded activity, the membership, the user
 * repository or the shared pod connection state. A reset runs through resetSettings, which
 * rebuilds the settings from the loaded BPActivity, and then syncSettings, which schedules the
 * refresh that prepares the workout again. Sharing draws on three checks here: connected pods,
 * consent fetched as a Task, and getShareDialogInfo, which reports the first missing piece.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import app.activity.UserProfile2
import app.activity2.ActivityItem
import app.activity3.ActivityViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsBuilder
import com.google.android.gms.tasks.Task
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import helpers.ShareDialogInfo
import membership.MembershipManager
import podstate.PodsRepository

/**
 * The activity details screen's view of [ActivityViewModel]: the activity on screen, its settings,
 * sharing (consent, link, missing info), and the pods it needs.
 */
class ActivityDetailsViewModel(
    contentRepository: ContentRepository,
    membershipManager: MembershipManager,
    highlightsRepository: HighlightsRepository,
    userRepository: UserRepository
) : ActivityViewModel(contentRepository, membershipManager, highlightsRepository, userRepository) {

    val activityModel: ActivityItem get() = activity

    val settingsManager: ActivitySettingsBuilder get() = settingsDisplayGroupsManager

    val user: LiveData<UserProfile2?> get() = userRepository.userProfile()

    /** Builds the screen for [bpActivity]; false when its engine has no settings to show. */
    fun loadActivity(bpActivity: com.lanvevio.blazepodnetwork.model.BPActivity): Boolean = updateActivity(bpActivity)

    fun hasActivity(): Boolean = isLoaded()

    /**
     * isBlocked may be null, and only an explicit true counts as blocked.
     */
    fun isActivityBlocked(): Boolean = activity.bpActivity.isBlocked == true

    fun isLocked(): Boolean = isReadOnly()

    fun shouldLockPreview(): Boolean = isBlockedPreview()

    fun hasMedia(): Boolean = !activity.properties.media.isNullOrEmpty()

    fun canSaveActivity(): Boolean = canSaveNewActivity()

    fun isSharePrivateBlocked(): Boolean = membershipManager.isFeatureBlocked(BPMembershipFeatureType.sharePrivate)

    /**
     * A missing connection state reads as 0, so only a value above 0, such as 1, counts as
     * connected.
     */
    fun arePodsConnected(): Boolean = (PodsRepository.connectionState.value ?: 0) > 0

    /** Sharing starts from the pods, so it waits until one is connected. */
    fun isShareRestricted(): Boolean = !arePodsConnected()

    /** The pods changed: the workout prepared from the settings is built again. */
    fun refreshPodsState() = scheduleRefresh()

    fun onScreenPaused() = stopRefresh()

    /** Drops the user's changes: the settings are built again from the activity as loaded. */
    fun resetSettings() {
        // Passes the activity's own BPActivity back in, so the rebuilt settings come from its
        // stored values. The Boolean result is dropped.
        updateActivity(activity.bpActivity)
    }

    /** Prepares the workout again from the settings just reset. */
    suspend fun syncSettings() = scheduleRefresh()

    /** The activity was saved from the share sheet: the saved copy is shown from now on. */
    fun markActivitySaved() = refreshActivity()

    fun createShareLink(activityId: String) = getShareLink(activityId)

    fun deleteActivity(context: Context, activity: ActivityItem, doAfterDelete: (Boolean) -> Unit) =
        deleteActivity2(context, activity, doAfterDelete)

    /**
     * The cast turns a stored value that is not a Boolean into null instead of an error. Reading
     * it.result on a failed fetch throws inside the continuation, which makes the returned task
     * fail.
     */
    fun isLegalConsentGiven(): Task<Boolean?> =
        userRepository.fetchShareLegalAccepted().continueWith { it.result as? Boolean }

    fun setLegalConsent(isGiven: Boolean) = userRepository.setShareLegalAccepted(isGiven)

    /**
     * A shared activity needs a description and its filters; when one is missing the share dialog
     * says so first, otherwise null lets the link be shared at once.
     */
    suspend fun getShareDialogInfo(): ShareDialogInfo? {
        val properties = activity.properties
        return when {
            // The description is checked first, so an activity missing both gets only the
            // description message. A description made only of spaces counts as missing.
            properties.description.isBlank() ->
                ShareDialogInfo(properties.displayName, "Add a description before sharing this activity.", "missing_description")
            // A null filter list and an empty one both count as missing.
            activity.bpActivity.filters.isNullOrEmpty() ->
                ShareDialogInfo(properties.displayName, "Choose the filters of this activity before sharing it.", "missing_filters")
            else -> null
        }
    }
}
