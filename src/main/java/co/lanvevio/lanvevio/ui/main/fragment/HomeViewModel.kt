/*
 * Backs the home screen: it merges the main player's colour and the user's profile into one
 * MainFragmentModel stream, and exposes home lists, highlights, campaigns, membership and the
 * video player. The fragment registers onDismissed and onCompleted callbacks, which the notice
 * handlers fire after the user answers a marketing-consent or version-block notice. Consent
 * answers go to the backend and, on success, into the stored user. Share-status changes are sent
 * to the backend and then mirrored in the repository's activity map.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import app.activity.HighlightsItem
import app.activity.ManagedPlayer
import app.activity.Notice
import app.activity.Notice.MarketingConsent
import app.activity.Notice.VersionBlocked
import app.activity.UserProfile2
import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import app.analytics.TrainingHubAnalytics
import avatar.AvatarStrokeStyle
import app.ui.HapticFeedbackType
import logging.Logger
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.CampaignFrequencyRepository
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityShareStatusCommand
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPPlanOriginType
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import membership.HapticManager
import membership.MembershipManager
import player.video.PlayerManager
import player.video.VideoPlayTrigger

class HomeViewModel(
  userRepository: UserRepository,
  mediaRepository: MediaTypeDetector,
  private val membershipManager: MembershipManager,
  private val contentRepository: ContentRepository,
  private val highlightsRepository: HighlightsRepository,
  private val campaignsRepository: CampaignFrequencyRepository,
  private val gson: Gson,
  private val hapticManager: HapticManager,
  private val trainingHubAnalytics: TrainingHubAnalytics,
  private val videoPlayerManager: PlayerManager
) : BaseViewModel(userRepository) {
  /**
   * Run by invokeDismissCallback only for dismissible notices; while null, dismissing does
   * nothing.
   */
  private var onDismissed: (() -> Unit)? = null
  /**
   * Run when the user accepts a version-block notice, before the dismiss callback.
   */
  private var onCompleted: (() -> Unit)? = null
  /**
   * Last URL accepted by updatePhotoUrl; updateUserPhotoAndName also compares against it.
   */
  private var photoUrl: String? = null
  private var firstName: String? = null
  private var userColor: AvatarStrokeStyle? = null
  /**
   * Set when getPendingMarketingConsent hands out the notice, so it is offered at most once for
   * the life of this view model.
   */
  private var promoOfferShown = false

  /**
   * Each emission carries either an avatar colour or a profile, tagged by ProfileAvatarType.
   */
  private val mediator = MediatorLiveData<MainFragmentModel>()
  private val resources: LiveData<MainFragmentModel> = mediator
  private val homeScreenLists = BPNetwork.instance.getHomeScreenListsObserver()
  private val highlights = highlightsRepository.visibility
  private val campaigns = campaignsRepository.campaignsLoadedLiveData

  private val userPhotoNameObserver = Observer<UserProfile2?> {
    updateUserPhotoAndName(it)
  }
  private val userColorObserver = Observer<List<ManagedPlayer>?> {
    updateUserColor(it)
  }
  /**
   * Parses the "marketing_consent" resource as JSON; null when the backend returns no such
   * resource.
   */
  private fun loadMarketingConsent() = BPNetwork.instance.getResources("marketing_consent")?.let {
    gson.fromJson(it, MarketingConsent::class.java)
  }
  private fun loadVersionBlock() = BPNetwork.instance.getResources("version_block")?.let {
    gson.fromJson(it, VersionBlocked::class.java)
  }
  private fun hasPromoConsent() = contentRepository.getBlockedStatus() == true

  /**
   * Sources are added only here and removed by refreshSources; this class never adds them back.
   */
  init {
    mediator.apply {
      addSource(userRepository.playersLiveData, userColorObserver)
      addSource(userRepository.userDataLiveData, userPhotoNameObserver)
    }
    // The backend's campaign goes to the repository whose shouldDisplay() HomeFragment's checkCampaign asks.
    BPNetwork.instance.getCampaign().addOnSuccessListener { campaignsRepository.setCampaign(it.data) }
  }

  private var media = mediaRepository.uploadProgress

  val mainHighlights
    get() = highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.MAIN.key)

  /**
   * The result arrives later through homeScreenLists, not as a return value.
   */
  fun refreshHomeScreenLists() {
    hapticManager.performHaptic(HapticFeedbackType.ImportantSelection)
    BPNetwork.instance.getHomeScreenLists()
  }

  fun getHomeScreenLists() = homeScreenLists

  fun getResources() = resources

  fun getMembershipManager() = membershipManager

  fun getMedia() = media

  fun getVideoPlayerManager() = videoPlayerManager

  /**
   * The X button: consent is declined and logged with clickedX = true, while a version block is
   * only dismissed.
   */
  fun onResourceOptedOut(resource: Notice) {
    when (resource) {
      is MarketingConsent -> {
        setPromoConsent(false)
        AppAnalytics.logMarketingEmailAnswer(agree = false, clickedX = true)
        resource.invokeDismissCallback()
      }
      is VersionBlocked -> {
        resource.invokeDismissCallback()
      }
    }
  }

  /**
   * Same as opting out, except the consent answer is logged with clickedX = false.
   */
  fun onResourceDeclined(resource: Notice) {
    when (resource) {
      is MarketingConsent -> {
        setPromoConsent(false)
        AppAnalytics.logMarketingEmailAnswer(agree = false, clickedX = false)
        resource.invokeDismissCallback()
      }
      is VersionBlocked -> {
        resource.invokeDismissCallback()
      }
    }
  }

  fun onResourceAccepted(resource: Notice) {
    when (resource) {
      is MarketingConsent -> {
        setPromoConsent(true)
        AppAnalytics.logMarketingEmailAnswer(agree = true, clickedX = false)
        resource.invokeDismissCallback()
      }
      is VersionBlocked -> {
        AppAnalytics.logUpdateVersionClick()
        // Completion runs before dismissal, so the fragment acts on the update request first.
        onCompleted.run {
          this?.invoke()
        }
        resource.invokeDismissCallback()
      }
    }
  }

  fun getCampaigns() = campaigns

  fun isLoggedIn() = userRepository.hasStoredValue()

  fun getHighlights() = highlights

  /**
   * Returns true only when the URL differs from the stored one, and then stores it; for example
   * "a" followed by "a" gives true, then false.
   */
  fun updatePhotoUrl(photoUrl: String?): Boolean {
    val equals = this.photoUrl != photoUrl
    if (equals) { this.photoUrl = photoUrl }
    return equals
  }

  fun onTrainingHubOpened() {
    trainingHubAnalytics.logNavigation("home_page", null)
  }

  fun playHeroVideo() {
    videoPlayerManager.onVideoPlayerAction(VideoPlayTrigger.Hero)
  }

  fun stopVideo() {
    videoPlayerManager.releasePlayers()
  }

  fun trackActivityClick(activityId: String) {
    trainingHubAnalytics.logNavigation("activity", activityId)
  }

  fun setOnDismissed(method: (() -> Unit)?) {
    onDismissed = method
  }

  fun setOnCompleted(method: (() -> Unit)?) {
    onCompleted = method
  }

  fun isCampaignActive() = campaignsRepository.shouldDisplay()

  /** Whether the user has found pods, which the home header greets differently. */
  fun hasPods(): Boolean = userRepository.getPodsMap()?.isNotEmpty() == true

  /** A referral link waits to be opened. */
  fun shouldShowReferrals(context: android.content.Context?): Boolean =
    context != null && getDeepLink()?.screenType == app.activity.DeepLink.ScreenType.REFERRAL

  /** The pending deep link names an item of its list, which the list then marks. */
  fun shouldHighlightDeepLink(): Boolean = getDeepLink()?.content?.value != null

  /**
   * Returns the notice only if it was not offered yet, the device is online and the user has never
   * answered (promotionalContentAgreed is null); otherwise null.
   */
  fun getPendingMarketingConsent(): MarketingConsent? = loadMarketingConsent()?.let {
    if (!promoOfferShown && BPNetwork.instance.hasInternetConnection() &&
      userRepository.userDataLiveData.value?.promotionalContentAgreed == null
    ) {
      promoOfferShown = true
      return@let it
    }
    null
  }

  /**
   * The version block is loaded only when getBlockedStatus() returns true.
   */
  val versionBlockIfConsented: VersionBlocked?
    get() = if (hasPromoConsent()) {
      loadVersionBlock()
    } else {
      null
    }

  /**
   * A null plan or origin gives false.
   */
  val isPlanExpiredOrCanceled: Boolean
    get() = membershipManager.getUserPlan().value?.planOrigin == BPPlanOriginType.EXPIRED ||
      membershipManager.getUserPlan().value?.planOrigin == BPPlanOriginType.CANCELED

  /**
   * Without a uid, nothing is sent and nothing is logged.
   */
  private fun setPromoConsent(accept: Boolean) {
    val user = getUserStatus().value
    val uid = user?.uid
    if (uid != null) {
      BPNetwork.instance
        .setUserPromoConsentStatus(uid, accept)
        .addOnCompleteListener { handlePromoConsentResult(accept, uid, it) }
    }
  }

  /**
   * On success with data true, the current user is copied through toSM, the flag is set, and the
   * user is saved without updating the photo URL; a failure or false data is only logged.
   * getUserStatus().value must be non-null when this runs, or the !! throws.
   */
  private fun handlePromoConsentResult(accept: Boolean, uid: String, result: Task<BPAppResponse<Boolean>>) {
    if (result.isSuccessful && result.result.data) {
      getUserStatus().value!!.toSM().apply {
        promotionalContentAgreed = accept
        userRepository.updateUser(this, needUpdatePhotoURL = false)
      }
    } else {
      Logger.error("Error setting user's marketing consent for user $uid, reason: ${result.exception?.message}")
    }
  }

  fun updateActivityShareStatus(newStatus: BPActivityShareStatusCommand, activityId: String) =
    BPNetwork.instance
      .updateSharedActivityStatus(activityId, newStatus)
      .addOnCompleteListener { handleActivityShareResult(newStatus, activityId, it) }

  /**
   * A failed task is logged and leaves the repository unchanged; DELETE drops the activity, and
   * UPDATE replaces it with the returned activity unless the returned data is null.
   */
  private fun handleActivityShareResult(newStatus: BPActivityShareStatusCommand, activityId : String, task: Task<BPAppResponse<BPActivity>>) {
    if (!task.isSuccessful) {
      Logger.error("Error updating share status of activity $activityId, reason: ${task.exception?.message}")
      return
    }
    when (newStatus) {
      BPActivityShareStatusCommand.DELETE -> {
        contentRepository.getActivities().remove(activityId)
      }
      BPActivityShareStatusCommand.UPDATE -> {
        task.result.data?.let {
          contentRepository.getActivities().put(activityId, ActivityItem(contentRepository, it))
        }
      }
    }
    task.result
  }

  /**
   * Emits a profile model when the photo URL or the first name changed, and records only the first
   * name; a null profile is ignored.
   */
  private fun updateUserPhotoAndName(x: UserProfile2?) {
    if (x != null && (photoUrl != x.photoUrl ||
      firstName != x.firstName)
    ) {
      firstName = x.firstName
      mediator.value = MainFragmentModel(ProfileAvatarType.USER_IMAGE_NICKNAME, x)
    }
  }

  /**
   * Takes the first main player; with none, the colour becomes null, and a change from an earlier
   * colour emits a null-colour model. A model is emitted only when the colour differs from the
   * last one, and userColor is updated in the same step.
   */
  private fun updateUserColor(players: List<ManagedPlayer>?) {
    players?.filter {
      it.isMainPlayer
    }?.getOrNull(0).apply {
      if (userColor != this?.defaultColor) {
        mediator.value = MainFragmentModel(ProfileAvatarType.USER_COLOR, this?.defaultColor.apply {
          userColor = this
        })
      }
    }
  }

  /**
   * A notice that is not dismissible never calls onDismissed.
   */
  private fun Notice.invokeDismissCallback() {
    if (isDismissible) onDismissed.run {
      this?.invoke()
    }
  }

  /**
   * After this, resources stops receiving player and profile updates.
   */
  fun refreshSources() {
    mediator.apply {
      removeSource(userRepository.playersLiveData)
      removeSource(userRepository.userDataLiveData)
    }
  }
}
