/*
 * Lets a Retry annotation name a rule class; each attempt's RequestResult is passed in, and true
 * sends it again.
 */
package com.lanvevio.blazepodnetwork.network.retry

import com.lanvevio.blazepodnetwork.network.interceptors.RequestResult

/**
 * Decides whether a failed attempt is sent again. Implementations need a no-argument constructor.
 */
interface RetryRule {
    fun shouldRetry(requestResult: RequestResult): Boolean
}

/** A retry rule as a function. */
typealias RetryRuleAdapter = (RequestResult) -> Boolean
