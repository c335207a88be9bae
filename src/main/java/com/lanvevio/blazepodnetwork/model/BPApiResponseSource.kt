package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Represents the source of an API response.
 * This is a sealed class that indicates where the response data originated from.
 */
@ModelMarker
sealed class BPApiResponseSource {
    /**
     * Indicates the response is the result of an error.
     */
    @ModelMarker
    object Error : BPApiResponseSource()

    /**
     * Indicates the response was retrieved from the server.
     */
    @ModelMarker
    object Server : BPApiResponseSource()

    /**
     * Indicates the response was retrieved from the local cache.
     * @property isConnectedToNetwork Indicates whether the device is currently connected to a network.
     */
    @ModelMarker
    data class Cache(val isConnectedToNetwork: Boolean) : BPApiResponseSource()


    /**
     * Data and status come from different places, so Error can mark a failed source while
     * statusCode is still kept elsewhere.
     */
    companion object
}
