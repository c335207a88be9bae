package com.lanvevio.blazepodnetwork.network.retry

import kotlin.reflect.KClass

/**
 * Retry settings of an endpoint method: attempts after the first, the backoff (base times
 * multiplier to the power of the attempt) and the rule deciding which failures are retried.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Retry(
    val maxRetries: Int,
    val backoffBaseMillis: Long,
    val backoffMultiplier: Double,
    val shouldRetry: KClass<out RetryRule>,
)
