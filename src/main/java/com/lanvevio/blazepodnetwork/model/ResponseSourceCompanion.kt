package com.lanvevio.blazepodnetwork.model

import retrofit2.Response
import com.lanvevio.blazepodnetwork.data.BPResponseSource

/**
 * Checks run in order: a failing isSuccessful() yields error before any server or cache check.
 */
fun resolveSource(response: Response<*>, hasInternet: Boolean): BPResponseSource =
    when {
        !response.isSuccessful() -> BPResponseSource.error
        response.raw().networkResponse != null -> BPResponseSource.server
        hasInternet -> BPResponseSource.cacheHasInternet
        else -> BPResponseSource.cacheNoInternet
    }
