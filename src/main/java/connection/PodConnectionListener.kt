/*
 * Callback interface that receives each newly connected pod together with the current connected
 * count.
 */
package connection

import pod.bluetooth.Pod

/** Told of each pod that connects, with the count of pods connected. */
interface PodConnectionListener {
    fun onPodConnected(connectedPodsCount: Int, pod: Pod)
}
