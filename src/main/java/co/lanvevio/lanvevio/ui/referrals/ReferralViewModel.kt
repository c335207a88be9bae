/*
 * Holds the referral feature's state and talks to BPNetwork. It loads referral info, share
 * details, rewards and rewards history into LiveData, and it sends payout and PayPal email
 * validation requests. Calls chain: a successful fetchReferralInfo starts fetchReferralShare,
 * which logs analytics with the metadata the first call stored, and a successful fetchMyRewards
 * starts fetchRewardsHistory. On failure the matching LiveData is set to null and the error is
 * logged. The video player lives inside the playerState value; releasePlayer frees it and
 * initPlayer rebuilds it.
 */
package co.lanvevio.lanvevio.ui.referrals

import app.analytics.AppAnalytics
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.lanvevio.lanvevio.repositories.FeatureFlag
import co.lanvevio.lanvevio.repositories.NewFeatureIndicationRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import com.lanvevio.blazepodnetwork.model.BPMyReward
import com.lanvevio.blazepodnetwork.model.BPReferral
import com.lanvevio.blazepodnetwork.model.BPReferralLog
import com.lanvevio.blazepodnetwork.model.BPReferralPayout
import com.lanvevio.blazepodnetwork.model.BPReferralPayoutType
import com.lanvevio.blazepodnetwork.model.BPReferralShare
import com.lanvevio.blazepodnetwork.model.ResourceDataMetadata
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.Logger
import player.video.PlaybackConfiguration
import player.video.VideoPlayer
import player.video.VideoPlayerRequest
import player.video.VideoSource
import player.video.VideoPlayerFactory
import androidx.lifecycle.ViewModel

class ReferralViewModel(
    userRepository: UserRepository,
    private val newFeatureIndicationRepository: NewFeatureIndicationRepository,
    private val videoPlayerFactory: VideoPlayerFactory
) : ViewModel() {

    /**
     * Metadata from the last successful fetchReferralInfo, read by fetchReferralShare for
     * analytics; "none" is logged while it is null.
     */
    private var resourceMetadata: ResourceDataMetadata? = null
    /**
     * Result of the last successful createReferralPayout; a failed payout leaves the previous
     * value.
     */
    var referralLog: BPReferralLog? = null
       private set

    private val mutableReferralInfo = MutableLiveData<BPReferral?>()
    val referralInfo: LiveData<BPReferral?> = mutableReferralInfo
    /**
     * Set from share details and from a successful validatePaypalEmail, so each share fetch
     * replaces an email validated earlier.
     */
    var paypalEmail: String? = null
        private set

    private val mutableReferralShare = MutableLiveData<BPReferralShare?>()
    val referralShare: LiveData<BPReferralShare?> = mutableReferralShare

    private val mutableMyRewards = MutableLiveData<BPMyReward?>()
    val myRewards: LiveData<BPMyReward?> = mutableMyRewards

    val rewardsHistory = MutableLiveData<List<BPReferralLog>?>()

    /**
     * Null until referral info loads, and also when the top media is neither video nor image.
     */
    private val mutablePlayerState = MutableStateFlow<ReferralMedia?>(null)
    val playerState: StateFlow<ReferralMedia?> = mutablePlayerState

    fun fetchMyRewards() {
        // Play Services Task listeners added without an executor run on the main thread, which
        // lets these callbacks assign LiveData values directly.
        BPNetwork.instance.myReferralReward.addOnCompleteListener{task ->
            if (task.isSuccessful) {
                mutableMyRewards.value = task.result.data
                fetchRewardsHistory()
            } else {
                mutableMyRewards.value = null
                Logger.logError("could not fetch my rewards data ${task.exception?.message}")
            }
        }
    }

    fun createDefaultPayout(): BPReferralPayout {
        return BPReferralPayout(type = BPReferralPayoutType.CODE)
    }

    fun createPayout(amount: Float?): BPReferralPayout {
        return BPReferralPayout(value = amount, type = BPReferralPayoutType.CODE)
    }


    fun fetchReferralInfo() {

        BPNetwork.instance.getReferralInfo(1).addOnCompleteListener(
            OnCompleteListener { task ->
                if (task.isSuccessful) {
                    val media = task.result.data.data.topMedia
                    // A video gets its player at once, so it is ready when the state is first
                    // collected; an image needs only its URL.
                    mutablePlayerState.value = when(media.type) {
                        BPMediaItemType.VIDEO -> {
                            ReferralMedia.Video(
                                url = media.url,
                                videoPlayer = createVideoPlayer(media.url)
                            )
                        }
                        BPMediaItemType.IMAGE -> {
                            ReferralMedia.Image(
                                url = media.url
                            )
                        }
                        else -> null
                    }
                    mutableReferralInfo.value = task.result.data
                    resourceMetadata = task.result.data.metadata
                    // we fetch referral share only after fetching referral info because we need
                    // to log data about the resource we're referring to before fetching the
                    // share info.
                    fetchReferralShare()
                } else {
                    mutableReferralInfo.value = null
                    Logger.logError("could not fetch referral info ${task.exception?.message}")
                }

            }
        )
    }

    fun fetchReferralShare() {
        BPNetwork.instance.getReferralShareDetails(1).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                paypalEmail = task.result.data.paypalEmail
                val code = task.result.data.code
                AppAnalytics.logReferralGenerateCode(
                    code,
                    resourceMetadata?.resourceId ?: "none",
                    resourceMetadata?.segmentationId ?: "none"
                )
                mutableReferralShare.value = task.result.data
            } else {
                mutableReferralShare.value = null
                Logger.logError("could not fetch referral share info ${task.exception?.message}")
            }
        }
    }

    fun fetchRewardsHistory() {
        BPNetwork.instance.referralRewardsHistory.addOnCompleteListener{task ->
            if (task.isSuccessful) {
                rewardsHistory.value = task.result.data
            } else {
                rewardsHistory.value = null
                Logger.logError("could not fetch rewards history ${task.exception?.message}")
            }
        }
    }

    fun shouldShowPaypal(): Boolean {
        // True only when no email is stored and the share data asks for PayPal, e.g. a null email
        // with showPaypal true gives true, and any stored email gives false.
        return paypalEmail.isNullOrEmpty() && mutableReferralShare.value?.showPaypal == true
    }

    fun initPlayer() {
        // A null or image state falls through and does nothing.
        mutablePlayerState.value.let { media ->
            if (media is ReferralMedia.Video) {
                if (media.videoPlayer == null) {
                    // copy makes a new state value, so playerState emits and collectors receive
                    // the new player.
                    mutablePlayerState.value = media.copy(videoPlayer = createVideoPlayer(media.url))
                }
            }
        }
    }

    /**
     * The player starts muted and plays as soon as it is ready.
     */
    private fun createVideoPlayer(url: String): VideoPlayer {
        // Each call builds a separate player, and the caller owns it until releasePlayer.
        val videoPlayer = videoPlayerFactory.create(
            Uri.parse(url),
            VideoPlayerRequest(muted = true),
            PlaybackConfiguration(
                actionAtEnd = VideoSource.Restart,
                playWhenReady = true
            )
        )
        return videoPlayer
    }

    fun releasePlayer() {
        // The player is released and cleared on the held object in place, so no new state is
        // emitted; a later initPlayer sees the null and rebuilds.
        mutablePlayerState.value.let { state ->
            if (state is ReferralMedia.Video) {
                state.videoPlayer?.release()
                state.videoPlayer = null
            }
        }
    }

    fun createReferralPayout(payout: BPReferralPayout): Task<BPReferralLog?> {
        // The returned task yields the payout log, or null on failure. Rewards are refreshed after
        // success, but after failure only when the device is online.
        return BPNetwork.instance.createReferralPayout(payout).continueWith { task ->
            if (task.isSuccessful) {
                referralLog = task.result.data
                fetchMyRewards()
                task.result.data
            } else {
                Logger.logError("could not create referral payout. payout: $payout, exception: ${task.exception?.message}")
                if (isOnline()) fetchMyRewards()
                null
            }
        }
    }

    fun dismissReferAFriendIndication () {
        newFeatureIndicationRepository.markFeatureSeen(FeatureFlag.REFER_A_FRIEND)
    }

    fun validatePaypalEmail(email: String): Task<Boolean> {
        return BPNetwork.instance.validateReferralPaypalEmail(
            email,
            1
        ).continueWith {
            // The email is stored only when the request succeeds and the server answers true; any
            // failure yields false.
            if (it.isSuccessful && it.result.data) paypalEmail = email
            it.isSuccessful && it.result.data
        }
    }

    /**
     * Asks BPNetwork whether an internet connection is available.
     */
    fun isOnline(): Boolean = BPNetwork.instance.hasInternetConnection()
}
