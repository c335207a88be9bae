/*
 * Wraps an already-converted value together with the source of the response and, when the body is
 * a BPResponse, that body's status; any other body gives a null status.
 */
package com.lanvevio.blazepodnetwork.model

import retrofit2.Response
import com.lanvevio.blazepodnetwork.data.BPResponseSource

object BPAppResponseFactory {

    fun <T> create(
        response: Response<*>,
        t: T,
        isFromCache: Boolean
    ): BPAppResponse<T> {
        val source = BPResponseSource.fromResponse(response, isFromCache)
        val status = (response.body() as? BPResponse<*>)?.status
        return BPAppResponse(t, source, status)
    }
}
