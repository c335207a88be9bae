/*
 * Default policy for whether a failed attempt may be retried: client errors only for timeouts,
 * unknown hosts and refused connections, server responses only for 5xx or 408.
 */
package com.lanvevio.blazepodnetwork.network.retry

import androidx.annotation.Keep

import com.lanvevio.blazepodnetwork.network.interceptors.ClientError
import com.lanvevio.blazepodnetwork.network.interceptors.RequestResult
import com.lanvevio.blazepodnetwork.network.interceptors.ServerResponse

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@Keep
class DefaultRetryRule : RetryRule {
    override fun shouldRetry(requestResult: RequestResult): Boolean {
        return when (requestResult) {
            is ClientError -> {
                // Matches on the exception's runtime type, so subclasses of these three also
                // retry, while any other IOException does not.
                when (requestResult.exception) {
                    is SocketTimeoutException, is UnknownHostException, is ConnectException -> true
                    else -> false
                }
            }

            is ServerResponse -> {
                // Retries when response.code is at least 500 or exactly 408.
                requestResult.response.code >= 500 ||
                        requestResult.response.code == 408
            }
        }
    }
}
