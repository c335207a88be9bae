/*
 * Tracks the pod auto-connect flow: how many pods the last update reported as connected, whether
 * any are missing, the current step and state, and the walkthrough flag. onPodsUpdated takes each
 * new pod list, refreshes those counts and saves the pods. The getters below derive messages and
 * checks from the stored counts and from the live ready-pod count in PodsLog.
 */
package co.lanvevio.lanvevio.ui.autoconnect

import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.repositories.WalkthroughsRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodcore.pods.Pod
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import ia.PodsLog
import m9.PodsSummary
import membership.MembershipManager

class AutoConnectActivityViewModel(
    private val walkthroughsRepository: WalkthroughsRepository,
    private val userRepository: UserRepository,
    private val membershipManager: MembershipManager
) : ViewModel() {
    var connectedPodsCount: Int = 0
        private set
    private var hasMissingPods: Boolean = false
    var currentStep = 0
    var state = AutoConnectActivity.State.SEARCHING_PODS

    val hasMissingPodsFlag get() = hasMissingPods

    val onboardingMessageRes
        get() = if (connectedPodsCount > 3) {
            R.string.not_all_your_pods_were_connected
        } else {
            R.string.come_back_to_complete_onboarding
        }

    /**
     * A ready count with no value yet is read as 0.
     */
    fun getReadyPodsCount() = PodsLog.getReadyPodsCountLiveData().value ?: 0

    fun getMaxPodsAllowed(): Int {
        // A missing limit is treated as 0 pods allowed.
        return membershipManager.getLimit(BPMembershipFeatureType.connectPods) ?: 0
    }

    fun observeReadyPodsCount(): LiveData<Int> = PodsLog.getReadyPodsCountLiveData()

    /**
     * Compares the live ready count with the connected count from the last update; before any
     * update connectedPodsCount is 0, so this is true.
     */
    fun hasConnectedAllPods() = getReadyPodsCount() >= connectedPodsCount

    fun hasThreePodsReady() = getReadyPodsCount() >= 3

    fun saveConnectedPods(pods: List<Pod>) {
        userRepository.saveConnectedPods(pods)
    }

    fun markWalkthroughSeen() {
        // Uses the same key that hasSeenGetToKnowYourPods checks.
        walkthroughsRepository.markSeen("getToKnowYourPods")
    }

    fun hasSeenGetToKnowYourPods() = walkthroughsRepository.hasSeen("getToKnowYourPods")

    fun onPodsUpdated(pods: List<Pod>) {
        val podIds = pods.map { it.hashCode() }
        if (podIds.isNotEmpty()) {
            PodsLog.logPodIds(podIds)
        }

        val result = PodsSummary.summarize(pods)
        connectedPodsCount = result.first
        // The summary's second value is inverted, so hasMissingPods is its negation.
        hasMissingPods = !result.second
        saveConnectedPods(pods)
    }

    fun isFirstStep() = currentStep < 1

    fun observePods(): LiveData<List<Pod>> = PodsLog.getPodsLiveData()
}
