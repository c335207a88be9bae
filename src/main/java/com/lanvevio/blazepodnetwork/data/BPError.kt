/*
 * Turns failed Retrofit responses and thrown exceptions into BPError values that carry a message,
 * an optional cause and status, and a BPNetworkErrorType. fromResponse reads the body's status
 * code when the HTTP call succeeded, and otherwise asks BPNetwork whether the device is online.
 * fromException picks the type from the exception class and a caller-supplied success flag.
 * Because BPError extends Exception, the result can be thrown as well as handed to the UI.
 */
package com.lanvevio.blazepodnetwork.data

import retrofit2.Response
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType.NETWORK_ERROR
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType.PARSE_ERROR
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType.SERVER_ERROR
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType.UNKNOWN
import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.text.ParseException
import com.lanvevio.blazepodnetwork.model.BPNetworkErrorType
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPStatus

/**
 * error data used to send proper error data to UI element
 * @param [message] human-readable message to display information about error
 * @param [cause] possible cause of the error
 */
@DataHashUtil
data class BPError(
    override val message: String = "Unknown error",
    override val cause: Throwable? = null,
    val error: BPNetworkErrorType = UNKNOWN,
    val status: BPStatus? = null
) : Exception(message, cause) {

    /**
     * Both factories are reached through the class name, for example
     * BPError.fromResponse(response), without naming the companion.
     */
    companion object ErrorFactory {
        fun fromResponse(response: Response<*>): BPError {
            // The safe cast yields null when the body is missing or is not a BPResponse, so every
            // later read goes through safe calls and falls back to a default message.
            val body = response.body() as? BPResponse<*>
            // Only when isSuccessful() is true is the body's status code trusted to classify the error;
            // otherwise the internet connection check decides between UNKNOWN and NETWORK_ERROR.
            if (response.isSuccessful()) {
                // A null status code matches no branch and lands in else, which gives SERVER_ERROR
                // with "Unknown server error".
                when (body?.status?.code) {
                    // status code is available but not valid
                    BPStatus.CODE_NOT_EXIST -> {
                        return BPError(
                            "membership code does not exist",
                            error = SERVER_ERROR,
                            status = body?.status
                        )
                    }
                    BPStatus.CODE_EXPIRED -> {
                        return BPError(
                            "membership code expired",
                            error = SERVER_ERROR,
                            status = body?.status
                        )
                    }
                    BPStatus.CODE_ALREADY_ACTIVATED -> {
                        return BPError(
                            "membership code already activated",
                            error = SERVER_ERROR,
                            status = body?.status
                        )
                    }
                    BPStatus.SHARED_ACTIVITY_ALREADY_EXISTS -> {
                        return BPError(
                            "shared activity already exists",
                            error = SERVER_ERROR,
                            status = body?.status
                        )
                    }
                    // A successful response whose status is OK still reaches this factory, so it
                    // is classed as a parse failure rather than a server error.
                    BPStatus.STATUS_OK -> {
                        return BPError(
                            "Parse error",
                            error = PARSE_ERROR,
                            status = body?.status
                        )
                    }
                    else -> {
                        return BPError(
                            body?.status?.message ?: "Unknown server error",
                            error = SERVER_ERROR,
                            status = body?.status
                        )
                    }
                }
            } else if (BPNetwork.instance.hasInternetConnection()) {
                // Retrofit leaves body() null for unsuccessful responses, so this message usually
                // falls back to the default, and no status is attached.
                return BPError(
                    body?.status?.message ?: "Unknown server error",
                    error = UNKNOWN
                )
            } else {
                return BPError(
                    "Network error",
                    error = NETWORK_ERROR
                )
            }
        }

        /**
         * A ParseException always gives PARSE_ERROR, whatever stateSuccess is. Any other
         * throwable, such as an IOException, gives UNKNOWN when stateSuccess is true and
         * NETWORK_ERROR when it is false.
         */
        fun fromException(throwable: Throwable?, stateSuccess: Boolean): BPError {
            val error: BPNetworkErrorType = if (throwable is ParseException) {
                PARSE_ERROR
            } else {
                if (stateSuccess) {
                    UNKNOWN
                } else {
                    NETWORK_ERROR
                }
            }
            // A null throwable gives the message "Something went wrong" with a null cause.
            return BPError(throwable?.message ?: "Something went wrong", throwable, error)
        }
    }
}
