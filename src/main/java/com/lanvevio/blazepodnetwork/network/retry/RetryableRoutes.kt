package com.lanvevio.blazepodnetwork.network.retry

import okhttp3.Request

import com.lanvevio.blazepodnetwork.network.interceptors.RequestResult

class RetryableRoutes(
    val getRetryableRoutesRegex: () -> Regex?
) {

    fun isRetryEligible(
        request: Request,
        requestResult: RequestResult,
        attempt: Int,
        maxRetries: Int,
        shouldRetry: (RequestResult) -> Boolean
    ): Boolean {
        // matches() needs the whole string, method and url.encodedPath joined by one space, to match the
        // regex.
        val operation = "${request.method} ${request.url.encodedPath}"
        val routesRegex = getRetryableRoutesRegex()
        return when {
            // A null regex turns retries off for every route.
            routesRegex != null && operation.matches(routesRegex) -> attempt < maxRetries && shouldRetry(requestResult)
            else -> false
        }
    }
}
