/*
 * Carries a network failure as an Exception, defaulting to UNKNOWN with the message Unknown error.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPError(
    override val message: String = "Unknown error",
    override val cause: Throwable? = null,
    val error: BPNetworkErrorType = BPNetworkErrorType.UNKNOWN,
    val status: BPStatus? = null
) : Exception(message, cause) {
    /**
     * Empty companion gives a target for companion extension functions on BPError.
     */
    companion object {}
}
