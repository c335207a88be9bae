/*
 * Tracks whether the device has internet and tells a NetworkListener when that changes. register
 * stores the application context, seeds available from the current capabilities and registers a
 * ConnectivityCallback. That callback sets available to true on onAvailable, and on onLost it
 * schedules connectivityCheck to confirm the loss.
 */
package com.lanvevio.blazepodnetwork.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

class NetworkMonitor(
    val listener: NetworkListener,
) {
    var context: Context? = null

    // initial value network is assumed true.
    var available = true
    /**
     * Main-looper handler shared with ConnectivityCallback, which posts and cancels
     * connectivityCheck on it.
     */
    val handler = Handler(Looper.getMainLooper())

    private val networkRequest =
        lazy {
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        }

    private val networkCallback =
        lazy {
            ConnectivityCallback(this)
        }

    /**
     * Acts only while available is true, so networkLost fires once per loss until onAvailable
     * resets the flag.
     */
    val connectivityCheck =
        Runnable {
            if (available) {
                available = hasInternetCapability()
                if (!available) {
                    listener.networkLost()
                }
            }
        }

    /**
     * Returns `true` if host application has internet capability/access.
     *
     * @return `false` if there is no context or no network access, `true`otherwise.
     */
    fun hasInternetCapability(): Boolean {
        // Before register sets context, this returns false.
        val ctx = context ?: return false
        val cm =
            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return cm.getNetworkCapabilities(cm.activeNetwork)
            ?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) ?: false
    }

    fun register(app: Context) {
        context = app.applicationContext

        val cm =
            app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Seeded before the callback is registered, so onAvailable only notifies when this starts
        // out false.
        available = hasInternetCapability()

        cm.registerNetworkCallback(
            networkRequest.value,
            networkCallback.value,
        )
    }
}
