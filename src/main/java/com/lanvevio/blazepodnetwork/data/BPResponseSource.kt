package com.lanvevio.blazepodnetwork.data

import retrofit2.Response
import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Enum constant names are lowercase; renaming one changes its name() string.
 */
@DataHashUtil
enum class BPResponseSource {
    server,    //received data from server
    cacheNoInternet,  //received data from cache while no internet is available
    cacheHasInternet, //received data from cache while internet is available
    error,     //something went wrong, return no success
    ;

    companion object {
        /**
         * A failed response is always error, whatever hasInternet says.
         */
        fun <T> fromResponse(response: Response<T>, hasInternet: Boolean): BPResponseSource =
            if (response.isSuccessful()) {
                when {
                    // A non-null raw().networkResponse on the successful response marks it as from the server;
                    // otherwise the data counts as cached.
                    response.raw().networkResponse != null -> server
                    hasInternet -> cacheHasInternet
                    else -> cacheNoInternet
                }
            } else {
                error
            }

        /**
         * For reads served straight from cache, no response exists, so only connectivity decides.
         */
        fun fromCache(hasInternet: Boolean) = if (hasInternet) cacheHasInternet else cacheNoInternet
    }
}
