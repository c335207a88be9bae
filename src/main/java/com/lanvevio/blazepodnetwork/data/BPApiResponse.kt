/*
 * Models the result of an API call as a sealed hierarchy. A generic success carries the data, a
 * status code and where it came from, while error types are nested under BPFailure.
 */
package com.lanvevio.blazepodnetwork.data

import com.google.gson.JsonElement
import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
sealed class BPApiResponse {
    /**
     * T is erased at runtime, so a when-branch can match BPSuccess but must cast data to the type
     * it expects.
     */
    @DataHashUtil
    data class BPSuccess<T>(
        val data: T,
        val statusCode: Int,
        val source: BPApiResponseSource
    ): BPApiResponse()

    @DataHashUtil
    sealed class BPFailure: BPApiResponse() {
        /**
         * statusCode is the only var, so it can be changed after construction; errorCode reads the
         * JSON key code, and cause keeps the raw JSON.
         */
        @DataHashUtil
        data class BPServerError(
            var statusCode: Int,
            @SerializedName("code")
            val errorCode: String,
            val message: String,
            val cause: JsonElement
        ): BPApiResponse() {
            /**
             * The empty companion object lets extension functions be declared on
             * BPServerError.Companion.
             */
            companion object
        }

        @DataHashUtil
        data class BPGeneralError(
            val message: String,
            val cause: Exception?,
            val errorType: Companion.Type
        ): BPApiResponse() {
            /**
             * Type sits inside the companion, so errorType refers to it as Companion.Type.
             */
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
