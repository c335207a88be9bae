/*
 * Sends false into the network's eventChannel, suspending until the channel accepts it.
 */
package com.lanvevio.blazepodnetwork

internal class SetFlagFalseCoroutine(private val network: BPNetwork) {
    suspend operator fun invoke() {
        network.eventChannel.send(false)
    }
}
