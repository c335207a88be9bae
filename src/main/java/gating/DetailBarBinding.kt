/*
 * Connects pods up to the plan's pod limit and reports whether any were refused.
 */
package gating

import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import membership.MembershipManager
import pod.bluetooth.AppHolder
import pod.bluetooth.Pod

/**
 * The plan's limit on connected pods: limitCheck connects as many of the given pods as the
 * user's plan still allows, counting the pods already asked to connect.
 */
object DetailBarBinding {

    fun limitCheck(pods: List<Pod>): LimitCheck {
        // A null limit means no limit, so every pod is connected.
        val limit = di.DetailBarBinding.graph.get(MembershipManager::class.java)
            .getFeatureLimit(BPMembershipFeatureType.connectPods)
        val all = AppHolder.manager.pods
        // Starts from every known pod already set to connect, including any among the given pods.
        var connecting = (0 until all.size()).count { all.valueAt(it).connectAction == Pod.ConnectAction.CONNECT }
        var withinLimit = true
        for (pod in pods) {
            // Already counted above, so it is skipped without being counted again.
            if (pod.connectAction == Pod.ConnectAction.CONNECT) continue
            // For example, with limit 3, 2 pods already connecting and two idle pods, the first
            // idle pod connects and brings the count to 3; the second is left, and the result is
            // not within limit. A limit of 0 leaves all idle pods unconnected.
            if (limit != null && connecting >= limit) {
                withinLimit = false
                continue
            }
            pod.connect()
            connecting++
        }
        return LimitCheck(withinLimit)
    }

    /** False when some pods were left unconnected because of the limit. */
    class LimitCheck(private val withinLimit: Boolean) {
        fun isWithinLimit() = withinLimit
    }
}
