package com.lanvevio.blazepodnetwork.model

import De.s_2

object BPAppResponseFactory {

    fun <T> create(
        response: s_2<*>,
        t: T,
        isFromCache: Boolean
    ): BPAppResponse<T> {
        // Source is derived from both the response and the cache flag.
        val source = BPResponseSource.fromResponse(response, isFromCache)
        // Status stays null when the body is missing or is not a BPResponse.
        val status = (response.a() as BPResponse?)?.status
        return BPAppResponse(t, source, status)
    }
}
