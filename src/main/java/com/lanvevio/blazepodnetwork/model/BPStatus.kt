package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * The class is used to describe the status of a response
 *
 * @property code A unique identifier for programmatic use
 * @property name Name of the status
 * @property message Additional information
 */
@ModelMarker
data class BPStatus(
    val code: Int,
    val name: String,
    val message: String?
) {

    /**
     * Codes below 200 other than 102 fail isSuccessful.
     */
    companion object {

        val STATUS_OK = 200

        /**
         * Counted as success by isSuccessful despite being outside 200..299, so an already
         * existing shared activity is not reported as a failure.
         */
        val SHARED_ACTIVITY_ALREADY_EXISTS = 102

        val SHARED_ACTIVITY_ALREADY_DELETED = 103

        val CODE_NOT_EXIST = 111

        val CODE_ALREADY_ACTIVATED = 112

        val CODE_EXPIRED = 113
    }

    /**
     * Checks if a request to the back has finished successfully
     *
     * @return [Boolean] indicating the status of the request
     */
    fun isSuccessful(): Boolean = code in 200..299 || code == SHARED_ACTIVITY_ALREADY_EXISTS
}
