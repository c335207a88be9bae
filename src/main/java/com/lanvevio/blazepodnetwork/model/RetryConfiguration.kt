/*
 * Holds retry settings and computes exponential backoff delays, capped at one minute.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.network.retry.RetryRuleAdapter
import kotlin.math.pow

data class RetryConfiguration(
    val maxRetries: Int,
    val backoffBaseMillis: Long,
    val backoffMultiplier: Double,
    val shouldRetry: RetryRuleAdapter
) {
    /**
     * The delay is multiplier raised to attempt, times the base: multiplier 2.0, base 500 and
     * attempt 3 give 4000 ms, and any result above 60000 ms becomes 60000.
     */
    fun backoffDelay(attempt: Int): Long =
        (backoffMultiplier.pow(attempt) * backoffBaseMillis).toLong().coerceAtMost(MAX_BACKOFF_MILLIS)

    companion object {
        private const val MAX_BACKOFF_MILLIS = 60_000L
    }
}
