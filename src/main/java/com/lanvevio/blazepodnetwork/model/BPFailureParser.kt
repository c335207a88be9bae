/*
 * Decodes a server error body into a BPServerError tagged with the HTTP status code. If decoding
 * fails, it logs the body and returns a generic "Decoding failed" error.
 */
package com.lanvevio.blazepodnetwork.model

import android.util.Log
import com.lanvevio.blazepodnetwork.logger.Logger
import com.google.gson.Gson

internal object BPFailureParser {
    fun parseFailure(json: String, statusCode: Int): BPApiResponse.BPFailure.BPServerError {
        return try {
            val errorWrapper = Gson().fromJson(json, BPFailureResponseWrapper::class.java)
            errorWrapper.error.apply { this.statusCode = statusCode }
        } catch (e: Exception) {
            Logger.log(Log.ERROR,"Parse to BPFailureResponseWrapper failed. data = $json, statusCode = $statusCode")
            // Any exception lands here, including the null dereference when Gson returns null for
            // an empty body. The exception text is kept as a JSON string element.
            val jsonElement = e.message?.let { Gson().toJsonTree(it) } ?: Gson().toJsonTree("")
            BPApiResponse.BPFailure.BPServerError(statusCode,"", "Decoding failed",jsonElement)
        }
    }
}
