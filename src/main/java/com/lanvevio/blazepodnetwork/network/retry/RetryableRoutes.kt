package com.lanvevio.blazepodnetwork.network.retry

import be.B_2

import com.lanvevio.blazepodnetwork.network.interceptors.RequestResult

class RetryableRoutes(
    val getRetryableRoutesRegex: () -> Regex?
) {

    fun isRetryEligible(
        request: B_2,
        requestResult: RequestResult,
        attempt: Int,
        maxRetries: Int,
        shouldRetry: (RequestResult) -> Boolean
    ): Boolean {
        // matches() needs the whole string, h() and k().d() joined by one space, to match the
        // regex.
        val operation = "${request.h()} ${request.k().d()}"
        val routesRegex = getRetryableRoutesRegex()
        return when {
            // A null regex turns retries off for every route.
            routesRegex != null && operation.matches(routesRegex) -> attempt <= maxRetries && shouldRetry(requestResult)
            else -> false
        }
    }
}
