/*
 * Backs the main screen by merging the player list and the user profile into one state stream of
 * InterestObject events, each tagged USER_COLOR or USER_IMAGE_NICKNAME. It also exposes
 * pass-through data for the screen: home-screen lists, highlights and campaign flags, media state
 * and membership status. It decides whether a marketing-consent or version-block popup should be
 * shown, reading either one from the privileges resources as JSON. It handles the user's answer by
 * sending consent to the server and then saving it into the profile. Set the dismiss and
 * version-block callbacks before answers arrive, because a callback that is null at that point is
 * skipped.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import repositories.CampaignRepository
import co.lanvevio.lanvevio.repositories.ContentRepository
import repositories.HighlightsRepository
import repositories.MediaRepository
import repositories.MediaRepository.MediaItemState
import co.lanvevio.lanvevio.repositories.UserRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import analytics.Analytics

import base.BaseViewModel

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import co.lanvevio.lanvevio.logs.AppLogger

import colors.ColorValue

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPPlanOriginType
import com.lanvevio.blazepodnetwork.model.BPPrivileges
import com.lanvevio.blazepodnetwork.logger.Logger
import com.lanvevio.blazepodnetwork.managers.PrivilegesManager
import com.google.android.gms.tasks.Task

import content.ActivityDetail

import membership.MembershipManager

import models.ContentItem
import app.activity.ManagedPlayer as Player
import models.Resource
import models.Resource.MarketingConsentResource
import models.Resource.VersionBlockResource
import models.UserM
import models.UserProfile

class MainFragmentViewModel(
    userRepository: UserRepository,
    contentRepository: ContentRepository,
    mediaRepository: MediaRepository,
    membershipManager: MembershipManager,
    highlightsRepository: HighlightsRepository,
    campaignsRepository: CampaignRepository
) : BaseViewModel(userRepository) {
    private val contentRepository: ContentRepository
    private val mediaRepository: MediaRepository
    private var membershipManager: MembershipManager
    private val highlightsRepository: HighlightsRepository
    private val campaignsRepository: CampaignRepository
    /**
     * Receives the player and profile sources added in init, and each observer writes a new
     * InterestObject to it only when its tracked value changed.
     */
    private val mutableState: MediatorLiveData<InterestObject>
    val state: LiveData<InterestObject>
        get() = mutableState

    /**
     * These fields cache the last values that were emitted, so repeated source updates with the
     * same data do not post state again.
     */
    private var defaultColor: ColorValue? = null
    /**
     * Written only by updatePhotoUrl, so userObserver compares the profile photo with the URL the
     * caller last reported, not with the last one emitted.
     */
    private var photoUrl: String? = null
    private var firstName: String? = null
    private val homeScreenLists: LiveData<BPAppResponse<Array<BPContentList>>>
    /**
     * Read again from the highlights repository on each access, using the MAIN key, and never
     * cached here.
     */
    val sections: List<ContentItem?>
        get() = highlightsRepository.getContentItems(ContentItem.Key.MAIN.key)

    /**
     * Returns nothing: callers observe getHomeScreenLists, which holds the homeScreenListsObserver
     * captured from the same network singleton in init.
     */
    fun refreshHomeScreenLists() {
        BPNetwork.instance.getHomeScreenLists()
    }

    fun getHomeScreenLists(): LiveData<BPAppResponse<Array<BPContentList>>> {
        return homeScreenLists
    }

    val highlightsVisible: LiveData<Boolean>
    val campaignsEnabled: LiveData<Boolean>

    fun getMembershipManager(): MembershipManager {
        return membershipManager
    }

    var mediaState: LiveData<MediaItemState>
        private set

    /**
     * Removes both sources added in init, using the same repository getters; removeSource only
     * detaches a LiveData instance that was added.
     */
    protected override fun r() {
        mutableState.removeSource(userRepository.getPlayers())
        mutableState.removeSource(userRepository.getUserProfile())
    }

    fun isUserVerified(): Boolean {
        return userRepository.isVerified()
    }

    /**
     * Reports whether the stored URL changed. For example, passing "a" twice returns true and then
     * false.
     */
    fun updatePhotoUrl(photoUrl: String?): Boolean {
        val photoUrlChanged = this.photoUrl != photoUrl
        if (photoUrlChanged) {
            this.photoUrl = photoUrl
        }
        return photoUrlChanged
    }

    /**
     * All four conditions must hold: a parsed resource, no earlier offer from this view model
     * instance, a network connection, and a profile whose promotionalContentAgreed is still null.
     */
    fun getMarketingConsentToShow(): MarketingConsentResource? {
        val res: MarketingConsentResource? = readMarketingConsent()
        if (res != null && !wasPromoShown && BPNetwork.instance.hasInternetConnection()) {
            if (userRepository.getUserProfile().value?.promotionalContentAgreed == null) {
                // the user hasn't answered yet; the consent is offered only once
                wasPromoShown = true
                return res
            }
        }
        return null
    }

    /**
     * Looks up "marketing_consent" in the privileges resources and parses it with Gson. A missing
     * privileges object or key returns null, and cast or syntax errors are logged at level 6 and
     * also return null.
     */
    private fun readMarketingConsent(): MarketingConsentResource? {
        BPNetwork.instance
        val privileges: BPPrivileges? = PrivilegesManager.getInstance().getPrivileges()
        var ret: MarketingConsentResource? = null
        val pValue: JsonElement? = privileges?.resources?.get("marketing_consent")
        if (pValue != null) {
            // will try to cast marketing consent then
            try {
                ret = Gson().fromJson(pValue, MarketingConsentResource::class.java)
            } catch (e: ClassCastException) {
                Logger.log(
                    6, "couldn't cast value of marketing_consent: " + pValue +
                            " into " + MarketingConsentResource::class.simpleName +
                            ", error: " + e.message
                )
            } catch (e: JsonSyntaxException) {
                Logger.log(
                    6, "couldn't cast value of marketing_consent: " + pValue +
                            " into " + MarketingConsentResource::class.simpleName +
                            ", error: " + e.message
                )
            }
        }
        return ret
    }

    fun getVersionBlockToShow(): VersionBlockResource? {
        // The version block is shown regardless of the stored promo consent.
        return readVersionBlock()
    }

    /**
     * Same lookup for "version_block", but only ClassCastException is caught here, so a
     * JsonSyntaxException reaches the caller.
     */
    private fun readVersionBlock(): VersionBlockResource? {
        BPNetwork.instance
        val privileges: BPPrivileges? = PrivilegesManager.getInstance().getPrivileges()
        var ret: VersionBlockResource? = null
        val pValue: JsonElement? = privileges?.resources?.get("version_block")
        if (pValue != null) {
            // will try to cast version block then
            try {
                ret = Gson().fromJson(pValue, VersionBlockResource::class.java)
            } catch (e: ClassCastException) {
                Logger.log(
                    6, "couldn't cast value of version_block: " + pValue +
                            " into " + VersionBlockResource::class.simpleName +
                            ", error: " + e.message
                )
            }
        }
        return ret
    }

    /**
     * A marketing consent is sent as true and tracked. A version block is tracked and runs
     * versionBlockCallback. Both then close only if dismissible, and any other Resource subtype is
     * ignored.
     */
    fun onConsentAccepted(res: Resource) {
        if (res is MarketingConsentResource) {
            setPromoConsent(true)
            Analytics.trackMarketingConsent(true, false)
            dismissIfDismissible(res)
        } else if (res is VersionBlockResource) {
            Analytics.trackVersionBlockAccepted()
            if (versionBlockCallback != null) {
                versionBlockCallback!!.invoke()
            }
            dismissIfDismissible(res)
        }
    }

    /**
     * Records a refusal, with false as the second analytics flag. A version block is only closed
     * and is not tracked.
     */
    fun onConsentDismissed(res: Resource) {
        if (res is MarketingConsentResource) {
            setPromoConsent(false)
            Analytics.trackMarketingConsent(false, false)
            dismissIfDismissible(res)
        } else if (res is VersionBlockResource) {
            dismissIfDismissible(res)
        }
    }

    /**
     * Matches onConsentDismissed except that the second analytics flag is true.
     */
    fun onConsentDismissedShow(res: Resource) {
        if (res is MarketingConsentResource) {
            setPromoConsent(false)
            Analytics.trackMarketingConsent(false, true)
            dismissIfDismissible(res)
        } else if (res is VersionBlockResource) {
            dismissIfDismissible(res)
        }
    }

    /**
     * True only when the repository returns exactly true, so null counts as not given.
     */
    private val promoConsentGiven: Boolean
        get() = contentRepository.getPromoConsent() == true

    /**
     * Nothing happens unless the resource is dismissible and a dismiss callback has been set.
     */
    private fun dismissIfDismissible(res: Resource) {
        if (res.isDismissible && dismissCallback != null) dismissCallback!!.invoke()
    }

    /**
     * With no loaded profile or no uid, nothing is sent and no error is logged.
     */
    private fun setPromoConsent(consentGiven: Boolean) {
        val user: UserProfile? = getUserProfile().value
        if (user != null) {
            val user_id: String? = user.uid
            if (user_id != null) BPNetwork.instance.setUserPromoConsentStatus(user_id, consentGiven)
                .addOnCompleteListener { task -> onPromoConsentSet(consentGiven, user_id, task) }
        }
    }

    /**
     * Saving needs both a successful task and a response whose data is true. The local profile is
     * then copied into a UserM with the new flag and saved with false as the second argument.
     * Otherwise the exception message is logged, and it is null when the server answered false.
     */
    private fun onPromoConsentSet(consentGiven: Boolean, user_id: String, task: Task<*>) {
        if (task.isSuccessful && (task.result as BPAppResponse<*>).data as Boolean) {
            val user: UserProfile = getUserProfile().value!!
            val userModel: UserM = user.toSM()
            userModel.promotionalContentAgreed = consentGiven
            userRepository.saveProfile(userModel, false)
        } else {
            val e: Exception? = task.exception
            AppLogger.log("Error setting user's marketing consent for user " + user_id + ", reason: " + e?.message)
        }
    }

    /**
     * Returns the network task so the caller can add its own listeners, while the listener
     * attached here keeps the activities cache in line with the result.
     */
    fun updateActivityShareStatus(
        newStatus: BPActivityShareStatusCommand,
        activityId: String
    ): Task<BPAppResponse<BPActivity>> {
        return BPNetwork.instance.updateSharedActivityStatus(activityId, newStatus)
            .addOnCompleteListener { task -> onActivityShareStatusUpdated(newStatus, activityId, task) }
    }

    private fun onActivityShareStatusUpdated(
        newStatus: BPActivityShareStatusCommand,
        activityId: String,
        task: Task<BPAppResponse<BPActivity>>
    ) {
        // UPDATE replaces the cached entry with an ActivityDetail that wraps the returned
        // activity. DELETE removes the entry whether or not the task succeeded. Any other command
        // leaves the cache unchanged.
        when (newStatus) {
            BPActivityShareStatusCommand.UPDATE -> {
                // The result is read only when the task succeeded; a failed task leaves the cache alone.
                val act: BPActivity? = if (task.isSuccessful) task.result?.data else null
                if (act != null) {
                    contentRepository.getActivities().put(activityId, ActivityDetail(contentRepository, act))
                }
            }
            BPActivityShareStatusCommand.DELETE -> contentRepository.getActivities().remove(activityId)
            else -> {}
        }
    }

    /**
     * False when no plan is loaded, because a null planOrigin matches neither value.
     */
    val isMembershipExpiredOrCanceled: Boolean
        get() = membershipManager.getUserPlan().value?.planOrigin == BPPlanOriginType.EXPIRED ||
                membershipManager.getUserPlan().value?.planOrigin == BPPlanOriginType.CANCELED

    /**
     * Passing null clears the callback, and dismissIfDismissible then does nothing.
     */
    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    fun setVersionBlockCallback(callback: (() -> Unit)?) {
        versionBlockCallback = callback
    }

    private var dismissCallback: (() -> Unit)? = null
    private var versionBlockCallback: (() -> Unit)? = null

    /**
     * Kept per view model instance, so a new instance may offer the consent again.
     */
    private var wasPromoShown: Boolean = false

    val isCampaignActive: Boolean
        get() = campaignsRepository.isActive()

    private val userObserver: Observer<UserProfile?>

    private val playersObserver: Observer<List<Player>?>

    init {
        this.contentRepository = contentRepository
        this.mediaRepository = mediaRepository
        this.membershipManager = membershipManager
        this.highlightsRepository = highlightsRepository
        this.campaignsRepository = campaignsRepository
        mutableState = MediatorLiveData<InterestObject>()
        val bpNetwork: BPNetwork = BPNetwork.instance
        homeScreenLists = bpNetwork.homeScreenListsObserver
        highlightsVisible = highlightsRepository.getHighlightsVisible()
        campaignsEnabled = campaignsRepository.getCampaignsEnabled()
        // Emits the whole profile when the photo URL or first name differs from the cached values,
        // but only firstName is stored here.
        userObserver =
            Observer<UserProfile?> { userProfile ->
                if (userProfile != null && (photoUrl != userProfile.photoUrl || firstName != userProfile.firstName)) {
                    firstName = userProfile.firstName
                    mutableState.setValue(InterestObject(InterestType.USER_IMAGE_NICKNAME, userProfile))
                }
            }
        playersObserver =
            Observer<List<Player>?> { players ->
                val player = players?.filter { it.isMainPlayer }?.getOrNull(0)
                // Compares by reference, so a new ColorValue instance emits even if its content is
                // equal. For example, going from a main player to an empty list sets defaultColor
                // to null and emits USER_COLOR with null.
                if (defaultColor !== if (player != null) player.defaultColor else null) {
                    defaultColor = if (player != null) player.defaultColor else null
                    mutableState.setValue(InterestObject(InterestType.USER_COLOR, defaultColor))
                }
            }
        // Both sources are detached again in r().
        mutableState.addSource(userRepository.getPlayers(), playersObserver)
        mutableState.addSource(userRepository.getUserProfile(), userObserver)
        // Assigned once from the media repository. The setter is private, so outside callers
        // cannot replace it.
        mediaState = mediaRepository.getMediaState()
    }
}
