/*
 * Immutable snapshot built by the view model; each getter returns one constructor value.
 */
package podstate

/**
 * What the top pod icon shows: whether the pods service is up (Bluetooth on), how many pods are
 * connected, whether a connected pod has a firmware update waiting, and whether a pod was left in
 * its bootloader by an update that did not finish (recovery mode).
 */
class TopPodState(
    private val connected: Boolean,
    private val connectedCount: Int,
    private val updateAvailable: Boolean,
    private val recoveryMode: Boolean,
) {
    fun isConnected(): Boolean = connected

    fun getConnectedCount(): Int = connectedCount

    /**
     * Returns the connected count, the same value as getConnectedCount.
     */
    fun getPodCount(): Int = connectedCount

    fun isUpdateAvailable(): Boolean = updateAvailable

    fun isRecoveryMode(): Boolean = recoveryMode
}
