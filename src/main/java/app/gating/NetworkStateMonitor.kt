/*
 * Watches connectivity and publishes a NetworkStatus LiveData holding the active network's
 * transport type and whether it is validated for internet. register must run first: it sets
 * connectivityManager and registers this callback for cellular, Wi-Fi, Bluetooth, Ethernet and VPN
 * networks, and unregister undoes it. Every callback re-reads the system's active network rather
 * than the Network passed in. postValue lets these callbacks publish from any thread.
 */
package app.gating

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class NetworkStateMonitor : ConnectivityManager.NetworkCallback() {

    private val mutableStatus = MutableLiveData<NetworkStatus>()
    val status: LiveData<NetworkStatus> = mutableStatus

    /**
     * Calling readNetworkState or unregister before register throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectivityManager: ConnectivityManager

    /**
     * A request with several transport types matches a network that has any one of them.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        .build()

    private fun readNetworkState(): NetworkStatus {
        // NOT_DEFINED remains when there is no active network or when none of the checked
        // transports match.
        var networkStatus: ResultType = ResultType.NOT_DEFINED

        val activeNetwork: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val internet = activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        if (activeNetwork != null) {
            // The check order sets priority, so a network carrying both the Wi-Fi and VPN
            // transports reports WIFI.
            when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {

                    networkStatus = ResultType.WIFI
                }
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {

                    networkStatus = ResultType.CELLULAR
                }
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {

                    networkStatus = ResultType.VPN
                }
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {

                    networkStatus = ResultType.BLUETOOTH
                }
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    networkStatus = ResultType.ETHERNET
                }
            }
        }

        return NetworkStatus(networkStatus, internet)
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(this)
    }

    fun register(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    override fun onAvailable(network: Network) {
        mutableStatus.postValue(readNetworkState())
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // Validation may complete after onAvailable, so the state is re-read here as well.
        mutableStatus.postValue(readNetworkState())
    }

    /**
     * After a loss the active network may be another network or none at all; none gives
     * NOT_DEFINED with internet false.
     */
    override fun onLost(network: Network) {
        mutableStatus.postValue(readNetworkState())
    }
}
