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

    var currentState = ConnectState.SEARCHING_PODS
    /**
     * Above three required pods the title asks the user to tell the password to all connected
     * pods.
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
     * Before updateConnectedPods runs, requiredPodCount is 0, so this is true. Example: 2 ready
     * against 4 required gives false.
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
        // Pods are reported to analytics by hashCode, and an empty list is not reported.
        val podIds = pods.map { it.hashCode() }
        if (podIds.isNotEmpty()) {
            AnalyticsTracker.trackPodIds(podIds)
        }
        val podSchedule = PodSorter.checkPodSchedule(pods)
        // first is the required count. unreadyPodsFound is the negation of second.
        requiredPodCount = podSchedule.first
        unreadyPodsFound = !podSchedule.second
        saveConnectedPods(pods)
    }

    fun isAtStart(): Boolean {
        // True for step 0 and for any negative index.
        return stepIndex < 1
    }

    val readyPodsCount: Int
        get() = AnalyticsTracker.getReadyPodsCountLiveData().value ?: 0

    val podsLiveData: LiveData<List<String>>
        get() = AnalyticsTracker.getPodsLiveData()

    val readyPodsCountLiveData: LiveData<Int>
        get() = AnalyticsTracker.getReadyPodsCountLiveData()

    val connectPodsLimit: Int
        get() = membershipManager.getFeatureLimit(BPMembershipFeatureType.connectPods) ?: 0

}
