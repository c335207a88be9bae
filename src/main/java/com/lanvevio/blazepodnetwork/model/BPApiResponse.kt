package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName as JsonKey
/**
 * Represents the response from an API call that can either be a success or a failure.
 */
@ModelMarker
sealed class BPApiResponse<out T> {

    /**
     * Represents a successful API response.
     * @param T The type of the data being returned.
     * @property data The actual data returned by the API on success.
     * @property statusCode The HTTP status code of the success response.
     * @property source The [BPApiResponseSource] from which the response was received (e.g., server, cache).
     */
    @ModelMarker
    data class BPSuccess<T>(val data: T, val statusCode: Int, val source: BPApiResponseSource) :
        BPApiResponse<T>()

    /**
     * Represents a failed API response. This is an abstract sealed class for different types of failures.
     * @property message A human-readable error message.
     */
    @ModelMarker
    sealed class BPFailure : BPApiResponse<Nothing>() {
        /**
         * Each failure subtype overrides this, so callers can read a message from any BPFailure
         * without checking which kind it is.
         */
        abstract val message: String

        /**
         * Represents a general error that is not specific to the server, such as network issues or client-side errors.
         * @property cause The exception that caused the error, if available.
         * @property errorType The [Type] of the error.
         */
        @ModelMarker
        data class BPGeneralError(
            override val message: String,
            val cause: Exception?,
            val errorType: Type
        ) : BPFailure() {
            /**
             * The empty companion object gives other code a place to attach extension functions,
             * such as factory helpers, on BPGeneralError.
             */
            companion object
        }

        /**
         * Represents an error returned by the API server.
         * @property statusCode The status code of the server response.
         * @property errorCode The error code sent by the server.
         * @property message A human-readable message from the server.
         * @property cause The raw JSON error from the server.
         */
        @ModelMarker
        data class BPServerError(
            var statusCode: Int,
            @field:JsonKey("code")
            val errorCode: String,
            override val message: String,
            val cause: JsonElement
        ) : BPFailure() {
            /**
             * The empty companion gives BPServerError a target for extension functions; statusCode
             * is a var, so it can be set after the body is parsed.
             */
            companion object
        }
    }
}
