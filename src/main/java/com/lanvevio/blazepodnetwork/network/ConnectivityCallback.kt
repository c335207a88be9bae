/*
 * Forwards system network callbacks to a NetworkMonitor, reporting availability at once and
 * deferring a loss by one second.
 */
package com.lanvevio.blazepodnetwork.network

import android.net.ConnectivityManager
import android.net.Network

class ConnectivityCallback(val owner: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Cancels any pending delayed loss check, so a network that returns within that second
        // produces no networkLost call.
        owner.handler.removeCallbacks(owner.connectivityCheck)
        if (!owner.available) {
            owner.available = true
            owner.listener.networkAvailable()
        }
    }

    override fun onLost(network: Network) {
        // Re-check connectivity after one second before reporting the loss.
        owner.handler.postDelayed(
            owner.connectivityCheck,
            1000,
        )
    }
}
