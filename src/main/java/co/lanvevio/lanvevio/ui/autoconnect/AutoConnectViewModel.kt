/*
 * Keeps the state of the pod auto-connect screen. The pod list and the ready-pod count are read
 * from AnalyticsTracker LiveData, while updateConnectedPods derives requiredPodCount and
 * unreadyPodsFound from PodSorter.checkPodSchedule and saves the pods through UserRepository.
 * Walkthrough progress is stored in WalkthroughsRepository under the "getToKnowYourPods" key, and
 * the membership feature limit caps how many pods beginConnecting passes on. Several properties
 * are plain aliases of readyPodsCount or requiredPodCount, so they always agree with each other.
 */
package co.lanvevio.lanvevio.ui.autoconnect

import app.gating.PodSorter

import membership.MembershipManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import co.lanvevio.lanvevio.ui.autoconnect.AutoConnectActivity.ConnectState

import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType

import analytics.AnalyticsTracker
import pod.bluetooth.Pod

class AutoConnectViewModel(
    private val walkthroughsRepository: WalkthroughsRepository,
    private val userRepository: UserRepository,
    private val membershipManager: MembershipManager
) : ViewModel() {

    var state = ConnectState.SEARCHING_PODS
    /**
     * Example: a requiredPodCount of 4 picks the tell-the-password title; 3 or fewer, including
     * the 0 held before updateConnectedPods runs, picks scan_find.
     */
    val titleResId: Int
        get() = if (requiredPodCount > 3) {
            R.string.scan_find_tell_the_password_to_all_connected_pod
        } else {
            R.string.scan_find
        }

    var stepIndex = 0

    var requiredPodCount: Int = 0
        private set

    var unreadyPodsFound: Boolean = false
        private set

    /**
     * requiredPodCount is 0 until updateConnectedPods runs, so before that this is always true.
     */
    fun hasEnoughPods(): Boolean {
        return readyPodsCount >= requiredPodCount
    }

    fun hasMinimumPods(): Boolean {
        return readyPodsCount >= 3
    }

    fun saveConnectedPods(pods: List<Pod>) {
        userRepository.savePods(pods)
    }

    fun completeWalkthrough() {
        walkthroughsRepository.markWalkthroughSeen("getToKnowYourPods")
    }

    fun isWalkthroughSeen(): Boolean {
        return walkthroughsRepository.isWalkthroughSeen("getToKnowYourPods")
    }

    fun updateConnectedPods(pods: List<Pod>) {
        // The ids sent to analytics are the pods' hash codes; an empty list sends nothing to the
        // tracker but still resets the schedule values and saves.
        val podIds = pods.map { it.hashCode() }
        if (podIds.isNotEmpty()) {
            AnalyticsTracker.trackPodIds(podIds)
        }
        val podSchedule = PodSorter.checkPodSchedule(pods)
        // The pair's second value is negated, so a false second value sets unreadyPodsFound.
        requiredPodCount = podSchedule.first
        unreadyPodsFound = !podSchedule.second
        saveConnectedPods(pods)
    }

    fun isAtStart(): Boolean {
        return stepIndex < 1
    }

    /**
     * An unset LiveData value counts as 0 ready pods, and every alias below inherits that.
     */
    val readyPodsCount: Int
        get() = AnalyticsTracker.getReadyPodsCountLiveData().value ?: 0

    val podsLiveData: LiveData<List<Pod>>
        get() = AnalyticsTracker.getPodsLiveData()

    val readyPodsCountLiveData: LiveData<Int>
        get() = AnalyticsTracker.getReadyPodsCountLiveData()

    val connectPodsLimit: Int
        get() = membershipManager.getFeatureLimit(BPMembershipFeatureType.connectPods) ?: 0

    /** Connection attempts made after the first. */
    var retryCount = 0

    /**
     * With MAX_RETRIES at 2, this is true for retryCount 0 and 1 and false from 2 on.
     */
    val hasRetriesLeft: Boolean
        get() = retryCount < MAX_RETRIES

    /** The pods being connected. */
    val maxPods: Int
        get() = requiredPodCount

    val connectedCount: Int
        get() = readyPodsCount

    val connectedCountValue: Int
        get() = readyPodsCount

    val connectCountLiveData: LiveData<Int>
        get() = readyPodsCountLiveData

    /** Above three connected pods, some were left out; otherwise onboarding is to be completed. */
    val statusMessage: Int
        get() = if (connectedCount > 3) {
            R.string.not_all_your_pods_were_connected
        } else {
            R.string.come_back_to_complete_onboarding
        }

    /** Connects the pods found, one after the other, as many as the membership allows. */
    fun beginConnecting(pods: List<Pod>) {
        val limit = connectPodsLimit
        // A limit of 0, which is also what a missing membership limit becomes, passes every pod.
        // Example: a limit of 4 with 6 pods found passes the first 4.
        updateConnectedPods(if (limit > 0) pods.take(limit) else pods)
    }

    /** The user went on without connecting; the pods found are remembered. */
    fun skipSearch(pods: List<Pod>) {
        saveConnectedPods(pods)
    }

    fun isConnectionComplete(): Boolean = hasEnoughPods()

    /** Every pod found is connected. */
    fun isFullyConnected(): Boolean = readyPodsCount >= (podsLiveData.value?.size ?: 0) && !unreadyPodsFound

    /** Some of the pods found are connected, not all. */
    fun hasPartialPods(): Boolean = readyPodsCount in 1 until (podsLiveData.value?.size ?: 0)

    fun markSuccessHandled() {
        completeWalkthrough()
    }

    /** A user who has not been through the pods walkthrough yet. */
    fun isNewUser(): Boolean = !isWalkthroughSeen()

    companion object {
        private const val MAX_RETRIES = 2
    }

}
