package com.lanvevio.blazepodnetwork.data

import ch.k_2
import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * A call yields BPSuccess carrying typed data, its status code and where the data came from.
 */
@DataHashUtil
sealed class BPApiResponse {
    @DataHashUtil
    data class BPSuccess<T>(
        val data: T,
        val statusCode: Int,
        val source: BPApiResponseSource
    ): BPApiResponse()

    @DataHashUtil
    sealed class BPFailure: BPApiResponse() {
        /**
         * Extends BPApiResponse directly rather than BPFailure, so a check for BPFailure never
         * matches it.
         */
        @DataHashUtil
        data class BPServerError(
            var statusCode: Int,
            @c_2("code")
            val errorCode: String,
            val message: String,
            val cause: k_2
        ): BPApiResponse() {
            companion object
        }

        /**
         * Also extends BPApiResponse directly, not BPFailure; errorType classifies the failure and
         * cause may be null.
         */
        @DataHashUtil
        data class BPGeneralError(
            val message: String,
            val cause: Exception?,
            val errorType: Companion.Type
        ): BPApiResponse() {
            companion object {
                @DataHashUtil
                enum class Type{
                    NETWORK_ERROR,
                    PARSE_ERROR,
                    UNKNOWN,
                    SERVER_ERROR,
                    TIMEOUT
                }
            }
        }
    }
}
