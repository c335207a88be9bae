/*
 * Turns a Retrofit response or a thrown error into a BPError with a message and a
 * BPNetworkErrorType. A successful HTTP response is classified by the status inside its BPResponse
 * body. A failed response becomes UNKNOWN or NETWORK_ERROR depending on BPNetwork's connectivity
 * at the moment of mapping. For throwables, the caller passes the connectivity flag instead.
 */
package com.lanvevio.blazepodnetwork.model

import retrofit2.Response

import com.lanvevio.blazepodnetwork.BPNetwork

import java.text.ParseException

object BPErrorMapper {
    fun fromResponse(response: Response<*>): BPError {
        return if (response.isSuccessful()) {
            BPError(
                message = when ((response.body() as? BPResponse<*>)?.status?.code) {
                    // A successful response whose status code is still STATUS_OK is reported as a
                    // parse error. Every other code, including a missing status, becomes
                    // SERVER_ERROR.
                    BPStatus.STATUS_OK -> "Parse error"
                    BPStatus.CODE_NOT_EXIST -> "membership code does not exist"
                    BPStatus.CODE_ALREADY_ACTIVATED -> "membership code already activated"
                    BPStatus.CODE_EXPIRED -> "membership code expired"
                    BPStatus.SHARED_ACTIVITY_ALREADY_EXISTS -> "shared activity already exists"
                    else -> (response.body() as? BPResponse<*>)?.status?.message ?: "Unknown server error"
                },
                error = when ((response.body() as? BPResponse<*>)?.status?.code) {
                    BPStatus.STATUS_OK -> BPNetworkErrorType.PARSE_ERROR
                    else -> BPNetworkErrorType.SERVER_ERROR
                },
                status =  (response.body() as? BPResponse<*>)?.status
            )
        } else if (BPNetwork.instance.hasInternetConnection()) {
            BPError(
                message = (response.body() as? BPResponse<*>)?.status?.message ?: "Unknown server error",
                error = BPNetworkErrorType.UNKNOWN
            )
        } else {
            BPError("Network error", error = BPNetworkErrorType.NETWORK_ERROR)
        }
    }

    fun fromThrowable(throwable: Throwable?, hasInternetConnection: Boolean): BPError {
        val type = when {
            // ParseException is checked before connectivity, so a parse failure while offline is
            // still PARSE_ERROR, not NETWORK_ERROR.
            throwable is ParseException -> BPNetworkErrorType.PARSE_ERROR
            hasInternetConnection -> BPNetworkErrorType.UNKNOWN
            else -> BPNetworkErrorType.NETWORK_ERROR
        }

        // A null throwable yields the generic message and a null cause, and its type is chosen
        // only by connectivity.
        return BPError(
            message = throwable?.message ?: "Something went wrong",
            cause = throwable,
            error = type
        )
    }
}
