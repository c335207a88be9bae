/*
 * Sorts the outcome of a data request into five result kinds: fresh server data, cached data
 * (split by whether the device was online), network error and any other error. One builder reads a
 * BPApiResponse and the other a completed Task carrying a BPAppResponse, and both follow the same
 * scheme. A success whose source is marked as an error becomes NETWORK_ERROR only when the device
 * has no internet connection at the moment of the call. Otherwise it becomes ERROR, so the same
 * response can map differently if connectivity changes.
 */
package app.activity

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPApiResponseSource
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.lanvevio.blazepodnetwork.model.Type
import com.google.android.gms.tasks.Task

enum class ResultType() {
    SERVER,
    CACHE_NO_INTERNET,
    CACHE_HAS_INTERNET,
    NETWORK_ERROR,
    ERROR;

    companion object {
        fun buildFromResponse(response: BPApiResponse<*>): ResultType {
            return if (response is BPApiResponse.BPSuccess<*>) {
                val source = response.source
                when (source) {
                    BPApiResponseSource.Server -> SERVER
                    is BPApiResponseSource.Cache -> {
                        val cacheSource = source.isConnectedToNetwork
                        if (cacheSource) CACHE_HAS_INTERNET else CACHE_NO_INTERNET
                    }
                    BPApiResponseSource.Error ->
                        if (!BPNetwork.instance.hasInternetConnection()) NETWORK_ERROR else ERROR
                }
            } else if (response is BPApiResponse.BPFailure.BPGeneralError) {
                val errorType = response.errorType
                when (errorType) {
                    Type.NETWORK_ERROR -> NETWORK_ERROR
                    else -> ERROR
                }
            } else {
                ERROR
            }
        }

        fun <T> buildFromTask(task: Task<BPAppResponse<T>>): ResultType {
            // The task's result is read only on success, because a failed task carries an
            // exception instead of a result.
            return if (task.isSuccessful) {
                when (task.result.sourceType) {
                    BPResponseSource.server -> SERVER
                    BPResponseSource.cacheNoInternet -> CACHE_NO_INTERNET
                    BPResponseSource.cacheHasInternet -> CACHE_HAS_INTERNET

                    BPResponseSource.error ->
                        if (!BPNetwork.instance.hasInternetConnection()) NETWORK_ERROR else ERROR

                }
            } else {
                val error = (task.exception as BPError).error
                when (error) {
                    BPNetworkErrorType.NETWORK_ERROR -> NETWORK_ERROR
                    else -> ERROR
                }
            }
        }
    }
}
